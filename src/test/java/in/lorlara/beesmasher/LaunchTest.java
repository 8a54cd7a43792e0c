/*
 * Starts the app the way a launcher does and follows the splash to the home screen. The launcher
 * activity is found through the package manager's launch intent for the app, loaded by class name
 * and built with that intent. The test then waits on the wall clock for the splash to start the
 * next activity, checks that the splash is finishing, and builds the home screen from the started
 * intent to check its four buttons and the banner ad view. The printed lines report which
 * activities ran.
 */
package in.lorlara.beesmasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a launcher does: the manifest's launcher activity, its splash, then the home
 * screen built from the intent that the splash started. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void giveMediaInfo() {
        // Lets the MediaPlayer shadow create players for the home screen's music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void splashLeadsToHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity, which is loaded by class name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName());

        Intent next = null;
        // Polls for up to 5 s of wall-clock time, 100 ms at a time, without running the main
        // looper.
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash started nothing", next);
        assertTrue(splash.isFinishing());

        // The home screen is built from the splash's intent, so any extras it carries are used.
        FirstMainActivity home = Robolectric.buildActivity(FirstMainActivity.class, next).setup().get();
        System.out.println("Splash opened " + home.getClass().getSimpleName());
        for (int id : new int[]{R.id.ivplayGame, R.id.ivSetting, R.id.ivHighestScore, R.id.ivMoreApp}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.adViewBanner);
        // The banner container holds an AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
