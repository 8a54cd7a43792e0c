/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived passes the
 * message string to createNotification, which parses it into a one-element JSON array kept in a
 * field, calls sendNotification and then sends a broadcast. The parse must come first, because
 * sendNotification reads index 0 of that array for the title, text, image address and notification
 * ID. The remaining methods read the top running task or a private preferences value and are not
 * called on this path.
 */
package in.lorlara.beesmasher.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.lorlara.beesmasher.FirstMainActivity;
import in.lorlara.beesmasher.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    String tempString;
    private static final String TAG = "MyAndroidFCMService";
    private NotificationManager mNotificationManager;
    JSONArray notificationJsonData = null;

    /**
     * Only the "message" entry of the data payload is used; when it is absent the null value fails
     * inside createNotification's try and nothing is shown.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Notification message payload

        createNotification(remoteMessage.getData().get("message"));

    }

    private void createNotification(String messageBody) {
        try {
            if (!messageBody.isEmpty()) {
                tempString = messageBody;

                Log.e("JSON DATA string", "JSON DATA" + tempString);

                if (tempString != null && tempString.length() > 0) {
                    // A body that is not a JSON object throws here, skipping both the notification
                    // and the broadcast.
                    JSONObject jsonObject = new JSONObject(tempString);
                    notificationJsonData = new JSONArray();
                    notificationJsonData.put(jsonObject);
                    Log.i("JSON DATA", "JSON DATA in Array" + notificationJsonData.toString());
                }
                sendNotification(tempString, true);
                // The broadcast action is the package name followed by ".MainActivity", sent after
                // the notification is posted.
                Intent NotifyIntent = new Intent(getPackageName()+".MainActivity");
                sendBroadcast(NotifyIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(String msg, boolean flag) {
        try {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(this, FirstMainActivity.class);
            Bitmap remote_picture = null;

            String TitleMsg = "";
            String DetailMsg = "";
            String imgUrl = "";
            String notificationID = "";

            // With flag set, all five keys must exist in the payload. getString throws for a
            // missing one, including AppURL whose value is discarded, and the outer catch then
            // drops the notification.
            if (flag) {
                TitleMsg = notificationJsonData.getJSONObject(0).getString(
                        "Title");
                DetailMsg = notificationJsonData.getJSONObject(0).getString(
                        "Description");
                imgUrl = notificationJsonData.getJSONObject(0).getString(
                        "ImageURL");
                notificationID = notificationJsonData.getJSONObject(0).getString(
                        "NotificationID");
                notificationJsonData.getJSONObject(0).getString(
                        "AppURL");

            } else if (!flag) {
                // Without flag, the raw message becomes the title and the fixed ID 1 is used.
                TitleMsg = msg;
                DetailMsg = "";
                imgUrl = "";
                notificationID = "1";

            }
            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.setBigContentTitle(TitleMsg);
            notiStyle.setSummaryText(DetailMsg);

            try {
                // The picture is downloaded synchronously on the thread that delivered the
                // message; an I/O failure leaves the picture null and the notification goes out
                // without it.
                if (!imgUrl.equals("")) {
                    InputStream pictureStream = (InputStream) new URL(imgUrl).getContent();
                    remote_picture = BitmapFactory.decodeStream(pictureStream);
                    pictureStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Tapping opens FirstMainActivity with From set to "NotiticationPage" and the payload
            // as a string; an empty array gives an empty extra instead.
            Intent notificationIntent = new Intent(this, FirstMainActivity.class);
            notificationIntent.putExtra("From", "NotiticationPage");
            if (notificationJsonData.length() > 0) {
                notificationIntent.putExtra(
                        "NotificationJSONObject",
                        notificationJsonData.getJSONObject(0).toString());
            } else {
                notificationIntent.putExtra("NotificationJSONObject", "");
            }
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            notiStyle.bigPicture(remote_picture);
            // The back stack is built from FirstMainActivity's declared parents. Request code 0
            // with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new notification replaces
            // the extras seen by taps on older ones.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(FirstMainActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent contentIntent = stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Uri sound_uri = Uri.parse("android.resource://" + getPackageName()
                    + "/" + R.raw.tone);
            int color = this.getResources().getColor(R.color.colorPrimary);
            NotificationCompat.Builder mBuilder =
                    new android.support.v7.app.NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.eristalis_1)
                            .setContentTitle(TitleMsg)
                            .setContentText(DetailMsg)
                            .setSound(sound_uri)
                            .setColor(color);

            // A non-empty title is shown as expanded text; a downloaded picture then replaces that
            // style with the big-picture one.
            if (!TitleMsg.equals("")) {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(TitleMsg));
            }
            mBuilder.setContentIntent(contentIntent);

            mBuilder.setAutoCancel(true);
            if (remote_picture != null)
                mBuilder.setStyle(notiStyle);
            // The NotificationID string becomes the notification ID, so a payload with "7"
            // replaces any notification already shown as 7; a non-numeric ID throws and nothing is
            // posted.
            mNotificationManager.notify(Integer.parseInt(notificationID), mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the package of the activity on top of the most recent task; an empty task list makes
     * get(0) throw IndexOutOfBoundsException.
     */
    public String checkPackageName() {

        ActivityManager activityManager = (ActivityManager) getApplication()
                .getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
                .getRunningTasks(1);

        String ClassName = runningTaskInfo.get(0).topActivity.getPackageName();
        Log.d("PACKAGE", "PACKAGE " + ClassName);
        return ClassName;
    }
    /**
     * Same lookup as checkPackageName, but returns the top activity's class name.
     */
    public String checkClassName() {

        ActivityManager activityManager = (ActivityManager) getApplication()
                .getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
                .getRunningTasks(1);

        String ClassName = runningTaskInfo.get(0).topActivity.getClassName();
        Log.d("PACKAGE", "PACKAGE " + ClassName);
        return ClassName;
    }
    /**
     * Reads a string from the private "Customer_Data" preferences file, giving an empty string
     * when the key is missing.
     */
    public String getClassLevelSeesion(String VariableName) {
        SharedPreferences sp = getSharedPreferences("Customer_Data", MODE_PRIVATE);
        Log.i("CLASS SESION NAME", VariableName);
        Log.i("CLASS SESION VALUE", sp.getString(VariableName, ""));
        return sp.getString(VariableName, "");
    }

}
