/*
 * Checks two things. First, that InterstitialHelperBase.show runs its action when each
 * ActionTiming value says, using a stub whose load state and readiness are fixed. Second, that
 * Glide, built for the test application, takes the decode format that the manifest's module sets.
 */
package com.mivorio.dev660614.app721450;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsAndGlideTest {

    /** An interstitial whose load state and readiness the test sets. */
    static class TimedInterstitial extends InterstitialHelperBase {
        int loadState;
        boolean ready;

        TimedInterstitial(int loadState, boolean ready) {
            this.loadState = loadState;
            this.ready = ready;
        }

        /**
         * Enabled, allowed and not already showing, so only loadState and ready steer show.
         */
        @Override protected boolean canShowIn(Activity callingActivity) { return true; }
        @Override protected int getLoadState() { return loadState; }
        @Override protected boolean isEnabled() { return true; }
        @Override protected boolean isShowing() { return false; }
        @Override protected boolean isReady() { return ready; }
        @Override protected void load() { }
    }

    private static int[] runs(TimedInterstitial interstitial) {
        // A one-element array lets the lambda count runs; callers read it after later callbacks to
        // see deferred runs.
        final int[] runs = {0};
        interstitial.show(() -> runs[0]++);
        return runs;
    }

    @Test
    public void showRunsTheActionWhenTheLoadStateSays() {
        assertEquals(1, runs(new TimedInterstitial(ActionTiming.IMMEDIATE, true))[0]);
        assertEquals(1, runs(new TimedInterstitial(ActionTiming.AFTER_SHOW, true))[0]);
        // Not ready: nothing will show, so the action runs at once whatever the state.
        assertEquals(1, runs(new TimedInterstitial(ActionTiming.ON_SUCCESS, false))[0]);

        TimedInterstitial onSuccess = new TimedInterstitial(ActionTiming.ON_SUCCESS, true);
        int[] successRuns = runs(onSuccess);
        // Ready with ON_SUCCESS, so the action waits for a callback.
        assertEquals(0, successRuns[0]);
        onSuccess.onShowFailed();
        // A failure alone does not release an ON_SUCCESS action.
        assertEquals(0, successRuns[0]);
        onSuccess.onShowSucceeded();
        onSuccess.onShowSucceeded();
        // Two successes still give one run, so a pending action is used only once.
        assertEquals(1, successRuns[0]);

        TimedInterstitial either = new TimedInterstitial(ActionTiming.ON_SUCCESS_OR_FAILURE, true);
        int[] eitherRuns = runs(either);
        assertEquals(0, eitherRuns[0]);
        either.onShowFailed();
        // With ON_SUCCESS_OR_FAILURE, the failure callback runs the action.
        assertEquals(1, eitherRuns[0]);
    }

    @Test
    public void glideAppliesTheManifestModule() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // The field is private to Glide, so reflection reads it; if Glide renames it, this test
        // fails.
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(glide));
    }
}
