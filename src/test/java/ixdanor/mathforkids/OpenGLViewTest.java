package ixdanor.mathforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenGLViewTest
{
	@Test
	public void surfaceInitsEngineOnceThenSendsResumeWithContextLoss()
	{
		Launched game = new Launched().surface();
		assertEquals("ixdanor.mathforkids", game.engine.packageName);
		assertEquals(game.activity.getFilesDir().toString(), game.engine.appDir);

		// The trace runs like this: a pause gives "0 0 0 0", and the resume is sent as "1 0 0 0"
		// once the surface changes. A second pause gives "0" again, and its resume after a new
		// surface carries param 1.
		game.controller.pause().resume();
		game.view.onSurfaceChanged(null, 800, 480);
		game.controller.pause().resume();
		game.surface();
		game.view.onDrawFrame(null);
		game.view.onDrawFrame(null);

		// The width is still 480 after the 800x480 change, because the engine is initialised only
		// once and later size changes do not reach FrameworkInit.
		assertEquals(480, game.engine.width);
		assertEquals(List.of("0 0 0 0", "1 0 0 0", "0 0 0 0", "1 1 0 0"), game.engine.events);
		// Two onDrawFrame calls give exactly two engine loops.
		assertEquals(2, game.engine.frames);
	}

	/**
	 * Takes triples of id, x and y; the pointer count is the length divided by 3, and any leftover
	 * values are ignored.
	 */
	private static MotionEvent touch(int action, float... idXY)
	{
		int count = idXY.length / 3;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = (int) idXY[3 * i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = idXY[3 * i + 1];
			coords[i].y = idXY[3 * i + 2];
		}
		// Times, meta state, button state, device, edge flags, source and flags are all zero, and
		// both precisions are 1.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesGoToEngineByPointerIdBelow8()
	{
		Launched game = new Launched().surface();
		game.view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 20));
		// The shifted index marks pointer index 1, id 3, as the one going down.
		game.view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				0, 10, 20, 3, 30, 40));
		// Pointer index 2 has id 8, so its down sends nothing; only ids below 8 reach the engine.
		game.view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				0, 10, 20, 3, 30, 40, 8, 50, 60));
		game.view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 11, 21, 3, 31, 41, 8, 51, 61));
		game.view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				0, 11, 21, 3, 32, 42));
		game.view.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 12, 22));
		// Type 5 is a down, 6 is a move for every tracked pointer, and 4 is an up. A pointer-up
		// sends only the leaving pointer, id 3.
		assertEquals(List.of("5 0 10 20", "5 3 30 40", "6 0 11 21", "6 3 31 41", "4 3 32 42", "4 0 12 22"),
				game.engine.events);
	}

	@Test
	public void touchesWaitForEngineReady()
	{
		Launched game = new Launched();
		game.view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 20));
		assertEquals(List.of(), game.engine.events);
		assertFalse(game.view.frameworkReady);

		// Command 16 alone marks the view ready, without any engine init, and answers 0.
		assertEquals(0, game.engine.executeCommand(16, 0, null)); // CMD_FWREADY
		assertTrue(game.view.frameworkReady);
		game.view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 20));
		assertEquals(List.of("5 0 10 20"), game.engine.events);
	}
}
