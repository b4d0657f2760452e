/*
 * Static queries about the current screen's size class and width.
 */
package com.mivorio.dev908196.app1056432;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits out of screenLayout; LARGE and XLARGE both count as tablets.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        // The width is in pixels and changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
