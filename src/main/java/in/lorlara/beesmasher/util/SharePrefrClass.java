/*
 * Keeps the three advertising identifiers in the private "sp_adv" preferences file. addData writes
 * them together, the getters read them back with an empty-string default, and isContains tells
 * whether all three are present and non-empty.
 */
package in.lorlara.beesmasher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharePrefrClass {

    Context mContext;
    SharedPreferences sharedPrefs;
    public static final String ADV_APP_ID="adv_app_id";
    public static final String ADV_BANNER_ID="adv_banner_id";
    public static final String ADV_INTER_ID="adv_inter_id";
    public SharePrefrClass(Context context){
        this.mContext=context;
        // The file is opened once per instance and shared by addData and every getter.
        sharedPrefs=context.getSharedPreferences("sp_adv", Context.MODE_PRIVATE);
    }
    public void addData(String advAppID,String advBannerId,String advInterId){
        SharedPreferences.Editor ed=sharedPrefs.edit();
        ed.putString(ADV_APP_ID,advAppID);
        ed.putString(ADV_BANNER_ID,advBannerId);
        ed.putString(ADV_INTER_ID,advInterId);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new IDs.
        ed.apply();
    }
    public String getAdvAppId(){
        Log.e("Tag","getAdvAppId "+sharedPrefs.getString(ADV_APP_ID,""));
        return sharedPrefs.getString(ADV_APP_ID,"");
    }
    public String getAdvBannerId(){
        Log.e("Tag","getAdvBannerId "+sharedPrefs.getString(ADV_BANNER_ID,""));
        return sharedPrefs.getString(ADV_BANNER_ID,"");
    }
    public String getAdvInterId(){
        Log.e("Tag","getAdvInterId "+sharedPrefs.getString(ADV_INTER_ID,""));
        return sharedPrefs.getString(ADV_INTER_ID,"");
    }

    public SharedPreferences getSharedPrefs() {
        return sharedPrefs;
    }
    public boolean isContains(){
        // True only when every key exists and none holds an empty string; for example, a saved
        // empty banner ID gives false even though all three keys exist.
        if((sharedPrefs.contains(ADV_APP_ID)) && (!sharedPrefs.getString(ADV_APP_ID,"").equals("")) && (!sharedPrefs.getString(ADV_BANNER_ID,"").equals("")) && (!sharedPrefs.getString(ADV_INTER_ID,"").equals("")) &&
                (sharedPrefs.contains(ADV_BANNER_ID)) && (sharedPrefs.contains(ADV_INTER_ID)) &&
                (!sharedPrefs.getString(ADV_APP_ID,"").equals(null)) &&
                (!sharedPrefs.getString(ADV_BANNER_ID,"").equals(null)) &&
                (!sharedPrefs.getString(ADV_INTER_ID,"").equals(null))){
            Log.e("Tag","isContains True ");
            return true;}
        Log.e("Tag","isContains False ");
        return false;
    }
}
