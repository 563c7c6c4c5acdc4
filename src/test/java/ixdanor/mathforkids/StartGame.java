package ixdanor.mathforkids;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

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
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		OpenGLView view = (OpenGLView) layout.getChildAt(0);
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 480, 800);
		view.onDrawFrame(null);
		ShadowOpenGLView engine = Shadow.extract(view);
		System.out.println("engine init: " + engine.width + "x" + engine.height + ", package "
				+ engine.packageName + ", language " + engine.language + ", SDK " + engine.sdkVersion
				+ ", ready " + view.frameworkReady + ", frames " + engine.frames + ", events " + engine.events);
	}
}
