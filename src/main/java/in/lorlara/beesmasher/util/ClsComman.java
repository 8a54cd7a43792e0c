/*
 * Shared helpers for ads, connectivity and SOAP calls. GetAdRequest builds the ad request that
 * LoadInterstitial uses, and ShowInterstitial displays the loaded ad. CallWebservice and
 * CallWebserviceApps build the same kind of request and differ only in the endpoint; the
 * background services call the second one after isNetworkAvailable passes. The call methods never
 * return null: they report network failures with the InternetProblem sentinel and other failures
 * with an empty string.
 */
package in.lorlara.beesmasher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ClsComman {

    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String URL = "http://app8.service-host.example/service.asmx";
    public static final String URLAPP= "http://admin.service-host.example/service.asmx";
    public static final String APPID = "91";
    public static final String DATE = "30/06/2017";

    public static final String PACKAGE = "com.example.tatooeditor";

    /**
     * Returned in place of a reply when the host cannot be resolved or the socket fails; callers
     * compare against it with equals.
     */
    public static final String InternetProblem = "NetworkException";

    public static String SOAP_ACTION_PRE = "http://tempuri.org/";

    public static String ADV_APP_ID="ca-app-pub-0000000000000000~0000000000";
    public static String ADV_BANNER_ID="ca-app-pub-0000000000000000/0000000000";
    public static String ADV_INTERSTITIAL_ID="ca-app-pub-0000000000000000/0000000001";
    /**
     * Sent as the AppID value by the click-reporting and ad-ID services.
     */
    public static String APP_ID="91";

    /**
     * Registers a fixed set of devices as test devices, so those devices receive test ads.
     */
    public static AdRequest GetAdRequest() {
        AdRequest.Builder bld = new AdRequest.Builder();
        bld.addTestDevice("639AD835AC9393FD7D542BD32E1FB8B3");
        bld.addTestDevice("D733942A5AEF16769ECF4467113F2183");
        bld.addTestDevice("4D578CAB99046AA46FD5B2004A422573");
        bld.addTestDevice("62DD5E670F1BFB812B472F9901DF1928");
        AdRequest ad = bld.build();
        return ad;
    }
    /**
     * Shows the ad only when it exists and has finished loading, and returns whether it was shown.
     */
    public static boolean ShowInterstitial(InterstitialAd mInterstitialAd) {
        if(mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }
    /**
     * Starts an asynchronous load; unlike ShowInterstitial, a null ad throws NullPointerException
     * here.
     */
    public static void LoadInterstitial(InterstitialAd mInterstitialAd){
        mInterstitialAd.loadAd(GetAdRequest());
    }
    /**
     * params[0] is the SOAP method name and the rest alternate property name and value; the same
     * name, prefixed with the namespace URI, forms the SOAP action.
     */
    public static String CallWebservice(String... params) throws Exception {
        String responseStr = "";
        try {
            SoapObject request = new SoapObject(NAMESPACE, params[0]);
            Log.d("SERVICE", "SERVICE " + params[0]);
            // Steps through pairs: for ("getAppDetail", "AppID", "91") the loop adds AppID=91 at
            // i=1 and stops at i=3. A trailing name without a value makes params[i + 1] run past
            // the array, which the generic catch turns into an empty reply.
            for (int i = 1; i < params.length; i += 2) {
                // Only non-empty values are logged, but every pair is added to the request, null
                // values included.
                if (params[i + 1] != null && params[i + 1].length() > 0) {
                    Log.d("SERVICE", "PARAM " + params[i] + "=" + params[i + 1]);
                }
                request.addProperty(params[i], params[i + 1]);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            envelope.encodingStyle = "UTF-8";
            // Makes ksoap2 serialise the request the way .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(URL);
            Log.i("URL", URL);
            ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            ht.call(SOAP_ACTION_PRE + params[0], envelope);
            // The reply must be a primitive; any other response type throws ClassCastException and
            // ends in the empty-string path.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            responseStr = response.toString();
        } catch (UnknownHostException e) {
            Log.i("Error message", e.getMessage());
            responseStr = InternetProblem;
        } catch (SocketException e) {
            Log.i("Error message", e.getMessage());
            responseStr = InternetProblem;
        } catch (Exception e) {
            Log.i("Error message", e.getMessage());
        }
        return responseStr;
    }
    /**
     * Returns true as soon as any network reported by the connectivity service is in the CONNECTED
     * state; a missing service, a null list or no connected entry all give false.
     */
    public static boolean isNetworkAvailable(Context  mActivity) {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.d("isNetworkAvailable", " connectivity is null");
        } else {
            Log.d("isNetworkAvailable", " connectivity is not null");
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                Log.d("isNetworkAvailable", " info is not null");
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    } else {
                        Log.d("isNetworkAvailable", " info[" + i
                                + "] is not connected");
                    }
                }
            } else {
                Log.d("isNetworkAvailable", " info is null");
            }
        }
        return false;
    }
    /**
     * Same request building and error mapping as CallWebservice, sent to the URLAPP endpoint
     * instead of URL.
     */
    public static String CallWebserviceApps(String... params) throws Exception {
        String responseStr = "";
        try {
            SoapObject request = new SoapObject(NAMESPACE, params[0]);
            Log.d("SERVICE", "SERVICE " + params[0]);
            for (int i = 1; i < params.length; i += 2) {
                if (params[i + 1] != null && params[i + 1].length() > 0) {
                    Log.d("SERVICE", "PARAM " + params[i] + "=" + params[i + 1]);
                }
                request.addProperty(params[i], params[i + 1]);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            envelope.encodingStyle = "UTF-8";
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(URLAPP);
            Log.i("URL", URLAPP);
            ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            ht.call(SOAP_ACTION_PRE + params[0], envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            responseStr = response.toString();
        } catch (UnknownHostException e) {
            Log.i("Error message", e.getMessage());
            responseStr = InternetProblem;
        } catch (SocketException e) {
            Log.i("Error message", e.getMessage());
            responseStr = InternetProblem;
        } catch (Exception e) {
            Log.i("Error message", e.getMessage());
        }
        return responseStr;
    }
}
