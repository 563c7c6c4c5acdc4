package ixdanor.mathforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private final Locale saved = Locale.getDefault();

	@After
	public void restoreLocale()
	{
		Locale.setDefault(saved);
	}

	@Test
	public void startGivesEngineSizeAndLanguageAndPlacesAndLoadsBanner()
	{
		Locale.setDefault(new Locale("fr"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		OpenGLView view = (OpenGLView) layout.getChildAt(0);
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 480, 800);

		ShadowOpenGLView engine = Shadow.extract(view);
		assertEquals(480, engine.width);
		assertEquals(800, engine.height);
		assertEquals(22, engine.language);
		assertTrue(view.frameworkReady);

		AdView banner = (AdView) layout.getChildAt(1);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertTrue(activity.adControllers[0].isLoaded());
	}
}
