package ixdanor.mathforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import unnamed.AdManager;
import unnamed.SoundSlot;

@RunWith(RobolectricTestRunner.class)
public class EngineCommandsTest
{
	/**
	 * JUnit makes a new instance for every test, so each test gets its own freshly launched
	 * activity and its own engine record.
	 */
	private final Launched game = new Launched();
	private final ShadowOpenGLView engine = game.engine;

	@Test
	public void quitFinishesActivity()
	{
		engine.executeCommand(0, 0, null);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void openSiteViewsUrlOrAsksStore()
	{
		engine.executeCommand(1, 0, "https://example.org/");
		Intent view = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.org/"), view.getData());
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, view.getFlags());

		// Links with this scheme are broadcast rather than viewed: "s=" sends its text as a search
		// keyword and "p=" sends it as an app id, for example "s=maths" gives "maths".
		engine.executeCommand(1, 0, "lgsmartworld://s=maths");
		engine.executeCommand(1, 0, "lgsmartworld://p=123");
		// The broadcasts arrive in the order the commands were sent, so index 0 is the search and
		// index 1 is the detail request.
		List<Intent> sent = shadowOf(game.activity.getApplication()).getBroadcastIntents();
		assertEquals("LGSW_INVOKE_SEARCH", sent.get(0).getStringExtra("lgworld.receiver"));
		assertEquals("maths", sent.get(0).getStringExtra("SEARCH_KEYWORD"));
		assertEquals("LGSW_INVOKE_DETAIL", sent.get(1).getStringExtra("lgworld.receiver"));
		assertEquals("123", sent.get(1).getStringExtra("APP_PID"));
	}

	@Test
	@Config(shadows = ShadowStreamSoundPool.class)
	public void soundsPlayStopAndReplayWithPackedSlotLoopAndVolume()
	{
		// Every media source reports a 1000 ms duration and no preparation delay, so the
		// MediaPlayer slots can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SoundSlot music = game.activity.soundPlayers[0];
		SoundSlot effect = game.activity.soundPlayers[3];
		// Command 2 answers 1 for slot 0 (played through MediaPlayer) and slot 3 (played through
		// SoundPool), and 0 for slot 5.
		assertEquals(1, engine.executeCommand(2, 0, null));
		assertEquals(1, engine.executeCommand(2, 3, null));
		assertEquals(0, engine.executeCommand(2, 5, null));

		// In the packed int, 0xC8 in the upper half is 200, the 0x8000 bit asks for looping, and
		// the low bits give slot 0.
		engine.executeCommand(4, 0x00C88000, null); // slot 0, loop, volume 200 capped to 100
		MediaPlayer player = music.mediaPlayer;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(1.0f, shadowOf(player).getLeftVolume(), 0);
		engine.executeCommand(5, 0, null);
		assertFalse(player.isPlaying());
		// Right after command 6 the player still loops; only the play that follows ends up with
		// looping off and volume 0.25.
		engine.executeCommand(6, 0x00190000, null); // volume 25, looping off once prepared
		assertTrue(player.isLooping());
		engine.executeCommand(4, 0x00190000, null);
		assertTrue(player.isPlaying());
		assertFalse(player.isLooping());
		assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0);

		// Here 0x32 is 50, the 0x8000 bit asks for looping and 3 is the slot, so SoundPool records
		// loop -1 and volume 0.5.
		engine.executeCommand(4, 0x00328003, null); // slot 3, loop, volume 50
		ShadowSoundPool.Playback played = shadowOf(effect.soundPool).getResourcePlaybacks(R.raw.sound_3).get(0);
		assertEquals(-1, played.loop);
		assertEquals(0.5f, played.leftVolume, 0);
		// The playing set empties only if stop receives the exact stream id that play returned.
		engine.executeCommand(5, 3, null);
		assertTrue(((ShadowStreamSoundPool) shadowOf(effect.soundPool)).playing.isEmpty());

