/*
 * Runs the game as a full-screen, portrait Android activity whose content is an OpenGL view with a
 * banner ad laid over it. onCreate picks a language index from the device locale, creates five
 * sound slots, builds the view hierarchy and sets up two ad controllers: slot 0 is a banner and
 * slot 1 an interstitial. Each lifecycle callback then fans out to both ad controllers, to static
 * OpenGLView hooks, or to numbered framework events sent through the view. Several events are only
 * sent once the view reports itself initialized or ready. sendEmail hands a packed
 * "recipient||subject||text" string to any installed mail client.
 */
package ixdanor.mathforkids;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

import unnamed.AdControl;
import unnamed.AdManager;
import unnamed.SoundSlot;

/**
 * The Activity that runs the Game.
 * It passes activity events to the Framework.
 */
public class MainActivity extends Activity {

    /**
     * The View that displays OpenglES GameState Information
     */
    private OpenGLView glView;
    /**
     * Position of the device language in the code table built in onCreate; it stays 17 ("en") when
     * no entry matches.
     */
    public int languageIndex;
    /**
     * Slot 0 holds the banner controller and slot 1 the interstitial controller; onCreate fills
     * both, and the lifecycle loops rely on neither slot being null.
     */
    public AdControl[] adControllers = new AdControl[2];
    /**
     * Five sound slots built in onCreate from sound_0 to sound_4; only slot 0 is created with the
     * flag set to true.
     */
    SoundSlot[] soundPlayers = new SoundSlot[5];

