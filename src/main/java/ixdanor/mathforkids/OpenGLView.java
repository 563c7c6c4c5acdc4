/*
 * Runs the native game framework inside a GLSurfaceView that is also its own renderer. On the
 * render thread, onSurfaceChanged initializes the framework with the surface size, files directory
 * and language until the framework reports readiness through command 16, and onDrawFrame then
 * hands each frame to the native loop. Once the framework is ready, touch and resume notices flow
 * into it through FrameworkSendEvent. ExecuteCommand and ExecuteOsCommand decode numeric and text
 * commands that drive the activity's sound slots, ad controllers, browser, email and stored
 * settings.
 */
package ixdanor.mathforkids;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.ConfigChooser;
import unnamed.ContextFactory;
import unnamed.SoundSlot;

public class OpenGLView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	static
	{
		// Loaded in the static initializer so the native methods are usable from the first use of
		// the class.
		System.loadLibrary("framework");
	}

	public native boolean FrameworkInit(int width, int height, String apkPath,
										AssetManager am, String appDir, int language, int sdkVersion);
	/**
	 * Event types used here: 1 is resume, with param 1 after a context loss and 0 otherwise; 5 is
	 * touch down, 4 touch up and 6 touch move, each with the pointer id as param.
	 */
	public native void FrameworkSendEvent(int type, int param, int time, float x, float y, String aux);
	public native void FrameworkLoop();

	private MainActivity activity;
	private AssetManager assets;
	boolean initialized;
	/**
	 * Set only by command 16; until then touches are dropped and every surface change
	 * reinitializes.
	 */
	boolean frameworkReady;
	/**
	 * True from each onSurfaceCreated until a successful FrameworkInit; it selects param 1 for the
	 * resume notice.
	 */
	boolean contextLost;
	boolean resumePending;

	public OpenGLView(MainActivity act)
	{
		super(act);
		assets = act.getResources().getAssets();
		activity = act;
		initialized = false;
		frameworkReady = false;
		contextLost = true;
		resumePending = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setPreserveEGLContextOnPause(true);

		setEGLContextFactory(new ContextFactory());
		setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 0, 0));
		// Must come after the context factory and config chooser, which GLSurfaceView refuses to
		// set once a renderer exists.
		setRenderer(this);
	}

	/**
	 * Runs one numbered command; only commands 2 and 12 can return 1, and unknown numbers do
	 * nothing and return 0.
	 */
	private int ExecuteCommand(int command, int value1, String value2)
	{
		int result = 0;

		switch (command)
		{
			case 0: // CMD_QUIT
			{
				activity.finish();
				break;
			}
			case 1: // CMD_OPENSITE
			{
				try
				{
					if (value2.startsWith("lgsmartworld://"))
					{
						Intent intent = new Intent("com.lge.lgworld.intent.action.VIEW");
						intent.setClassName("com.lge.lgworld", "com.lge.lgworld.LGReceiver");

						if (value2.startsWith("lgsmartworld://s="))
						{
							intent.putExtra("lgworld.receiver", "LGSW_INVOKE_SEARCH");
							// The scheme prefix plus 's=' or 'p=' is 17 characters, so
							// substring(17) keeps just the keyword or id.
							intent.putExtra("SEARCH_KEYWORD", value2.substring(17, value2.length()));
						}
						if (value2.startsWith("lgsmartworld://p="))
						{
							intent.putExtra("lgworld.receiver", "LGSW_INVOKE_DETAIL");
							intent.putExtra("APP_PID", value2.substring(17, value2.length()));
						}
						activity.sendBroadcast(intent);
					}
					else
					{
						// Other text opens as a URI with ACTION_VIEW; a null value2 or a missing
						// handler throws, and the exception is ignored.
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(value2));
						i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
								   Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						activity.startActivity(i);
					}
				}
				catch (Exception e)
				{
				}
				break;
			}
			case 2: // CMD_SNDCREATE
			{
				boolean processed = true;
				if ((value1 >= 0) && (value1 < activity.soundPlayers.length))
				{
					SoundSlot slot = activity.soundPlayers[value1];
					if (slot.music)
					{
						// create returns an already prepared player, hence needsPrepare is false;
						// null means the resource failed to open, and the command then returns 0.
						slot.mediaPlayer = MediaPlayer.create(slot.activity, slot.resId);
						slot.needsPrepare = false;
						if (slot.mediaPlayer == null)
							processed = false;
					}
					else
					{
						slot.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
						if (slot.soundPool == null)
							processed = false;
						else
							slot.soundId = slot.soundPool.load(slot.activity, slot.resId, 1);
					}
					if (processed)
						result = 1;
				}
				break;
			}
			case 3: // CMD_SNDDESTROY
			{
				if ((value1 >= 0) && (value1 < activity.soundPlayers.length))
				{
					SoundSlot slot = activity.soundPlayers[value1];
					if (slot.soundPool != null)
					{
						// Both players are released and nulled, so play, stop and param commands
						// on this slot do nothing until it is recreated.
						slot.soundPool.stop(slot.streamId);
						slot.soundPool.unload(slot.soundId);
						slot.soundPool.release();
						slot.soundPool = null;
					}
					if (slot.mediaPlayer != null)
					{
						slot.mediaPlayer.stop();
						slot.mediaPlayer.release();
						slot.mediaPlayer = null;
					}
				}
				break;
			}
			case 4: // CMD_SNDPLAY
			{
				boolean loop = false;
				// Bits 0-14 hold the slot, bit 15 the loop flag and bits 16-23 a volume percent
				// capped at 100; e.g. 0x00508003 is slot 3, looping, volume 0.8f.
				int index = value1 & 0x7FFF;
				int volume = (value1 >> 16) & 0xFF;
				if (volume > 100)
					volume = 100;
				if ((index >= 0) && (index < activity.soundPlayers.length))
				{
					SoundSlot slot = activity.soundPlayers[index];
					float fvolume = volume / 100.0f;
					loop = (value1 & 0x8000) != 0;
					if (slot.soundPool != null)
					{
						// A SoundPool loop count of -1 repeats forever and 0 plays once; streamId
						// is kept for the stop and param commands.
						if (loop)
							slot.streamId = slot.soundPool.play(slot.soundId, fvolume, fvolume, 0, -1, 1.0f);
						else
							slot.streamId = slot.soundPool.play(slot.soundId, fvolume, fvolume, 0, 0, 1.0f);
					}
					if (slot.mediaPlayer != null)
					{
						// Music that is already playing is not restarted; a repeated play only
						// updates looping and volume.
						if (!slot.mediaPlayer.isPlaying())
						{
							try
							{
								if (slot.needsPrepare)
									slot.mediaPlayer.prepare();
								slot.mediaPlayer.start();
								slot.needsPrepare = false;
							}
							catch (Exception e)
							{
							}
						}
						slot.mediaPlayer.setLooping(loop);
						slot.mediaPlayer.setVolume(fvolume, fvolume);
					}
				}
				break;
			}
			case 5: // CMD_SNDSTOP
			{
				if ((value1 >= 0) && (value1 < activity.soundPlayers.length))
				{
					SoundSlot slot = activity.soundPlayers[value1];
					if (slot.soundPool != null)
						slot.soundPool.stop(slot.streamId);
					if (slot.mediaPlayer != null)
					{
						slot.mediaPlayer.stop();
						// A stopped MediaPlayer must be prepared again before start, which the
						// play command does when this flag is set.
						slot.needsPrepare = true;
					}
				}
				break;
			}
			case 6: // CMD_SNDPARAM
			{
				boolean loop = false;
				int index = value1 & 0x7FFF;
				int volume = (value1 >> 16) & 0xFF;
				if (volume > 100)
					volume = 100;
				if ((index >= 0) && (index < activity.soundPlayers.length))
				{
					SoundSlot slot = activity.soundPlayers[index];
					float fvolume = volume / 100.0f;
					if (slot.soundPool != null)
						slot.soundPool.setVolume(slot.streamId, fvolume, fvolume);
					if (slot.mediaPlayer != null)
						slot.mediaPlayer.setVolume(fvolume, fvolume);

					loop = (value1 & 0x8000) != 0;
					if (slot.mediaPlayer != null && !slot.needsPrepare)
						slot.mediaPlayer.setLooping(loop);
					if (slot.soundPool != null)
					{
						if (loop)
							slot.soundPool.setLoop(slot.streamId, -1);
						else
							slot.soundPool.setLoop(slot.streamId, 0);
					}
				}
				break;
			}
			case 7: // CMD_LOADAD
			{
				if (value1 < 2)
					activity.adControllers[value1].loadAd();
				break;
			}
			case 8: // CMD_SHOWAD
			{
				if (value1 < 2)
					activity.adControllers[value1].setVisible(true);
				break;
			}
			case 9: // CMD_HIDEAD
			{
				if (value1 < 2)
					activity.adControllers[value1].setVisible(false);
				break;
			}
			case 10: // CMD_PLACEAD
			{
				// The low 16 bits pick the controller and the rest the position; e.g. 0x00050001
				// gives controller 1, position 5.
				int index = value1 & 0xFFFF;
				if (index < 2)
					activity.adControllers[index].setPosition(value1 >> 16);
				break;
			}
			case 12: // CMD_GETADSTATUS
			{
				if (value1 < 2)
				{
					if (activity.adControllers[value1].isLoaded())
						result = 1;
				}
				break;
			}
			case 15: // CMD_SENDMAIL
			{
				activity.sendEmail(value2);
				break;
			}
			case 16: // CMD_FWREADY
			{
				frameworkReady = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Splits on '::' and routes the four GetOldSettings commands to readLegacySetting; e.g.
	 * 'GetOldSettingsInt::score::0' reads int key score with default 0. Anything else returns an
	 * empty string.
	 */
	private String ExecuteOsCommand(String line)
	{
		String result = "";
		String[] commands = line.split("::");
		if ((commands != null) && (commands.length != 0))
		{
			if (commands[0].equals("GetOldSettingsBool"))
				result = readLegacySetting(commands, 0);
			else if (commands[0].equals("GetOldSettingsInt"))
				result = readLegacySetting(commands, 1);
			else if (commands[0].equals("GetOldSettingsFloat"))
				result = readLegacySetting(commands, 2);
			else if (commands[0].equals("GetOldSettingsString"))
				result = readLegacySetting(commands, 3);
		}
		return result;
	}

	/**
	 * Reads key commands[1] from the 'GameApp' preferences as text, returning the default
	 * commands[2] if the key is absent; without exactly three parts it returns an empty string.
	 */
	private String readLegacySetting(String[] commands, int type)
	{
		String result = "";
		if (commands.length == 3)
		{
			SharedPreferences settings = activity.getSharedPreferences("GameApp", Context.MODE_PRIVATE);
			if (settings != null)
			{
				if (!settings.contains(commands[1]))
					result = commands[2];
				else
				{
					try
					{
						// A key stored under another type makes the getter throw
						// ClassCastException, caught below to return the default.
						switch (type)
						{
							case 0:
								result = String.format("%b", settings.getBoolean(commands[1], false));
								break;
							case 1:
								result = String.format("%d", settings.getInt(commands[1], 0));
								break;
							case 2:
								// %f gives six decimals in the default locale, so 1.5f becomes
								// 1.500000.
								result = String.format("%f", settings.getFloat(commands[1], 0.0f));
								break;
							case 3:
								result = settings.getString(commands[1], commands[2]);
								break;
							default:
								result = commands[2];
								break;
						}
					}
					catch (Exception e)
					{
						result = commands[2];
					}
				}
			}
		}
		return result;
	}

	public void onDrawFrame(GL10 gl)
	{
		FrameworkLoop();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		if (!frameworkReady)
		{
			initialized = false;
			frameworkReady = false;

			// Without a files directory, init is skipped and retried on the next surface change.
			File filesDir = activity.getApplicationContext().getFilesDir();
			if (filesDir == null)
			{
				initialized = false;
				return;
			}
			else
			{
				String appDir = filesDir.toString();
				if (FrameworkInit(width, height, activity.getPackageName(),
								  assets, appDir, activity.languageIndex, Build.VERSION.SDK_INT))
				{
					initialized = true;
					contextLost = false;
				}
			}
		}

		if (initialized)
		{
			// Sent only after a successful init and readiness; param 1 says a new GL context was
			// created since the last init, and 0 says the context survived.
			if (resumePending && frameworkReady)
			{
				resumePending = false;
				if (contextLost)
					FrameworkSendEvent(1, 1, 0, 0, 0, null);
				else
					FrameworkSendEvent(1, 0, 0, 0, 0, null);
			}
		}
		// Cleared on every path except the early return above, so a resume that arrives before
		// readiness is dropped, not delayed.
		resumePending = false;
	}

	public static void onEglInit()
	{
	}

	public static void onEglResume()
	{
	}

	public static void onEglReset()
	{
	}

	public static void drainEglErrors(String tag, EGL10 egl)
	{
		while (egl.eglGetError() != EGL10.EGL_SUCCESS)
			;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		contextLost = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		int actionMasked = action & MotionEvent.ACTION_MASK;
		int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int id = event.getPointerId(pointerIndex);
		int count = event.getPointerCount();
		// Only pointer ids 0-7 reach the framework, and only once it is ready; the event is
		// consumed either way.
		if ((id < 8) && frameworkReady)
		{
			switch (actionMasked)
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					FrameworkSendEvent(5, id, (int)System.currentTimeMillis(),
									   event.getX(pointerIndex), event.getY(pointerIndex), null); //EVT_TOUCH_DOWN
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				{
					FrameworkSendEvent(4, id, (int)System.currentTimeMillis(),
									   event.getX(pointerIndex), event.getY(pointerIndex), null); //EVT_TOUCH_UP
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					// A move event carries all pointers, so each one with an id below 8 is sent
					// separately.
					for (int i = 0; i < count; i++)
					{
						id = event.getPointerId(i);
						if (id < 8)
						{
							FrameworkSendEvent(6, id, (int)System.currentTimeMillis(),
											   event.getX(i), event.getY(i), null); //EVT_TOUCH_MOVE
						}
					}
					break;
				}
			}
		}
		return true;
	}
}