		// Command 3 releases the slot's player, leaving the field null for both kinds of slot.
		engine.executeCommand(3, 0, null);
		engine.executeCommand(3, 3, null);
		assertNull(music.mediaPlayer);
		assertNull(effect.soundPool);
	}

	@Test
	public void adsLoadPlaceHideShowAndReportStatus()
	{
		// Runs the load answers that the ad stubs posted at launch.
		shadowOf(Looper.getMainLooper()).idle();
		// Command 12 reports load status: 1 for slot 0 (banner) and slot 1 (interstitial), and 0
		// for slot 2, which also answers 0 to command 7.
		assertEquals(1, engine.executeCommand(12, 0, null));
		assertEquals(1, engine.executeCommand(12, 1, null));
		assertEquals(0, engine.executeCommand(12, 2, null));
		assertEquals(0, engine.executeCommand(7, 2, null));

		// The banner is the layout's second child, after the OpenGLView.
		View banner = game.layout.getChildAt(1);
		// The upper half carries placement 5, which the rules below show to be bottom with
		// horizontal centre; the low half is slot 0.
		engine.executeCommand(10, 0x00050000, null); // slot 0 to bottom centre
		engine.executeCommand(9, 0, null);
		// Placement and visibility change only after the main looper runs, hence the idle before
		// reading them.
		shadowOf(Looper.getMainLooper()).idle();
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		// The top rule set at launch must be cleared, or the banner would keep both top and bottom
		// rules.
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(View.GONE, banner.getVisibility());
		engine.executeCommand(8, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());

		((AdManager) game.activity.adControllers[0]).setTestDeviceIds(" phone-1 ,, phone-2");
		engine.executeCommand(7, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((AdView) banner).request.testDevices.equals(Set.of("phone-1", "phone-2")));

		AdManager interstitial = (AdManager) game.activity.adControllers[1];
		assertTrue(interstitial.interstitial.isLoaded());
		// Command 8 shows the interstitial, which uses it up, so it reads as not loaded until
		// command 7 loads a new one.
		engine.executeCommand(8, 1, null);
		assertFalse(interstitial.interstitial.isLoaded());
		engine.executeCommand(7, 1, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(interstitial.interstitial.isLoaded());
	}

	@Test
	public void failedAdsAreRequestedAgainBannerAfterGrowingDelay()
	{
		shadowOf(Looper.getMainLooper()).idle();
		AdManager banner = (AdManager) game.activity.adControllers[0];
		// After each banner failure the reload waits 2 s, then 3 s, growing by one second up to 10
		// s, where it stays; the 9th and 10th failures both wait 10 s.
		for (int delay : new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 10})
		{
			// Calls the listener directly as the SDK would on a failure with code 0; the status
			// drops to 0 straight away.
			banner.onAdFailedToLoad(0);
			// One millisecond before the delay ends the banner must still read 0, and exactly at
			// the delay it reads 1.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay * 1000 - 1));
			assertEquals(0, engine.executeCommand(12, 0, null));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			assertEquals(1, engine.executeCommand(12, 0, null));
		}

		AdManager interstitial = (AdManager) game.activity.adControllers[1];
		// An interstitial failure is retried without delay: idling the looper without moving the
		// clock is enough to load it again.
		interstitial.onAdFailedToLoad(0);
		assertEquals(0, engine.executeCommand(12, 1, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, engine.executeCommand(12, 1, null));
	}

	@Test
	public void sendMailOpensMailAppOnlyForWellFormedArgument()
	{
		// No app handles mailto yet, so nothing is started even for a well-formed argument.
		engine.executeCommand(15, 0, "kid@example.org||Hello||Text");
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "mail.app";
		mailApp.activityInfo.name = "mail.app.Compose";
		// Registers an app for SENDTO mailto, so the activity finds something to send the mail
		// with.
		shadowOf(game.activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
		// Arguments with fewer than three "||"-separated parts start nothing, even with a mail app
		// present.
		engine.executeCommand(15, 0, "kid@example.org||Hello");
		engine.executeCommand(15, 0, "kid@example.org");
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		engine.executeCommand(15, 0, "kid@example.org||Hello||Text");
		Intent mail = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("kid@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void oldSettingsAnswerStoredValueOrDefault()
	{
		// The old settings come from the "GameApp" preferences file.
		game.activity.getSharedPreferences("GameApp", Context.MODE_PRIVATE).edit()
				.putBoolean("sound", true).putInt("level", 7).putFloat("speed", 1.5f).putString("name", "Ann").commit();
		// Lines read name::key::default, and the answer is the stored value as text.
		assertEquals("true", engine.executeOsCommand("GetOldSettingsBool::sound::false"));
		assertEquals("7", engine.executeOsCommand("GetOldSettingsInt::level::1"));
		// The expected text is built with the same default locale, for example 1.500000 in a
		// locale that uses a decimal point.
		assertEquals(String.format("%f", 1.5f), engine.executeOsCommand("GetOldSettingsFloat::speed::0"));
		assertEquals("Ann", engine.executeOsCommand("GetOldSettingsString::name::Bob"));
		assertEquals("1", engine.executeOsCommand("GetOldSettingsInt::missing::1"));
		// A key stored as a string but read as an int gives the default, here 3, rather than an
		// error.
		assertEquals("3", engine.executeOsCommand("GetOldSettingsInt::name::3"));
		// A line without its default part, or with an unknown name, gives an empty answer.
		assertEquals("", engine.executeOsCommand("GetOldSettingsInt::level"));
		assertEquals("", engine.executeOsCommand("Unknown::level::1"));
	}
}
