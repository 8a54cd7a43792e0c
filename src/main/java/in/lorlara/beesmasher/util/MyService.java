/*
 * Background service that reports a click to the remote SOAP service and then stops.
 * onStartCommand reads the clicked app ID and type from the intent extras KEY1 and type,
 * reportClick checks connectivity and launches ReportClickTask, and the task stops the service
 * when it finishes, whatever the outcome.
 */
package in.lorlara.beesmasher.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

public class MyService extends Service {
    Context context;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e("My Service ", " Called " + intent.getStringExtra("KEY1"));
        reportClick(intent.getStringExtra("KEY1"),intent.getStringExtra("type"));
        return START_NOT_STICKY;
    }
    public void reportClick(String clickedAppID,String type)
    {
        context =  getApplicationContext();
        if (ClsComman.isNetworkAvailable(context)) {
            // Only the exact type "Notification" is passed through; any other type is sent as an
            // empty string, and a missing type extra makes equals throw NullPointerException.
            if(type.equals("Notification")) {
                new ReportClickTask().execute("InsertAppClick", "AppID", ClsComman.APP_ID, "ClickedAppID", clickedAppID,"type","Notification");
            }
                else{
                new ReportClickTask().execute("InsertAppClick", "AppID", ClsComman.APP_ID, "ClickedAppID", clickedAppID,"type","");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class ReportClickTask extends AsyncTask<String, Void, Boolean> {
        boolean noInternet = false;
        String response = "";

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                response = ClsComman.CallWebserviceApps(params);
                Log.e("response", "RESPONSE " + response);
                // Failure means an error marker or the InternetProblem sentinel; any other reply,
                // including the empty string the call returns on other exceptions, counts as
                // success.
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
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            stopSelf();
        }

        @Override
        protected void onCancelled() {

        }
    }
}
