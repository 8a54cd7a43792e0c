/*
 * Runs the app's network jobs against WebServiceStandIn, an HTTP server started in this process
 * from the files under stubs/webservice. The server's port becomes the JVM's HTTP proxy, so every
 * plain HTTP request reaches it whatever host the app names, and it records each call as a string
 * of method and parameters in WebServiceStandIn.calls. Background jobs run on real threads and
 * post results to the main looper, so waitFor both idles the looper and sleeps. Tests cover the
 * more-apps list, click reports through MyService, ad id fetching and storage, device
 * registration, push notifications and the banner's analytics event.
 */
package in.lorlara.beesmasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import in.lorlara.beesmasher.util.AdverticementAPICallingService;
import in.lorlara.beesmasher.util.MyAndroidFirebaseMsgService;
import in.lorlara.beesmasher.util.MyService;
import in.lorlara.beesmasher.util.SharePrefrClass;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import webservice.WebServiceStandIn;

/**
 * The jobs that talk to the web service, run against its stand-in in this process: the app's
 * addresses stay as they are, and the JVM's HTTP proxy points them at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceJobsTest {
    static {
        // On Android URL.getContent() answers the response's stream, which the push service decodes
        // as the notification's picture; the JDK under Robolectric answers an image producer instead.
        URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
            @Override
            public Object getContent(URLConnection connection) throws IOException {
                // Answers the raw response stream so code reading URL.getContent() can decode it
                // as an image.
                return connection.getInputStream();
            }
        });
    }

    /**
     * Started before and stopped after every test.
     */
    HttpServer server;
    Application app;
    FirstMainActivity home;

    @Before
    public void startStandIn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Port 0 lets the system choose a free port, read back from the server's address.
        server = WebServiceStandIn.start(0, new File("stubs/webservice"));
        // The call log is static and outlives a test, so it is emptied before each one.
        WebServiceStandIn.calls.clear();
        // Plain HTTP requests to any host now go through this server as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopStandIn() {
        // Stopping the server and clearing the proxy keeps later tests from sending requests here.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // Background work runs on real threads and reports on the main looper: wait for both.
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s; each round idles the main looper first so results
        // posted from background threads are delivered before the check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static List<String> calls(String method) {
        List<String> found = new ArrayList<>();
        for (String call : WebServiceStandIn.calls) {
            // Matching the name plus a space keeps one method's calls apart from a name that
            // starts the same way.
            if (call.startsWith(method + " ")) found.add(call);
        }
        return found;
    }

    void openHome(Intent intent) {
        home = Robolectric.buildActivity(FirstMainActivity.class, intent).setup().get();
    }

    void runStartedService(Class<? extends Service> type) {
        // Robolectric only records startService, so this takes the next recorded intent, checks
        // its class and runs the service by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    RecyclerView openMoreApps() {
        // Taps more apps and returns the grid from the dialog it opens.
        home.findViewById(R.id.ivMoreApp).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        return (RecyclerView) sheet.findViewById(R.id.rvAppNavigations);
    }

    @Test
    public void moreAppsShowsTheListOnceFetched() throws Exception {
        openHome(null);
        RecyclerView grid = openMoreApps();
        // The stub list has four apps, filled in after the fetch finishes.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        ViewGroup first = (ViewGroup) grid.getChildAt(0);
        assertEquals("Honey Hive", ((TextView) first.findViewById(R.id.grid_text)).getText().toString());
        ImageView picture = (ImageView) first.findViewById(R.id.imgView);
        // Pictures load after the list: the first app's picture is 48 px wide.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 48);
        ImageView noPicture = (ImageView) grid.getChildAt(2).findViewById(R.id.imgView);
        // The third app has no picture and shows the launcher icon instead.
        assertEquals(R.mipmap.ic_launcher, shadowOf(noPicture.getDrawable()).getCreatedFromResId());

        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.txtCancel).performClick();
        assertFalse(sheet.isShowing());
        // Reopening uses the list already fetched, so the list method was called once.
        RecyclerView again = openMoreApps();
        assertEquals(4, again.getAdapter().getItemCount());
        assertEquals(1, calls("getAPPList").size());
    }

    @Test
    public void moreAppsWithoutTheServiceClosesOrSaysSo() throws Exception {
        openHome(null);
        // With the server down but a network reported, the fetch fails and a toast says so.
        server.stop(0);
        openMoreApps();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Internet connection not available. Please try again later.", ShadowToast.getTextOfLatestToast());

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(null);
        // With no network at all the sheet closes at once.
        openMoreApps();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapOnAnAppOpensItsStorePageAndReportsTheClick() throws Exception {
        openHome(null);
        RecyclerView grid = openMoreApps();
        waitFor(() -> grid.getChildCount() == 4);
        // Clears earlier services so the next one recorded is the one the tap starts.
        shadowOf(app).clearStartedServices();
        grid.getChildAt(0).findViewById(R.id.imgView).performClick();
        // Tapping an app opens its store details page and starts MyService to report the click.
        assertEquals(Uri.parse("market://details?id=com.example.honeyhive"), shadowOf(app).getNextStartedActivity().getData());
        runStartedService(MyService.class);
        waitFor(() -> calls("InsertAppClick").size() == 1);
        // An in-app click reports ClickedAppID 101 with an empty type.
        assertEquals("InsertAppClick AppID=91 ClickedAppID=101 type=", calls("InsertAppClick").get(0));
    }

    @Test
    public void adIdsAreFetchedOnceThenUsed() throws Exception {
        openHome(null);
        // The ad service fetches the ids and stores them; isContains says when they are there.
        runStartedService(AdverticementAPICallingService.class);
        SharePrefrClass stored = new SharePrefrClass(app);
        waitFor(stored::isContains);
        assertEquals("ca-app-pub-1111111111111111/3333333333", stored.getAdvBannerId());

        ShadowLog.clear();
        shadowOf(app).clearStartedServices();
        // On a second open the stored ids are used and the ad service is not started again.
        openHome(null);
        assertNull(shadowOf(app).getNextStartedService());
        List<String> ads = new ArrayList<>();
        // The ads code logs its initialization and loads under the tag Ads, with the stored ids.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) ads.add(item.msg);
        assertTrue(ads.contains("initialized with ca-app-pub-1111111111111111~2222222222"));
        assertTrue(ads.contains("banner ca-app-pub-1111111111111111/3333333333 loaded"));
        assertTrue(ads.contains("interstitial ca-app-pub-1111111111111111/4444444444 loaded"));
    }

    @Test
    public void deviceIsRegisteredFiveSecondsAfterTheHomeScreenOpens() throws Exception {
        ActivityController<FirstMainActivity> left = Robolectric.buildActivity(FirstMainActivity.class).setup();
        // Main-looper time is moved 4900 ms and real time 200 ms, and no registration has been
        // sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        Thread.sleep(200);
        assertTrue(calls("InsertDeviceID").isEmpty());
        // Crossing the 5 s mark sends the registration with the current token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> calls("InsertDeviceID").size() == 1);
        assertEquals("InsertDeviceID DeviceID=" + FirebaseInstanceId.getInstance().getToken()
                + " DeviceType=Android AppID=91", calls("InsertDeviceID").get(0));

        left.pause().stop().destroy();
        openHome(null);
        // A token broadcast reaches the second home screen, which registers the new token 5 s
        // later.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("tokenReceiver").putExtra("token", "fresh-token"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> calls("InsertDeviceID").size() == 2);
        assertEquals("InsertDeviceID DeviceID=fresh-token DeviceType=Android AppID=91", calls("InsertDeviceID").get(1));
        // The first, destroyed screen keeps the token it had.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), left.get().regid);
    }

    static String message(String appUrl) throws Exception {
        // Builds the push payload; its NotificationID becomes the notification's id.
        return new JSONObject().put("Title", "New hive").put("Description", "Try the new levels")
                .put("ImageURL", "http://admin.service-host.example/app.png").put("NotificationID", "77")
                .put("AppURL", appUrl).toString();
    }

    Notification receivePush(String appUrl) throws Exception {
        Intent push = new Intent(app, MyAndroidFirebaseMsgService.class).putExtra("message", message(appUrl));
        // Starts the messaging service with the payload and reads the notification it posted under
        // id 77.
        Robolectric.buildService(MyAndroidFirebaseMsgService.class, push).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77);
    }

    @Test
    public void pushMessagePostsItsNotification() throws Exception {
        Notification notification = receivePush("https://play.google.com/store/apps/details?id=com.example.gardenrun&hl=en");
        assertNotNull(notification);
        assertEquals("New hive", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try the new levels", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification uses the raw tone for sound and the primary color.
        assertEquals(Uri.parse("android.resource://in.lorlara.beesmasher/" + R.raw.tone), notification.sound);
        assertEquals(app.getResources().getColor(R.color.colorPrimary), notification.color);
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // The picture comes from the decoded image stream, 48 px wide.
        assertEquals(48, picture.getWidth());
    }

    @Test
    public void openingTheNotificationOpensItsLinkAndReportsIt() throws Exception {
        PendingIntent open = receivePush("https://play.google.com/store/apps/details?id=com.example.gardenrun&hl=en").contentIntent;
        Intent[] intents = shadowOf(open).getSavedIntents();
        // The last saved intent goes to the home screen with the From extra.
        Intent toHome = intents[intents.length - 1];
        assertEquals("NotiticationPage", toHome.getStringExtra("From"));
        openHome(toHome);
        // Opening home with it turns the store link into a market details intent.
        assertEquals(Uri.parse("market://details?id=com.example.gardenrun"), shadowOf(app).getNextStartedActivity().getData());
        // Discards the service started ahead of MyService so the next one can be run.
        shadowOf(app).getNextStartedService();
        runStartedService(MyService.class);
        waitFor(() -> calls("InsertAppClick").size() == 1);
        // The open is reported with the notification's id and type Notification.
        assertEquals("InsertAppClick AppID=91 ClickedAppID=77 type=Notification", calls("InsertAppClick").get(0));
    }

    @Test
    public void notificationWithAWebLinkOrNoLink() throws Exception {
        Intent toHome = new Intent(app, FirstMainActivity.class).putExtra("From", "NotiticationPage");
        openHome(new Intent(toHome).putExtra("NotificationJSONObject", message("https://example.org/news")));
        // A web link opens with ACTION_VIEW on that address.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://example.org/news"), web.getData());

        // An empty link starts nothing.
        openHome(new Intent(toHome).putExtra("NotificationJSONObject", message("")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapOnTheBannerLogsTheEvent() {
        openHome(null);
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.adViewBanner);
        // A banner tap logs an add_to_cart analytics event naming the banner.
        banner.getChildAt(0).performClick();
        ShadowLog.LogItem event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0);
        assertTrue(event.msg.startsWith("add_to_cart"));
        assertTrue(event.msg.contains("item_name=Bee Smasher Banner"));
    }
}
