package unnamed;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * One sound resource. Music uses mediaPlayer, while other sounds use soundPool and soundId, with
 * streamId for the stream of the latest play; at most one of the two players is set.
 */
public class SoundSlot
{
	public Activity activity;
	public int resId;
	public SoundPool soundPool;
	public int soundId;
	public int streamId;
	public MediaPlayer mediaPlayer;
	public boolean music;
	public boolean needsPrepare;

	public SoundSlot(Activity _activity, int _resId, boolean _isMusic)
	{
		activity = _activity;
		resId = _resId;
		soundPool = null;
		mediaPlayer = null;
		music = _isMusic;
		needsPrepare = false;
	}
}
