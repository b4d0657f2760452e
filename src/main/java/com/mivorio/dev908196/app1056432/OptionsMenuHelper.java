/*
 * Static helpers the screens share for menu handling and for finding a screen's place in the
 * section list.
 */
package com.mivorio.dev908196.app1056432;

import android.app.Activity;
import android.view.MenuItem;

import java.util.Arrays;

public final class OptionsMenuHelper {

    private OptionsMenuHelper() {
    }

    /**
     * Up finishes the screen; any other item is left to the caller.
     */
    public static boolean handleItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The screen's position in its getActivityClasses(), whose names are relative to the package;
     * -1 when it is not listed.
     */
    public static int getContentId(MivorioActivity activity) {
        // Example: class a.b.Gallery223507 in package a.b gives "Gallery223507"; the substring
        // assumes the class sits directly under the package name.
        String className = activity.getClass().getName()
                .substring(activity.getPackageName().length() + 1);
        // DashboardTest gets -1 for the viewer screen and 0 for the gallery.
        return Arrays.asList(activity.getActivityClasses()).indexOf(className);
    }
}
