/*
 * Drives the home screen, FirstMainActivity, through a kept ActivityController so tests can step
 * its lifecycle and see the looping music pause, resume and stop. Music is checked through the
 * static FirstMainActivity.mc. With network on, a loaded interstitial ad sits between a button and
 * its action, which runs once the main looper is idled; most tests call goOffline so the action
 * runs at once. Dialogs are read from ShadowDialog.getLatestDialog and started activities from
 * getNextStartedActivity, which removes each intent it returns.
 */
package in.lorlara.beesmasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The home screen without the web service: its music, its buttons, their dialogs and the exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Kept so tests can pause, resume and destroy the same activity.
     */
    ActivityController<FirstMainActivity> controller;
    FirstMainActivity home;

    @Before
    public void giveMediaInfo() {
        // Lets the MediaPlayer shadow create and start players for any raw sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Opening is separate from setup so a test can store preferences before the activity is
     * created.
     */
    void open() {
        controller = Robolectric.buildActivity(FirstMainActivity.class).setup();
        home = controller.get();
    }

    /**
     * Clears both the default-network flag and the active network info, so the app finds no
     * connection.
     */
    void goOffline() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setDefaultNetworkActive(false);
        network.setActiveNetworkInfo(null);
    }

    Intent nextStarted() {
        // Removes and returns the oldest started activity intent, so each call sees the next one.
        return shadowOf(home).getNextStartedActivity();
    }

    static int icon(Dialog dialog, int id) {
        // Returns the drawable resource id shown by the dialog's image view, which tells on from
        // off.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void backgroundMusicLoopsInFrontPausesBehindAndStopsAtTheEnd() {
        open();
        MediaPlayer music = FirstMainActivity.mc.mediaPlayer;
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        // The player is read again after resume, since starting a sound can put a new player in
        // mc.
        assertTrue(FirstMainActivity.mc.mediaPlayer.isPlaying());
        music = FirstMainActivity.mc.mediaPlayer;
        // Destroying the activity stops and releases the player: mc holds none and the shadow
        // reports the END state.
        controller.pause().stop().destroy();
        assertNull(FirstMainActivity.mc.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void noMusicWhenSoundIsOff() {
        // Sound stored as off before the activity is created means no music player is made.
        PreferenceData.setSound(RuntimeEnvironment.getApplication(), false);
        open();
        assertNull(FirstMainActivity.mc.mediaPlayer);
    }

    @Test
    public void playShowsTheLoadedAdThenOpensTheGameScreen() {
        open();
        // With an ad loaded and network on, the tap starts nothing yet.
        home.findViewById(R.id.ivplayGame).performClick();
        assertNull(nextStarted());
        // The ad covers the home screen, which comes back before the ad reports its close.
        controller.pause().resume();
        // Idling runs the ad's posted close callback, which then opens the game screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = nextStarted();
        assertEquals(ActivityMain.class.getName(), play.getComponent().getClassName());
        // The game built from that intent starts at score 0 with tappable bees.
        Robolectric.buildActivity(ActivityMain.class, play).setup();
        assertEquals(0, ActivityMain.Score);
        assertTrue(ActivityMain.ivant1.isClickable());
    }

    @Test
    public void withNoAdLoadedOrOfflineTheChoiceRunsAtOnce() {
        open();
        home.findViewById(R.id.ivSetting).performClick();
        // The first choice uses the loaded ad, and idling runs the settings action after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ivSound_ON_OFF) != null);

        // The ad was used up and no resume has loaded another one.
        home.findViewById(R.id.ivHighestScore).performClick();
        // No ad is loaded now, so the high-score dialog opens at once.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvPlayerName) != null);

        goOffline();
        // Offline, play starts the game without any ad step.
        home.findViewById(R.id.ivplayGame).performClick();
        assertEquals(ActivityMain.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsDialogSwitchesResetsAndOpensLinks() {
        open();
        goOffline();
        PreferenceData.setVibration(home, false);
        PreferenceData.setHighestScore(home, 30);
        home.findViewById(R.id.ivSetting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // Icons reflect stored settings: sound on by default, vibration stored off.
        assertEquals(R.drawable.on_btn, icon(settings, R.id.ivSound_ON_OFF));
        assertEquals(R.drawable.off_btn, icon(settings, R.id.ivVibrationON_OFF));

        // Turning sound off stores it and stops the music; turning it on again starts looping
        // music.
        settings.findViewById(R.id.ivSound_ON_OFF).performClick();
        assertFalse(PreferenceData.getSound(home));
        assertEquals(R.drawable.off_btn, icon(settings, R.id.ivSound_ON_OFF));
        assertNull(FirstMainActivity.mc.mediaPlayer);
        settings.findViewById(R.id.ivSound_ON_OFF).performClick();
        assertTrue(PreferenceData.getSound(home));
        assertEquals(R.drawable.on_btn, icon(settings, R.id.ivSound_ON_OFF));
        assertTrue(FirstMainActivity.mc.mediaPlayer.isLooping());

        settings.findViewById(R.id.ivVibrationON_OFF).performClick();
        assertTrue(PreferenceData.getVibration(home));
        assertEquals(R.drawable.on_btn, icon(settings, R.id.ivVibrationON_OFF));

        // Reset stores 0 as the high score and confirms with a toast.
        settings.findViewById(R.id.ivResetHighestScore).performClick();
        assertEquals(0, PreferenceData.getHighestScore(home));
        assertEquals("Highest Score has been Reset", ShadowToast.getTextOfLatestToast());

        // More apps opens the developer page, share wraps an ACTION_SEND text in a chooser, and
        // rate opens the app's details page.
        settings.findViewById(R.id.ivMoreApps).performClick();
        assertTrue(nextStarted().getData().toString().contains("/store/apps/developer?id="));
        settings.findViewById(R.id.ivShareApp).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Play Link"));
        settings.findViewById(R.id.ivRateUs).performClick();
        assertTrue(nextStarted().getData().toString().contains("/store/apps/details?id="));
    }

    @Test
    public void highScoreDialogShowsTheStoredNameAndScore() {
        open();
        goOffline();
        PreferenceData.setPlayerName(home, "Ann");
        PreferenceData.setHighestScore(home, 42);
        home.findViewById(R.id.ivHighestScore).performClick();
        Dialog score = ShadowDialog.getLatestDialog();
        // The dialog prefixes the stored name with "Player: " and the score with "High Score: ".
        assertEquals("Player: Ann", text(score, R.id.tvPlayerName));
        assertEquals("High Score: 42", text(score, R.id.tvHighestScore));
    }

    @Test
    public void backWithNothingPendingAsksToExitOrRate() {
        open();
        goOffline();
        // Offline, back with nothing pending asks the player to exit or share.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Like Bee Smasher? Please share it with your friends.", text(exit, R.id.lbl_alert_msg));

        // OK first tries an intent whose data is the bare package name.
        exit.findViewById(R.id.rl_logout_ok).performClick();
        assertEquals(Uri.parse(home.getPackageName()), nextStarted().getData());

        // When nothing handles the bare package name, the store's details page opens instead.
        shadowOf(home.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent nothing resolves fails, so only the store
        // details intent registered here can open.
        Uri market = Uri.parse("market://details?id=" + home.getPackageName());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_logout_ok).performClick();
        // OK opens the store page and the home screen stays open.
        assertEquals(market, nextStarted().getData());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Cancel closes the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_logout_cancel).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWithALoadedAdClosesTheHomeScreenAfterIt() {
        open();
        // With an ad loaded, back waits; idling runs the ad's callback, after which the home
        // screen finishes.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
