/*
 * Each check asks the package manager, through the application instance, whether any activity
 * resolves the intent, so MivorioApplication must be created first. openAlternativeSetter always
 * goes through a titled chooser.
 */
package com.mivorio.dev660614.app721450;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo reaches the wallpaper: "Set as" (ACTION_ATTACH_DATA) hands it to an app that takes
 * it, and the system's wallpaper picker (ACTION_SET_WALLPAPER) is the other setter.
 */
public final class WallpaperHelper {

    public static boolean supportsSetAs() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasAlternativeSetter() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openAlternativeSetter(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
