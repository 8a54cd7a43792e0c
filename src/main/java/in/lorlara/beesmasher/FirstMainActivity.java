/*
 * Runs the game's start menu: four image buttons, a banner ad, an interstitial ad, a "more apps"
 * bottom sheet, background music and device registration. The menu buttons do not act directly;
 * each stores a pending action in mFlag and calls onBackPressed. That method shows a loaded
 * interstitial first and leaves the action to onAdClosed, or runs the action at once when no ad is
 * ready or the device is offline. Ad ids come from SharePrefrClass when it holds them, else from
 * ClsComman. The app list is fetched once by getHomeAppData into AppJsonArray and shown through
 * AppListAdapter.
 */
package in.lorlara.beesmasher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.lorlara.beesmasher.util.AdverticementAPICallingService;
import in.lorlara.beesmasher.util.ClsComman;
import in.lorlara.beesmasher.util.MarginDecoration;
import in.lorlara.beesmasher.util.MyService;
import in.lorlara.beesmasher.util.SharePrefrClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate wires the views, banner and notification handling. onResume builds the interstitial, so
 * mInterstitialAd exists before any button can reach onBackPressed.
 */
public class FirstMainActivity extends AppCompatActivity {

    AppListAdapter adapterApp;
    BottomSheetDialog bottomSheetDialog;
    RecyclerView mListViewbottomSheet;
    ImageView ivPlayGame, ivSetting, ivHighestScore, ivMoreApp;
    /**
     * Public static, so it is read through the class; it stays null until this activity's onCreate
     * has loaded it from the assets.
     */
    public static Typeface tf;

    private boolean playGame = true;
    /**
     * Created in onCreate. It is paused in onPause, restarted in onResume and stopped in
     * onDestroy, each only while PreferenceData.getSound is true.
     */
    public static Mediacontroller mc;

    /**
     * Device token sent by registerDevice. It is set from FirebaseInstanceId in onCreate and
     * overwritten by tokenReceiver on each "tokenReceiver" local broadcast.
     */
    String regid = "";

    SharePrefrClass sharePrefrClass;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Copied from ClsComman.DATE in onCreate and parsed as dd/MM/yyyy to decide whether the
     * more-apps button is shown.
     */
    String date = "";
    GridLayoutManager gLayout;
    /**
     * Cache of the fetched app list. It starts empty, so the first more-apps tap triggers a fetch,
     * and later taps reuse it when it is non-empty.
     */
    JSONArray AppJsonArray = new JSONArray();
    RelativeLayout progress_containerAppList;

