/*
 * Publishes itself in a static field during onCreate. Before that, getInstance returns null, and
 * FeatureCheck and WallpaperHelper rely on it.
 */
package com.mivorio.dev660614.app721450;

import android.app.Application;

/** The manifest's application; getInstance() serves code that has no context of its own. */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
