/*
 * Static helpers that store and read the sound, vibration, player name and highest score settings
 * in the app's default shared preferences. Each setter opens an editor, writes one key named in
 * Constant and commits it synchronously; each getter supplies its own default when the key is
 * absent.
 */
package in.lorlara.beesmasher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {





	public static SharedPreferences getSharedPreferences(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx);
	}
	
	/**
	 * The boxed Boolean is unboxed by putBoolean, so passing null throws NullPointerException.
	 */
	public static void setSound(Context ctx ,Boolean sound) {
	  SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
	  editor.putBoolean(Constant.bsound ,sound);
	  editor.commit();
	}
    public static Boolean getSound(Context ctx) {
	  return getSharedPreferences(ctx).getBoolean(Constant.bsound ,true);
	}
    public static void setPlayerName(Context ctx ,String name) {
	  SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
	  editor.putString(Constant.playerName ,name);
	  editor.commit();
	}
    public static String getPlayerName(Context ctx) {
	  // Before any name is saved this returns "Player"; sound and vibration default to on and the
	  // highest score to 0.
	  return getSharedPreferences(ctx).getString(Constant.playerName ,"Player");
	}
    public static void setVibration(Context ctx ,Boolean vibration) {
	  SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
	  editor.putBoolean(Constant.bvibration ,vibration);
	  editor.commit();
	}
    public static Boolean getVibration(Context ctx) {
	  return getSharedPreferences(ctx).getBoolean(Constant.bvibration ,true);
	}
    public static void setHighestScore(Context ctx ,int x) {
	  SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
	  editor.putInt(Constant.highestscore ,x);
	  editor.commit();
	}
    public static int getHighestScore(Context ctx) {
	  return getSharedPreferences(ctx).getInt(Constant.highestscore ,0);
	}
	
}
