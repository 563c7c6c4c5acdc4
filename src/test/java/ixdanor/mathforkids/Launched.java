/*
 * Launches MainActivity through Robolectric's full setup and picks out the root layout, the
 * OpenGLView as its first child and the engine shadow attached to that view. Tests share this
 * launch path. surface() repeats what the GL thread does when a surface appears; until it is
 * called, the engine has not been initialised.
 */
package ixdanor.mathforkids;

import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/** MainActivity launched as Android launches it, with its views and the engine stand-in at hand. */
final class Launched
{
	final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	final MainActivity activity = controller.get();
	/**
	 * The content frame's first child is the activity's root layout, which holds the OpenGLView
	 * and then the banner.
	 */
	final ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	final OpenGLView view = (OpenGLView) layout.getChildAt(0);
	final ShadowOpenGLView engine = Shadow.extract(view);

	/** Gives the view a new 480x800 surface, as the GL thread does. */
	Launched surface()
	{
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 480, 800);
		return this;
	}
}
