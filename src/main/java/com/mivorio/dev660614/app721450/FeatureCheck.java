/*
 * Reports whether this device and user allow the wallpaper to be set, and builds the chooser that
 * shares the app. The wallpaper check goes through the application instance, so
 * MivorioApplication.onCreate must have run first.
 */
package com.mivorio.dev660614.app721450;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/** What this device lets the gallery do, and the share of the app itself. */
public final class FeatureCheck {

    /** True when the device has no wallpaper, or this user may not set it. */
    public static boolean isWallpaperUnsupported() {
        // The two WallpaperManager queries do not exist before Android N, so older devices count
        // as supported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /** A chooser that shares the app's name and its store page. */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The link is built from the running package name, so it always matches the installed
        // package.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
