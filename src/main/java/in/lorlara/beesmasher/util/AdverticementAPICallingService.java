/*
 * Background service that asks a remote SOAP service for this app's ad identifiers and stores
 * them. Each start runs fetchAdIds, which checks connectivity and launches FetchAdIdsTask; the
 * task calls the service off the UI thread, then on the UI thread saves the three IDs through
 * SharePrefrClass and stops the service.
 */
package in.lorlara.beesmasher.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdverticementAPICallingService extends Service {
    Context context;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        fetchAdIds();
        return START_NOT_STICKY;
    }
    public void fetchAdIds()
    {
        context =  getApplicationContext();
        if (ClsComman.isNetworkAvailable(context)) {
            // The first argument is the SOAP method name and the rest are name/value pairs, here a
            // single AppID pair. Without a network no task is started.
            new FetchAdIdsTask().execute("getAppDetail", "AppID",  ClsComman.APP_ID);
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class FetchAdIdsTask extends AsyncTask<String, Void, Boolean> {
        boolean noInternet = false;
        String response = "";
        JSONObject jsonObject;

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                response = ClsComman.CallWebserviceApps(params);
                Log.e("response", "RESPONSE " + response);
                // Both an error marker in the reply and the InternetProblem sentinel count as
                // failure.
                if(response.contains("[{'Error':'Error'}]"))
                {
                    noInternet = true;
                    return false;
                }
                else if (response.equals(ClsComman.InternetProblem)) {
                    noInternet = true;
                    return false;
                } else {
                    noInternet = false;
                    jsonObject = new JSONObject(response);
                    // Any reply that parses as JSON with a Message field succeeds whatever the
                    // message says; an empty reply, which the call returns on other errors, fails
                    // to parse and lands in the catch as false.
                    if (jsonObject.getString("Message").equals("")) {
                        return true;
                    } else {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                try {
                    // Data holds a JSON object encoded as a string, so it is parsed a second time;
                    // UnitID, BannerID and IntrustrialID go into the app, banner and interstitial
                    // slots.
                    JSONObject jsonObjectt=new JSONObject( jsonObject.getString("Data"));
                    SharePrefrClass sharedPrefrClass=new SharePrefrClass(context);
                    sharedPrefrClass.addData(jsonObjectt.getString("UnitID"),jsonObjectt.getString("BannerID"),jsonObjectt.getString("IntrustrialID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            stopSelf();
        }

        @Override
        protected void onCancelled() {

        }
    }
}
