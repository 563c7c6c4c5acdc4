package ixdanor.mathforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Captured when the test instance is built, before any test changes the default locale.
	 */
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
		Launched game = new Launched().surface();
		assertEquals(480, game.engine.width);
		assertEquals(800, game.engine.height);
		// The activity gives French the index 22; unknown languages get 17, as the next test
		// shows.
		assertEquals(22, game.engine.language);
		assertTrue(game.view.frameworkReady);

		AdView banner = (AdView) game.layout.getChildAt(1);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// At start the banner is placed at the top, centred horizontally.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertTrue(game.activity.adControllers[0].isLoaded());
	}

	@Test
	public void unknownLanguageFallsBackToEnglish()
	{
		Locale.setDefault(new Locale("xx"));
		assertEquals(17, new Launched().activity.languageIndex);
	}

	@Test
	public void lifecycleReachesEngineOnceInitializedAndReleasesAds()
	{
		Launched game = new Launched();
		// Before the surface exists, no lifecycle step reaches the engine.
		game.controller.pause().saveInstanceState(new Bundle()).resume();
		assertEquals(List.of(), game.engine.events);

		game.surface();
		game.controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
		// The resume is held as pending rather than sent, since no surface or frame follows it
		// here.
		assertTrue(game.view.resumePending);
		game.controller.pause().stop().destroy();
		// Only four events arrive across both lifecycle rounds, ending with type 2 at destroy.
		assertEquals(List.of("0 0 0 0", "3 0 0 0", "0 0 0 0", "2 0 0 0"), game.engine.events);
		// Destroying the activity releases the interstitial, leaving the field null.
		assertNull(((AdManager) game.activity.adControllers[1]).interstitial);
	}

	@Test
	public void backSendsEvents7And8OnlyOnceEngineIsReady()
	{
		Launched game = new Launched();
		game.activity.onBackPressed();
		assertEquals(List.of(), game.engine.events);

		game.surface();
		game.activity.onBackPressed();
		// One back press gives two events, 7 then 8, both with param 65536.
		assertEquals(List.of("7 65536 0 0", "8 65536 0 0"), game.engine.events);
	}
}
