package com.mivorio.dev660614.app721450;

/** When InterstitialHelperBase.show runs its action, as getLoadState answers. */
public final class ActionTiming {
    /** Before the interstitial's readiness is checked. */
    public static final int IMMEDIATE = 0;
    /** Right after show, whether or not an interstitial showed. */
    public static final int AFTER_SHOW = 1;
    /** Once a shown interstitial succeeds. */
    public static final int ON_SUCCESS = 2;
    /** Once a shown interstitial succeeds or fails. */
    public static final int ON_SUCCESS_OR_FAILURE = 3;
}
