// Stand-in for the native game engine libframework, which is not in the project: a Robolectric
// shadow that takes the place of OpenGLView's native methods. It keeps what the view hands it,
// reports ready as the engine does, and sends the engine's commands and settings look-ups to the
// view by reflection, as the engine does through JNI. It runs no game.
package ixdanor.mathforkids;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(OpenGLView.class)
public class ShadowOpenGLView extends ShadowGLSurfaceView
{
	@RealObject
	private OpenGLView view;

	public int width;
	public int height;
	public String packageName;
	public String appDir;
	public int language = -1;
	public int sdkVersion;
	public int frames;
	/** Each event as "type param x y". */
	public final List<String> events = new ArrayList<>();

	@Implementation
	public boolean FrameworkInit(int width, int height, String apkPath, AssetManager am, String appDir,
								 int language, int sdkVersion)
	{
		this.width = width;
		this.height = height;
		this.packageName = apkPath;
		this.appDir = appDir;
		this.language = language;
		this.sdkVersion = sdkVersion;
		executeCommand(16, 0, null); // CMD_FWREADY
		return true;
	}

	@Implementation
	public void FrameworkSendEvent(int type, int param, int time, float x, float y, String aux)
	{
		events.add(String.format("%d %d %.0f %.0f", type, param, x, y));
	}

	@Implementation
	public void FrameworkLoop()
	{
		frames++;
	}

	/** Sends a numbered command to the view and returns its answer. */
	public int executeCommand(int command, int value1, String value2)
	{
		return ReflectionHelpers.callInstanceMethod(view, "ExecuteCommand",
				ClassParameter.from(int.class, command), ClassParameter.from(int.class, value1),
				ClassParameter.from(String.class, value2));
	}

	/** Sends a line such as "GetOldSettingsInt::key::default" to the view and returns its answer. */
	public String executeOsCommand(String line)
	{
		return ReflectionHelpers.callInstanceMethod(view, "ExecuteOsCommand",
				ClassParameter.from(String.class, line));
	}
}