    /**
     * Registered in onCreate and unregistered in onDestroy. It copies the "token" extra into
     * regid, so a broadcast without that extra leaves regid null.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mRegistrationToken = intent.getStringExtra("token");
            if (mRegistrationToken != null) {
                regid = mRegistrationToken;
            } else {
                regid = mRegistrationToken;
            }
        }
    };

    /**
     * First tries ACTION_VIEW on a Uri built from the bare package name. If starting that throws,
     * it falls back to the store details intent from rateIntentForUrl.
     */
    public void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getPackageName()));
            startActivity(rateIntent);
        } catch (Exception e) {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        }
    }

    @SuppressLint("InlinedApi")
    private Intent rateIntentForUrl(String url) {
        Log.e("rateIntentForUrl", "" + Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Shows a titleless Holo light dialog. The second setText replaces the first, so the share
     * prompt is what appears. The cancel view finishes the activity and the ok view opens the
     * rating flow; both then close the dialog.
     */
    public void ExitAlertDialogBox() {

        final Dialog dialog = new Dialog(new ContextThemeWrapper(FirstMainActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.logoutlayout);

        RelativeLayout rel_cancel, rel_save;
        rel_cancel = (RelativeLayout) dialog.findViewById(R.id.rl_logout_cancel);
        rel_save = (RelativeLayout) dialog.findViewById(R.id.rl_logout_ok);
        TextView lbl_msg = (TextView) dialog.findViewById(R.id.lbl_alert_msg);

        lbl_msg.setText("Are you sure want to exit?");
        lbl_msg.setText("Like " + getResources().getString(R.string.app_name) + "? Please share it with your friends.");

        rel_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                dialog.cancel();
            }
        });

        rel_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rateApp();
                dialog.cancel();
            }
        });

        dialog.show();
    }

    AdView mAdView;
    private LinearLayout adLayout;
    RelativeLayout rlAdContainer;

    /**
     * Needs sharePrefrClass, mFirebaseAnalytics and rlAdContainer already set, and onCreate
     * assigns all three before calling it. Each call adds a new AdView to the container. When a
     * banner click leaves the app, an ADD_TO_CART event is logged with the app name plus " Banner"
     * in all three parameters.
     */
    public void bindAdvertisement() {
        mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        Log.e("Check", " Check " + sharePrefrClass.isContains());
        if (sharePrefrClass.isContains()) {
            mAdView.setAdUnitId(sharePrefrClass.getAdvBannerId());
        } else {
            mAdView.setAdUnitId(ClsComman.ADV_BANNER_ID);
        }
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources().getString(R.string.app_name) + " Banner");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
            }
        });

        mAdView.loadAd(ClsComman.GetAdRequest());
        rlAdContainer.addView(mAdView);
    }

    /**
     * Takes a package name, not a full URL, and opens that app's store details page through the
     * market scheme.
     */
    public void shareApp(String AppUrl) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppUrl));
        startActivity(marketIntent);
    }

    InterstitialAd mInterstitialAd;

    /**
     * Called from every onResume, so each return to this screen creates and loads a new
     * InterstitialAd and drops the previous one. The unit id comes from preferences when stored,
     * else from the ClsComman default.
     */
    private void setupInterstialAd() {
        Log.e("onResume", "onResume");
        mInterstitialAd = new InterstitialAd(FirstMainActivity.this);
        if (sharePrefrClass.isContains()) {
            mInterstitialAd.setAdUnitId(sharePrefrClass.getAdvInterId());
        } else {
            mInterstitialAd.setAdUnitId(ClsComman.ADV_INTERSTITIAL_ID);
        }
        AdRequest adRequestFull = ClsComman.GetAdRequest();
        mInterstitialAd.loadAd(adRequestFull);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded", "onAdLoaded");
                super.onAdLoaded();
            }

            // Runs the action stored in mFlag before the ad was shown. An empty flag means the ad
            // came from a plain back press, so the activity finishes. For example, Score tapped
            // with an ad loaded shows highestScoreDialog only after the ad closes. The flag is
            // cleared at the end so a later close cannot repeat the action.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (mFlag.equals("Play")) {
                    FirstMainActivity.this.startActivity(new Intent(FirstMainActivity.this, ActivityMain.class));
                } else if (mFlag.equals("Setting")) {
                    AlertdialogsClass alertdialogsClass = new AlertdialogsClass(FirstMainActivity.this);
                    alertdialogsClass.settingDialog();
                } else if (mFlag.equals("Score")) {

                    AlertdialogsClass alertdialogsClass = new AlertdialogsClass(FirstMainActivity.this);
                    alertdialogsClass.highestScoreDialog();
                } else {
                    finish();
                }
                mFlag = "";
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first_main);

        getSupportActionBar().hide();

        date = ClsComman.DATE;

        sharePrefrClass = new SharePrefrClass(getApplicationContext());
        // When preferences already hold ad ids, their app id is used. Otherwise the default app id
        // is used and AdverticementAPICallingService is started. bindAdvertisement and
        // setupInterstialAd check isContains() again on their own.
        if (sharePrefrClass.isContains()) {
            MobileAds.initialize(this, sharePrefrClass.getAdvAppId());
        } else {
            MobileAds.initialize(this, ClsComman.ADV_APP_ID);
            Intent i = new Intent(FirstMainActivity.this, AdverticementAPICallingService.class);
            startService(i);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The container must be looked up before bindAdvertisement, which adds the banner to it.
        rlAdContainer = (RelativeLayout) findViewById(R.id.adViewBanner);
        bindAdvertisement();

        tf = Typeface.createFromAsset(getBaseContext().getAssets(), "HoboStd.otf");

        mc = new Mediacontroller(FirstMainActivity.this);

        ivPlayGame = (ImageView) findViewById(R.id.ivplayGame);
        // Play, Setting and Score each set mFlag and then call onBackPressed to reuse its
        // ad-then-action dispatch instead of acting here.
        ivPlayGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playGame = true;
                mFlag = "Play";
                onBackPressed();
            }
        });

        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playGame = false;
                mFlag = "Setting";
                onBackPressed();
            }
        });

        ivHighestScore = (ImageView) findViewById(R.id.ivHighestScore);
        ivHighestScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlag = "Score";
                onBackPressed();
            }
        });

        ivMoreApp = (ImageView) findViewById(R.id.ivMoreApp);
        ivMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh bottom sheet on each tap, holding a three-column grid. The sheet
                // is shown before any data arrives, so the progress container is visible during a
                // fetch. Non-empty cached data is bound at once; otherwise callHomeScreenDataApp
                // fetches it and fills this same RecyclerView.
                bottomSheetDialog = new BottomSheetDialog(FirstMainActivity.this);
                View contentView = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);

                mListViewbottomSheet = (RecyclerView) contentView.findViewById(R.id.rvAppNavigations);
                TextView txtCancel = (TextView) contentView.findViewById(R.id.txtCancel);

                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                    }
                });

                progress_containerAppList = (RelativeLayout) contentView.findViewById(R.id.progress_container);

                mListViewbottomSheet.addItemDecoration(new MarginDecoration(1, 1, false));
                mListViewbottomSheet.setHasFixedSize(true);
                gLayout = new GridLayoutManager(FirstMainActivity.this, 3);
                mListViewbottomSheet.setLayoutManager(gLayout);

                bottomSheetDialog.setContentView(contentView);

                bottomSheetDialog.show();

                if (AppJsonArray.length() > 0) {
                    mListViewbottomSheet.setVisibility(View.VISIBLE);
                    adapterApp = new AppListAdapter(FirstMainActivity.this, AppJsonArray);
                    mListViewbottomSheet.setAdapter(adapterApp);
                } else {
                    callHomeScreenDataApp();
                }
            }
        });

        // The receiver is registered before the current token is read, so a token broadcast later
        // still replaces the value read here, which may be null until Firebase has generated one.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("tokenReceiver"));
        regid = FirebaseInstanceId.getInstance().getToken();

        //================================================================================
        //                      Display Notification
        Intent intent = getIntent();
        // Acts only when the launch intent carries "From" equal to "NotiticationPage". A non-empty
        // AppURL is opened: store links go to the store by package, and any other link goes to
        // ACTION_VIEW. MyService is started with the NotificationID whether or not AppURL was
        // empty.
        if (intent != null) {
            if (intent.hasExtra("From")) {
                if (intent.getStringExtra("From").equals("NotiticationPage")) {

                    try {
                        JSONObject object = new JSONObject(intent.getStringExtra("NotificationJSONObject"));

                        if (!object.getString("AppURL").equals("")) {
                            if (object.getString("AppURL").contains("play.google.com")) {
                                // Takes the text between the first '=' and the next '&'; for
                                // example "...details?id=com.example.game&hl=en" yields
                                // "com.example.game".
                                shareApp(object.getString("AppURL").split("=")[1].split("&")[0]);    // For AppLink
                            } else {
                                Intent urlIntent = new Intent(Intent.ACTION_VIEW);    // For Normal Link
                                urlIntent.setData(Uri.parse(object.getString("AppURL")));
                                startActivity(urlIntent);
                            }

                        }

                        Intent muMyService = new Intent(FirstMainActivity.this, MyService.class);
                        muMyService.putExtra("KEY1", object.getString("NotificationID"));
                        muMyService.putExtra("type", "Notification");
                        startService(muMyService);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // "More apps" is shown only after the fixed date has passed
        try
        {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Date dateAndroid = formatter.parse(date);
            Date date = new Date();
            String formattedDate = formatter.format(date);
            // Formatting today and parsing it back drops the time of day, so the comparison is by
            // whole days. compareTo is negative only when the stored day is strictly earlier, so
            // on that same day the button stays gone. On a ParseException neither branch runs and
            // the button keeps its layout visibility. The local date shadows the field only from
            // the line above, so that parse still reads the field.
            Date currentDate = formatter.parse(formattedDate);
            if ( dateAndroid.compareTo(currentDate) < 0 )
            {
                ivMoreApp.setVisibility(View.VISIBLE);
            }
            else
            {
                ivMoreApp.setVisibility(View.GONE);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        //==========================================================================
        // universal imageloader for loading image into memory.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).showImageOnLoading(ContextCompat.getDrawable(this, R.drawable.loader))
                .build();
        // Initializes the ImageLoader singleton with memory and disk caching and a loader
        // drawable. AppListAdapter's displayImage calls depend on this having run, and they can
        // only happen after onCreate.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);

        //==========================================================================
        registerDevice();
    }

    /**
     * Reached only from the more-apps tap, which sets bottomSheetDialog and
     * progress_containerAppList first. Offline, the sheet is closed with no message. Online, the
     * spinner is shown and the task is given the method name followed by the AppID key and value.
     */
    public void callHomeScreenDataApp() {
        if (isInternetAvailable()) {
            try {
                progress_containerAppList.setVisibility(View.VISIBLE);
                new getHomeAppData().execute("getAPPList", "AppID", ClsComman.APP_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bottomSheetDialog.dismiss();
            progress_containerAppList.setVisibility(View.GONE);
        }
    }

    /**
     * True when the active network is connected or connecting; it does not test whether the server
     * can be reached.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the app list off the UI thread and stores it in the activity's AppJsonArray, which
     * onPostExecute then reads on the UI thread. Either failure marker sets noInternet and returns
     * false. Any exception, such as bad JSON, returns false with noInternet still false, so the UI
     * only hides the spinner.
     */
    public class getHomeAppData extends AsyncTask<String, Void, Boolean> {
        JSONObject ResultJsonObject = new JSONObject();
        boolean noInternet = false;

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                String response = ClsComman.CallWebserviceApps(arg0);

                if (response.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (response.equals(ClsComman.InternetProblem)) {
                    noInternet = true;
                    return false;
                } else {
                    noInternet = false;
                    ResultJsonObject = new JSONObject(response);
                    // An empty "Message" means success and the "Data" array is copied in. Any
                    // other message clears the list, so onPostExecute closes the sheet.
                    if (ResultJsonObject.getString("Message").equals("")) {
                        AppJsonArray = new JSONArray(ResultJsonObject.getJSONArray("Data").toString());
                    } else {
                        AppJsonArray = new JSONArray();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Success with items binds the adapter. Success with an empty list closes the sheet.
            // Failure hides the spinner, adds a toast only for network failures, and leaves the
            // sheet open and empty.
            if (result) {
                if (AppJsonArray.length() > 0) {
                    progress_containerAppList.setVisibility(View.GONE);
                    mListViewbottomSheet.setVisibility(View.VISIBLE);

                    adapterApp = new AppListAdapter(FirstMainActivity.this, AppJsonArray);
                    mListViewbottomSheet.setAdapter(adapterApp);
                } else {
                    bottomSheetDialog.dismiss();
                    progress_containerAppList.setVisibility(View.GONE);
                }
            } else {
                if (noInternet) {
                    progress_containerAppList.setVisibility(View.GONE);
                    Toast.makeText(FirstMainActivity.this, "Internet connection not available. Please try again later.", Toast.LENGTH_SHORT).show();
                } else {
                    progress_containerAppList.setVisibility(View.GONE);
                }
            }
        }

        /**
         * On cancel only the spinner is hidden; the sheet stays open.
         */
        @Override
        protected void onCancelled() {
            progress_containerAppList.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the array it is given and reads its length for getItemCount. Tapping the image or the
     * whole card does the same thing for that row.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {

        private Context mContext;
        JSONArray array;

        AppListAdapter(Context c, JSONArray apps) {
            this.mContext = c;
            this.array = apps;
        }

        @Override
        public AppListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single_app_list, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Each tap handler captures position at bind time, which holds because the array is never
         * changed after binding. A tap opens the store page for the package taken from AppURL and
         * starts MyService with the app's AppID and an empty type. A JSON error while binding is
         * caught and that row is left partly filled.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                ((TextView) holder.grid.findViewById(R.id.grid_text)).setText(array.getJSONObject(position).getString("AppName"));
                loadImageHorizontalList(array.getJSONObject(position).getString("ImagePath"), holder.imgView);

                holder.imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String AppUrl = array.getJSONObject(position).getString("AppURL");

                            // Same extraction as for notifications: for example
                            // "...?id=com.example.game&hl=en" yields "com.example.game".
                            String[] strings1 = AppUrl.split("=");
                            String[] strings2 = strings1[1].split("&");
                            String mPackageName = strings2[0];

                            shareApp(mPackageName);        // For AppLink


                            Intent muMyService = new Intent(FirstMainActivity.this, MyService.class);
                            muMyService.putExtra("KEY1", array.getJSONObject(position).getString("AppID"));
                            muMyService.putExtra("type", "");
                            startService(muMyService);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String AppUrl = array.getJSONObject(position).getString("AppURL");

                            String[] strings1 = AppUrl.split("=");
                            String[] strings2 = strings1[1].split("&");
                            String mPackageName = strings2[0];

                            shareApp(mPackageName);        // For AppLink

                            Intent muMyService = new Intent(FirstMainActivity.this, MyService.class);
                            muMyService.putExtra("KEY1", array.getJSONObject(position).getString("AppID"));
                            muMyService.putExtra("type", "");
                            startService(muMyService);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A null URL clears the image. Otherwise the launcher icon shows while loading and for an
         * empty URI, and the result is cached in memory and on disk.
         */
        public void loadImageHorizontalList(String imgURL, ImageView mImageviw) {
            try {
                if (imgURL != null) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.mipmap.ic_launcher)
                            .showImageForEmptyUri(R.mipmap.ic_launcher)
                            .cacheInMemory(true).cacheOnDisk(true).build();

                    ImageLoader.getInstance().displayImage(imgURL, mImageviw, options);  //load image
                } else {
                    mImageviw.setImageDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return array.length();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView grid;
            LinearLayout cardView;
            ImageView imgView;

            MyViewHolder(View view) {
                super(view);
                grid = (TextView) view.findViewById(R.id.grid_text);
                cardView = (LinearLayout) view.findViewById(R.id.cardView);
                imgView = (ImageView) view.findViewById(R.id.imgView);
            }
        }
    }

    /**
     * The network is checked only now. After a 5000 ms delay on this thread's Handler the task
     * sends regid as it stands at that moment, so a token delivered during the delay is the one
     * used.
     */
    public void registerDevice() {
        if (isInternetAvailable()) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    new RegisterDeviceTask().execute("InsertDeviceID", "DeviceID", regid, "DeviceType", "Android", "AppID", ClsComman.APP_ID);
                }
            }, 5000);
        }
    }

    /**
     * Sends InsertDeviceID with DeviceID, DeviceType "Android" and AppID as key and value pairs.
     * The outcome is only logged; nothing in the UI changes.
     */
    public class RegisterDeviceTask extends AsyncTask<String, Void, Boolean> {

        String response = "";
        boolean noInternet = false;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                response = ClsComman.CallWebservice(params);
                Log.d("response", "RESPONSE " + response);
                if (response.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (response.equals(ClsComman.InternetProblem)) {
                    noInternet = true;
                    return false;
                } else
                    noInternet = false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                Log.e("1", "Updated");
            } else {
                Log.e("2", "not Updated");
            }
        }

        @Override
        protected void onCancelled() {
        }

        private boolean MyStartActivity(Context context, Intent aIntent) {
            boolean started = false;
            try {
                context.startActivity(aIntent);
                started = true;
            } catch (ActivityNotFoundException e) {
            }
            return started;

        }
    }

    @Override
    protected void onDestroy() {
        // Music is stopped only when the sound setting is on. The receiver is unregistered here to
        // pair with its registration in onCreate.
        if (PreferenceData.getSound(FirstMainActivity.this)) {
            if (mc != null) {
                try {
                    mc.stopPlaying();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the shared player only when sound is enabled; onResume restarts the background
        // track.
        if (PreferenceData.getSound(FirstMainActivity.this)) {
            if (mc != null) {
                mc.pausePlaying();
            }
        }
        super.onPause();
    }

    /**
     * Pending menu action: "Play", "Setting", "Score" or empty. It is set by the buttons and
     * cleared wherever the action finally runs.
     */
    String mFlag = "";

    @Override
    protected void onResume() {
        // The pending action is cleared where it runs, not here: the ad's close can arrive after
        // this screen resumes. A new interstitial is requested each time.
        if (PreferenceData.getSound(FirstMainActivity.this)) {
            if (mc != null) {
                mc.startPlayingRepeatedly(R.raw.backgroundmusic);
            }
        }
        setupInterstialAd();
        super.onResume();
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Online with a loaded interstitial, it only shows the ad, and onAdClosed does the rest. So a
     * plain back press in that case finishes the activity after the ad instead of showing the exit
     * dialog. With no ad loaded, or offline, the pending action runs at once and the flag is
     * cleared. An empty flag opens the exit dialog.
     */
    @Override
    public void onBackPressed() {

        if (ClsComman.isNetworkAvailable(FirstMainActivity.this)) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                if (mFlag.equals("Play")) {
                    startActivity(new Intent(FirstMainActivity.this, ActivityMain.class));
                    mFlag = "";
                } else if (mFlag.equals("Setting")) {
                    AlertdialogsClass alertdialogsClass = new AlertdialogsClass(FirstMainActivity.this);
                    alertdialogsClass.settingDialog();
                    mFlag = "";
                } else if (mFlag.equals("Score")) {
                    AlertdialogsClass alertdialogsClass = new AlertdialogsClass(FirstMainActivity.this);
                    alertdialogsClass.highestScoreDialog();
                    mFlag = "";
                } else {
                    ExitAlertDialogBox();
                }
            }
        } else {
            if (mFlag.equals("Play")) {
                startActivity(new Intent(FirstMainActivity.this, ActivityMain.class));
                mFlag = "";
            } else if (mFlag.equals("Setting")) {
                AlertdialogsClass alertdialogsClass = new AlertdialogsClass(FirstMainActivity.this);
                alertdialogsClass.settingDialog();
                mFlag = "";
            } else if (mFlag.equals("Score")) {
                AlertdialogsClass alertdialogsClass = new AlertdialogsClass(FirstMainActivity.this);
                alertdialogsClass.highestScoreDialog();
                mFlag = "";
            } else {
                ExitAlertDialogBox();
            }
        }
    }
}
