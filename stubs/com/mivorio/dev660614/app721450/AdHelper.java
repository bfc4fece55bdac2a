/*
 * Stand-in for the ads layer: no ad network is bundled with the app, so no ad is ever loaded or
 * shown. Every call returns at once and leaves the given layout as the screen left it.
 */
package com.mivorio.dev660614.app721450;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    public static void loadBannerAd(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
    }

    public static void onActivityCreated() {
    }

    public static void resetInterstitialState() {
    }
}
