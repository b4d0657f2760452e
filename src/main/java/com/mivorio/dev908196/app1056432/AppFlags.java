/*
 * Two static helpers, one building a share chooser that names the app and its package, the other
 * asking the platform whether this app may set a wallpaper.
 */
package com.mivorio.dev908196.app1056432;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class AppFlags {

    private AppFlags() {
    }

    /**
     * A chooser for a plain-text message that names the app and its package.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }

    /**
     * True when this device does not let the app set a wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        // The set-wallpaper permission query only exists from API 24 (N), so older devices count
        // as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Needs MivorioApplication.onCreate to have run, since the manager is taken from the
        // static application instance and not from a caller's Context.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
