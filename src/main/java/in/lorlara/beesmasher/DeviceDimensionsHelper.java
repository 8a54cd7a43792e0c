package in.lorlara.beesmasher;

import android.content.Context;

public class DeviceDimensionsHelper {

    // Display height in pixels
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // Display width in pixels
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
