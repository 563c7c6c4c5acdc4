package ixdanor.mathforkids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, not a test: launches MainActivity under Robolectric, gives its OpenGLView a
 * 480x800 surface and one frame as the GL thread would, and prints what the engine stand-in got.
 * Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	@Test
	public void start()
	{
		Launched game = new Launched().surface();
		// One frame, so the printed count should be 1.
		game.view.onDrawFrame(null);
		ShadowOpenGLView engine = game.engine;
		System.out.println("engine init: " + engine.width + "x" + engine.height + ", package "
				+ engine.packageName + ", language " + engine.language + ", SDK " + engine.sdkVersion
				+ ", ready " + game.view.frameworkReady + ", frames " + engine.frames + ", events " + engine.events);
	}
}