    /**
     * Opens a mail client; the argument has the form "recipient||subject||text".
     */
    public final boolean sendEmail(String arg){
        // Stays false unless the intent resolves to an activity and starting it does not throw.
        boolean result = false;
        if(arg != null){
            // The first separator ends the recipient; the second search starts two characters
            // later so it cannot find the same "||" again.
            int fromIndex = arg.indexOf("||");
            if(fromIndex != -1) {
                // Example: "x@y||Hi||Body" gives fromIndex 3 and toIndex 7, so recipient "x@y",
                // subject "Hi" from substring(5, 7) and text "Body" from substring(9). Any further
                // "||" stays in the text. An input with fewer than two separators sends nothing
                // and returns false.
                int toIndex = arg.indexOf("||", fromIndex+2);
                if(toIndex != -1) {
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                        // ACTION_SENDTO with a bare mailto: URI limits the choice of handlers to
                        // email apps; the address travels in EXTRA_EMAIL instead of the URI.
                        sendIntent.setData(Uri.parse("mailto:"));
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {arg.substring(0, fromIndex)});
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, arg.substring(fromIndex+2, toIndex));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, arg.substring(toIndex+2));
                        // Checking for a handler first avoids the exception startActivity throws
                        // when no mail app is installed; in that case the method just returns
                        // false.
                        if(sendIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(sendIntent);
                            result= true;
                        }
                    } catch (Exception e){e.printStackTrace();}
                }
            }
        }
        // The caller gets true only when a mail client was actually launched.
        return result;
    }

    /**
     * Sets up the Activity View and the OpenGLES View, the sounds and the advertisements
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags below are set before setContentView at the end of this
        // method; Android requires requestWindowFeature to come before any content is added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Only the language part of the locale is used, so regional variants such as French in
        // Canada still match "fr".
        String lang_code = Locale.getDefault().getLanguage().toLowerCase();
        // The array position of each code is the language index the game uses, so entries must not
        // be moved. Empty strings hold positions that have no locale match. Example: "fr" sits at
        // 22 and "de" at 25.
        String[] codes = {"","","ar","","","","","","","","","",
            "zh","","","","nl","en","","","","","fr","",
            "","de","","","","","","","hu","","id","","it","","","",
            "","","","","","","","","","pl","pt","ro","ru","sr",
            "","","es","","","","","th","tr","","",
            "vi","",""}; languageIndex = 17;
        // There is no break, so a later equal entry would overwrite an earlier one; the non-empty
        // codes are all distinct.
        for(int i=0; i < codes.length; ++i){
            if(lang_code.equals(codes[i]))
                languageIndex = i;
        }

        // Slots are filled by fixed index; sound_0 is the only one built with the boolean argument
        // true.
        soundPlayers[0] = new SoundSlot(this, R.raw.sound_0, true);
        soundPlayers[1] = new SoundSlot(this, R.raw.sound_1, false);
        soundPlayers[2] = new SoundSlot(this, R.raw.sound_2, false);
        soundPlayers[3] = new SoundSlot(this, R.raw.sound_3, false);
        soundPlayers[4] = new SoundSlot(this, R.raw.sound_4, false);

        // The GL view is placed inside a RelativeLayout so the banner controller can add its own
        // view on top of it in the same container.
        glView = new OpenGLView(this);
        RelativeLayout rl = new RelativeLayout(this);
        rl.addView(glView);

        {
            // The banner ad unit id is built one character at a time. Each new character is
            // computed from characters already appended, so the statements depend on their order
            // and none can be moved, dropped or inserted without changing every later character.
            String ad_id = "";
            char c = 'c'; ad_id += c;
            c = (char) ((ad_id.charAt(0) + 19 & 0x28) - 24 + 89); ad_id += c;
            c = (char) ((ad_id.charAt(0) | 0x1a) - 78); ad_id += c;
            c = (char) (ad_id.charAt(2) + 53 ^ 3); ad_id += c;
            c = (char) ((ad_id.charAt(3) & 0x10 | 0x2b) ^ 0x5b); ad_id += c;
            c = (char) (ad_id.charAt(0) - 51 - 18 + 21 ^ 0x43); ad_id += c;
            c = (char) ((ad_id.charAt(3) - 57 - 23 | 0x13) + 26); ad_id += c;
            c = (char) (ad_id.charAt(4) - 42 ^ 0x36); ad_id += c;
            c = (char) ((ad_id.charAt(1) | 0x24) + 16); ad_id += c;
            c = (char) ((ad_id.charAt(2) ^ 0x31 | 9 | 0xb) ^ 0x7d); ad_id += c;
            c = (char) (ad_id.charAt(9) & 0xc ^ 0x2d); ad_id += c;
            c = (char) (ad_id.charAt(5) + 6 - 67); ad_id += c;
            c = (char) (ad_id.charAt(7) + 26 + 18 + 28 ^ 0x8b); ad_id += c;
            c = (char) (ad_id.charAt(0) & 0x3d ^ 0x31 ^ 0x20); ad_id += c;
            c = (char) ((ad_id.charAt(12) & 2) + 52 & 0x39 ^ 2); ad_id += c;
            c = (char) (((ad_id.charAt(13) ^ 0x12) & 0x3b) + 23); ad_id += c;
            c = (char) ((ad_id.charAt(3) | 0x3d) ^ 0x44); ad_id += c;
            c = (char) ((ad_id.charAt(11) & 0x3d) - 31 + 38); ad_id += c;
            c = (char) (((ad_id.charAt(1) | 0x1a) & 0x38 | 0x27) - 6); ad_id += c;
            c = (char) (ad_id.charAt(5) + 29 - 47 - 39); ad_id += c;
            c = (char) ((ad_id.charAt(11) ^ 0xc) - 7); ad_id += c;
            c = (char) ((ad_id.charAt(8) ^ 0x28) + 27 - 13 - 58); ad_id += c;
            c = (char) ((ad_id.charAt(0) | 0x34) ^ 0x43); ad_id += c;
            c = (char) (ad_id.charAt(16) - 3 - 10 + 13); ad_id += c;
            c = (char) ((ad_id.charAt(1) | 0x1e) + 31 + 23 - 128); ad_id += c;
            c = (char) (ad_id.charAt(13) ^ 0x20 ^ 0x25); ad_id += c;
            c = (char) (((ad_id.charAt(6) | 0x27 | 0x31) ^ 0xe) - 1); ad_id += c;
            c = (char) (ad_id.charAt(8) + 33 ^ 0x28 ^ 0x91); ad_id += c;
            c = (char) (ad_id.charAt(21) - 37 + 38); ad_id += c;
            c = (char) (ad_id.charAt(23) ^ 0x15 ^ 0x1d); ad_id += c;
            c = (char) ((ad_id.charAt(25) | 0x2e) - 11); ad_id += c;
            c = (char) ((ad_id.charAt(9) | 0x3e | 0x2e) ^ 0x4d); ad_id += c;
            c = (char) ((ad_id.charAt(12) + 57 + 42 ^ 0x38) - 126); ad_id += c;
            c = (char) ((ad_id.charAt(24) & 0x36) + 2); ad_id += c;
            c = (char) ((ad_id.charAt(31) | 0x13) - 41 ^ 0x3e); ad_id += c;
            c = (char) (ad_id.charAt(29) - 1 + 5); ad_id += c;
            c = (char) (ad_id.charAt(32) + 11 - 7); ad_id += c;
            c = (char) ((ad_id.charAt(30) | 0x2c) + 18 - 26); ad_id += c;

            // The test-device string is assembled the same way, with every character derived from
            // earlier ones in this string, so the statements must stay in their current order.
            String device = "";
            c = 'm'; device += c;
            c = (char) (device.charAt(0) + 63 - 11 - 35 ^ 0x1f); device += c;
            c = (char) (((device.charAt(1) | 0x35) ^ 4) + 36 ^ 0xe1); device += c;
            c = (char) (device.charAt(2) + 16 - 2 ^ 0xea); device += c;
            c = (char) ((device.charAt(3) | 0x3f) - 3 - 23); device += c;
            c = (char) (((device.charAt(2) | 0x37) + 13 | 0x3c) - 79); device += c;
            c = (char) (device.charAt(2) - 31 ^ 0xd ^ 0x39); device += c;
            c = (char) (device.charAt(0) + 59 + 48 - 100); device += c;
            c = (char) ((device.charAt(0) | 0x2b) ^ 0x16 ^ 0x10); device += c;
            c = (char) ((device.charAt(7) & 0x1b & 0x13) - 14 + 97); device += c;
            c = (char) ((device.charAt(9) | 0x21 | 0x39) + 36 - 44); device += c;
            c = (char) ((device.charAt(10) ^ 0x3e) - 9 - 23 ^ 1); device += c;
            c = (char) ((device.charAt(10) & 0x22 & 0x27 | 0x22) ^ 2); device += c;
            c = (char) ((device.charAt(0) - 58 & 0x2d) + 76); device += c;
            c = (char) ((device.charAt(13) & 0xf | 0x12) + 66); device += c;
            c = (char) (device.charAt(9) + 26 ^ 9); device += c;
            c = (char) (((device.charAt(0) | 0xc) ^ 0x3a | 0x17) ^ 0x3f); device += c;
            c = (char) ((device.charAt(6) ^ 0x39) - 44); device += c;
            c = (char) (((device.charAt(12) | 0x25) ^ 0x2e) + 21); device += c;
            c = (char) (device.charAt(13) + 56 ^ 0xce); device += c;
            c = (char) (device.charAt(9) ^ 0x2f ^ 0x25); device += c;
            c = (char) (((device.charAt(4) | 0x3b) ^ 5) - 22); device += c;
            c = (char) (device.charAt(21) + 22 - 7); device += c;
            c = (char) (device.charAt(13) & 0x17 ^ 0x29); device += c;
            c = (char) ((device.charAt(21) | 3) + 44 - 115); device += c;
            c = (char) ((device.charAt(7) - 20 | 9) - 6); device += c;
            c = (char) ((device.charAt(20) + 53 + 25 | 0x3e) ^ 0xd7); device += c;
            c = (char) (device.charAt(14) & 0x1a ^ 0x69); device += c;
            c = (char) ((device.charAt(19) & 0xb) + 27 ^ 0x39 ^ 0x73); device += c;
            c = (char) ((device.charAt(10) | 0xa) & 0x26 ^ 0x46); device += c;
            c = (char) ((device.charAt(26) | 0x15) ^ 0xf); device += c;
            c = (char) ((device.charAt(5) ^ 0x23) + 19 + 33 - 29); device += c;
            c = (char) (device.charAt(15) ^ 0x40 ^ 0x5a); device += c;
            // The banner controller gets its test device ids before initBanner, so the setting is
            // already in place when the banner is attached to the layout and bound to the
            // assembled unit id.
            adControllers[0] = new AdManager();
            ((AdManager) adControllers[0]).setTestDeviceIds(device);
            ((AdManager) adControllers[0]).initBanner(rl, this, ad_id);

            // ad_id and device are reused for the interstitial; clearing them first matters
            // because each new character reads positions from the string's own start.
            ad_id = "";
            c = 'c'; ad_id += c;
            c = (char) ((ad_id.charAt(0) + 2 & 0x35) - 33 ^ 0x65); ad_id += c;
            c = (char) (((ad_id.charAt(1) ^ 0x24) & 0x28) + 9 + 36); ad_id += c;
            c = (char) ((ad_id.charAt(2) | 0x3a) + 34); ad_id += c;
            c = (char) (((ad_id.charAt(2) ^ 0xb) & 5 | 0x29) ^ 0x5d); ad_id += c;
            c = (char) ((ad_id.charAt(3) + 5 ^ 0x11 | 0x2c) ^ 0xf); ad_id += c;
            c = (char) ((ad_id.charAt(0) ^ 6) - 56); ad_id += c;
            c = (char) ((ad_id.charAt(5) | 7) & 0x25 ^ 0x55); ad_id += c;
            c = (char) ((ad_id.charAt(2) & 1) + 116); ad_id += c;
            c = (char) ((ad_id.charAt(0) | 0x30) - 48 + 31); ad_id += c;
            c = (char) (((ad_id.charAt(9) | 0x37) ^ 0x2a) & 8 ^ 0x25); ad_id += c;
            c = (char) ((ad_id.charAt(4) + 11 ^ 0x2f | 0x1b) ^ 0x6c); ad_id += c;
            c = (char) (ad_id.charAt(1) + 50 - 96); ad_id += c;
            c = (char) (ad_id.charAt(10) ^ 0x1c ^ 1); ad_id += c;
            c = (char) ((ad_id.charAt(0) - 21 & 6) + 1 ^ 0x35); ad_id += c;
            c = (char) ((ad_id.charAt(12) | 0x2a) ^ 2); ad_id += c;
            c = (char) (((ad_id.charAt(4) & 0x26) - 5 | 0xe) ^ 0x26); ad_id += c;
            c = (char) (((ad_id.charAt(2) | 0x3f | 1) ^ 0xe) + 7); ad_id += c;
            c = (char) ((ad_id.charAt(12) | 8 | 5) & 0x2f ^ 0x16); ad_id += c;
            c = (char) (ad_id.charAt(13) & 0x1f & 0x36 ^ 0x27); ad_id += c;
            c = (char) (ad_id.charAt(10) ^ 0x15); ad_id += c;
            c = (char) ((ad_id.charAt(16) & 0x36 ^ 0x3d) + 36); ad_id += c;
            c = (char) ((ad_id.charAt(14) - 21 | 0x11) ^ 0x29); ad_id += c;
            c = (char) (((ad_id.charAt(20) ^ 9) & 0x13 ^ 0x1f) + 43); ad_id += c;
            c = (char) (((ad_id.charAt(12) ^ 0x18) - 31 | 0x18) + 25); ad_id += c;
            c = (char) ((ad_id.charAt(22) & 0x13 | 9) ^ 0x2c); ad_id += c;
            c = (char) (ad_id.charAt(2) - 27 ^ 0x22); ad_id += c;
            c = (char) ((ad_id.charAt(2) | 0x2b | 0x2e) + 39 ^ 0x79); ad_id += c;
            c = (char) ((ad_id.charAt(24) + 27 & 0x2b) + 52); ad_id += c;
            c = (char) (ad_id.charAt(1) + 11 + 23 + 28 ^ 0xab); ad_id += c;
            c = (char) (ad_id.charAt(16) + 12 - 14); ad_id += c;
            c = (char) (ad_id.charAt(21) - 14 + 18 ^ 3); ad_id += c;
            c = (char) ((ad_id.charAt(25) & 8) + 52); ad_id += c;
            c = (char) (ad_id.charAt(2) + 36 - 24 - 24 ^ 0x10); ad_id += c;
            c = (char) ((ad_id.charAt(10) | 0x3d) - 11); ad_id += c;
            c = (char) ((ad_id.charAt(28) | 0x12) ^ 0xf); ad_id += c;
            c = (char) (ad_id.charAt(33) - 15 ^ 0x16); ad_id += c;
            c = (char) ((ad_id.charAt(14) - 37 + 15 | 0x17) ^ 0x2d); ad_id += c;

            device = "";
            c = 'm'; device += c;
            c = (char) ((device.charAt(0) - 44 ^ 0x34) - 5 ^ 0x11); device += c;
            c = (char) ((device.charAt(0) ^ 0x20 ^ 0x11) - 29 ^ 0x4b); device += c;
            c = (char) (((device.charAt(1) & 0x2a) + 42 | 0xc) ^ 0x26); device += c;
            c = (char) (device.charAt(3) - 28 ^ 0x29); device += c;
            c = (char) (device.charAt(0) + 40 - 40); device += c;
            c = (char) ((device.charAt(5) & 0x13) + 4 + 92); device += c;
            c = (char) (device.charAt(1) + 14 - 35 - 47 + 87); device += c;
            c = (char) (device.charAt(1) - 8 + 36 - 20); device += c;
            c = (char) (device.charAt(8) - 10 ^ 0x3c); device += c;
            c = (char) (device.charAt(0) & 0x2e ^ 0x5f); device += c;
            c = (char) ((device.charAt(2) - 27 | 0xf) ^ 0x73); device += c;
            c = (char) ((device.charAt(5) - 29 - 55 & 0x39) + 7); device += c;
            c = (char) ((device.charAt(5) | 0x28) ^ 0); device += c;
            c = (char) ((device.charAt(9) - 9 ^ 0x14) - 51 + 70); device += c;
            c = (char) ((device.charAt(5) & 0x1d) - 8 ^ 0x71); device += c;
            c = (char) (((device.charAt(3) | 0x3b) & 0x35 ^ 0x2d) + 76); device += c;
            c = (char) (device.charAt(1) ^ 0x23 ^ 0x6e); device += c;
            c = (char) (device.charAt(5) + 10 - 87); device += c;
            c = (char) (device.charAt(13) ^ 0x3b ^ 0x3d); device += c;
            c = (char) (device.charAt(17) + 45 ^ 0x30); device += c;
            c = (char) (device.charAt(8) - 50 - 13 + 58); device += c;
            c = (char) (device.charAt(15) + 64 - 65); device += c;
            c = (char) ((device.charAt(3) & 0xd) + 36); device += c;
            c = (char) ((device.charAt(7) | 6 | 0x14) ^ 0x56); device += c;
            c = (char) ((device.charAt(14) ^ 0x14 | 0x10) ^ 0x16); device += c;
            c = (char) ((device.charAt(25) & 0xb | 0x24) + 65); device += c;
            c = (char) (device.charAt(19) - 13 + 6 + 5); device += c;
            c = (char) ((device.charAt(20) & 0x2e) + 68); device += c;
            c = (char) ((device.charAt(18) ^ 0xc) + 25 + 64 ^ 0xe1); device += c;
            c = (char) ((device.charAt(18) | 9) - 34 - 1 ^ 0x74); device += c;
            c = (char) (device.charAt(15) + 11 + 39 ^ 0xc3); device += c;
            c = (char) (device.charAt(1) + 31 ^ 0xee); device += c;
            // The interstitial controller is configured by setting its fields directly instead of
            // through an init call like the banner's.
            adControllers[1] = new AdManager();
            ((AdManager) adControllers[1]).setTestDeviceIds(device);
            AdManager interstitialManager = (AdManager) adControllers[1];
            // The controller keeps the activity reference alongside the InterstitialAd it owns.
            interstitialManager.activity = this;
            interstitialManager.interstitial = new InterstitialAd(this);
            interstitialManager.interstitial.setAdUnitId(ad_id);
            // The manager registers itself as the listener, so ad load and close callbacks come
            // back to the same object that holds the loaded flag.
            interstitialManager.interstitial.setAdListener(interstitialManager);
            // Starts false so the interstitial is not treated as ready before its first load
            // completes.
            interstitialManager.loaded = false;
        }

        // The content view is attached before either controller is positioned or asked to load.
        setContentView(rl);
        // Both controllers get position 1 and start loading right away, so ad requests begin as
        // soon as the activity is created.
        adControllers[0].setPosition(1);
        adControllers[0].loadAd();
        adControllers[1].setPosition(1);
        adControllers[1].loadAd();
    }

    @Override
    protected void onDestroy() {
        // Ads are destroyed in slot order, then the framework gets event 2 only if the GL view
        // finished initializing, because before that there is no framework to receive it.
        super.onDestroy();
        for (AdControl adController: adControllers) {
            adController.destroy();
        }
        if (glView.initialized) {
            glView.FrameworkSendEvent(2, 0, 0, 0.0f, 0.0f, null);
        }
    }
    @Override
    protected void onPause() {
        // The ads are paused and the framework is told with event 0, both before the GL view
        // itself pauses.
        super.onPause();
        for (AdControl adController: adControllers) {
            adController.pause();
        }
        if (glView.initialized) {
            glView.FrameworkSendEvent(0, 0, 0, 0.0f, 0.0f, null);
        }
        // contextLost is cleared after glView.onPause, so any earlier setting of the flag does not
        // carry into the next resume.
        glView.onPause();
        glView.contextLost = false;
    }
    @Override
    protected void onRestart() {
        // Calls a static OpenGLView hook in addition to the onStart hook that follows it on the
        // same restart.
        super.onRestart();
        OpenGLView.onEglResume();
    }
    @Override
    protected void onResume() {
        // The ads resume first, then the GL view. The framework is not sent an event here; it is
        // only flagged through resumePending, and only if the view has already initialized.
        super.onResume();
        for (AdControl adController: adControllers) {
            adController.resume();
        }
        glView.onResume();
        if (glView.initialized) {
            glView.resumePending = true;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The framework gets event 3 only once it reports ready; unlike the other callbacks this
        // checks frameworkReady, not initialized.
        super.onSaveInstanceState(outState);
        if (glView.frameworkReady) {
            glView.FrameworkSendEvent(3, 0, 0, 0.0f, 0.0f, null);
        }
    }
    @Override
    protected void onStart() {
        // Runs on every start, including the first one after onCreate, before onResume.
        super.onStart();
        OpenGLView.onEglReset();
    }
    @Override
    protected void onStop() {
        // Runs on every stop, after onPause has already paused the ads and the GL view.
        super.onStop();
        OpenGLView.onEglInit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
    public void onBackPressed(){
        // super.onBackPressed is never called, so the back key never closes the activity from
        // here. It becomes two framework events, 7 then 8, both with 65536, and nothing happens
        // until the framework is ready.
        if(glView.frameworkReady) {
            glView.FrameworkSendEvent(7, 65536, 0, 0.0f, 0.0f, null);
            glView.FrameworkSendEvent(8, 65536, 0, 0.0f, 0.0f, null);
        }
    }
}
