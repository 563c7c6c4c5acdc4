/*
 * Replaces Robolectric's SoundPool shadow in tests that list it in @Config. The parent shadow
 * still records each play, and each play also gets a fresh stream id. That id stays in the playing
 * set until stop receives it.
 */
package ixdanor.mathforkids;

import android.media.SoundPool;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** SoundPool as a device runs it: each play starts a stream with its own id, which stop ends. */
@Implements(SoundPool.class)
public class ShadowStreamSoundPool extends ShadowSoundPool
{
	final Set<Integer> playing = new HashSet<>();
	/**
	 * Ids are pre-incremented from 100, so the first stream is 101 and never 0.
	 */
	private int lastStream = 100;

	@Override
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate)
	{
		super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
		playing.add(++lastStream);
		return lastStream;
	}

	@Implementation
	protected void stop(int streamID)
	{
		// Stopping an id that is not playing changes nothing.
		playing.remove(streamID);
	}
}
