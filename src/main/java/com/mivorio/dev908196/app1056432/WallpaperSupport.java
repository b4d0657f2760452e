/*
 * Static wallpaper helpers; the other setter is whatever activity handles the system set-wallpaper
 * intent.
 */
package com.mivorio.dev908196.app1056432;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Below API 9 the wallpaper is written directly instead of through the Set-as chooser.
     */
    public static boolean useSetAsChooser() {
        // A constant false in the shown code.
        return false;
    }

    /**
     * Whether some activity handles ACTION_SET_WALLPAPER.
     */
    public static boolean hasAlternativeSetter() {
        // resolveActivity gives null when no activity handles the intent; it needs
        // MivorioApplication.onCreate to have run, since it uses the static instance.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openAlternativeSetter(Activity activity) {
        // Started from the given activity rather than the application, so no new-task flag is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
