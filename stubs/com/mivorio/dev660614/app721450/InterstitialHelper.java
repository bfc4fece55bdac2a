/*
 * Stand-in for the ad network's interstitial: no ad network is bundled, so none ever loads, is
 * ready or shows, and InterstitialHelperBase.show runs its action at once.
 */
package com.mivorio.dev660614.app721450;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean canShowIn(Activity callingActivity) {
        return false;
    }

    @Override
    protected int getLoadState() {
        return ActionTiming.ON_SUCCESS_OR_FAILURE;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean isShowing() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void load() {
    }
}
