/*
 * Screen-size and unit helpers: sizes come from the activity's default display metrics, and dp2px
 * scales by the density of the context's resources.
 */
package com.fendemex.xiaomi.boot.ad.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityTool {

    /** The screen's height in px. */
    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    /** The screen's width in px. */
    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 15 dp at
        // density 2.625 is 39.375 + 0.5, which truncates to 39.
        return (int) (dpValue * scale + 0.5f);
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
