/*
 * Stores the theme choice as an int in the default shared preferences. MivorioActivity reads it to
 * pick its theme, and the background image menu item flips it and recreates the activity so the
 * new theme takes effect.
 */
package com.mivorio.dev660614.app721450;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/** The app's settings, kept in its default shared preferences, and the menu items that change them. */
public final class AppSettings {
    static final String THEME_INDEX = "theme_index";

    /** 0: themes with the background image; 1: themes without it. */
    public static int getThemeIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(THEME_INDEX, 0);
    }

    /** The background image item switches the theme and recreates the screen; other items are not handled. */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.background_image) {
            return false;
        }
        // 1 - index turns 0 into 1 and 1 into 0. apply updates the in-memory preferences at once,
        // so the recreated activity already reads the new index.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt(THEME_INDEX, 1 - getThemeIndex(activity)).apply();
        activity.recreate();
        return true;
    }
}
