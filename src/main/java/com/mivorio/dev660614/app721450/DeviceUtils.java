/*
 * Answers screen-size questions from the context's resources; screenWidth follows rotation, while
 * the smallest width that isTablet reads does not.
 */
package com.mivorio.dev660614.app721450;

import android.content.Context;

public final class DeviceUtils {

    /** A tablet's smaller side is at least 600dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The screen's current width in pixels. */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
