/*
 * Wraps each start in a Runnable for one shared helper, which decides whether it runs at once or
 * after an interstitial.
 */
package com.mivorio.dev660614.app721450;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens through the interstitial helper, which runs the start when its load state says. */
public final class Navigator {
    /**
     * Not final and package-visible, so code in this package can swap the helper.
     */
    static InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    public static void startActivity(final Activity activity, final Intent intent) {
        interstitialHelper.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
