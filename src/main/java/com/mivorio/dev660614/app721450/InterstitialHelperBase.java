/*
 * Base class for interstitial ad helpers. Subclasses report readiness, showing state, enablement
 * and an ActionTiming value through getLoadState, and show() uses that value to decide when the
 * caller's follow-up Runnable runs relative to the ad. The stored action is cleared after it runs,
 * so each stored action runs at most once, either from show() or later from onShowSucceeded or
 * onShowFailed. Each of these paths also resets AdHelper's interstitial state. Static fields hold
 * one shared audio broadcast receiver, its LocalBroadcastManager, and the audio item captured when
 * playback pauses.
 */
package com.mivorio.dev660614.app721450;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
	static AudioServiceReceiver audioReceiver = null;
	static boolean awaitingAudio = false;
	static AudioItem lastAudioItem = null;
	static LocalBroadcastManager localBroadcastManager;
	static Context appContext = null;
	private Runnable pendingAction;
	boolean enabled = true;

    protected abstract boolean canShowIn(Activity callingActivity);

    /**
     * A failed unregister is only logged; the field is cleared either way, so a repeat call does
     * nothing. localBroadcastManager must be set whenever audioReceiver is non-null.
     */
    static void unregisterAudioReceiver() {
        if (InterstitialHelperBase.audioReceiver != null) {
            try {
                InterstitialHelperBase.localBroadcastManager.unregisterReceiver(InterstitialHelperBase.audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            InterstitialHelperBase.audioReceiver = null;
        }
    }

    protected abstract int getLoadState();

    protected abstract boolean isEnabled();

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	/**
	 * IMMEDIATE runs the action before readiness is checked. AFTER_SHOW or a not-ready ad runs it
	 * right away. With ON_SUCCESS and a ready ad, the action waits for onShowSucceeded. The return
	 * value is isReady() itself.
	 */
	public final boolean show(Runnable postDismiss) {
		this.pendingAction = postDismiss;
		boolean interstitialShown = false;
		if (getLoadState() == ActionTiming.IMMEDIATE) {
			runPendingAction();
			AdHelper.resetInterstitialState();
		}
		interstitialShown = isReady();
		if ((!interstitialShown) || getLoadState() == ActionTiming.AFTER_SHOW) {
			runPendingAction();
			AdHelper.resetInterstitialState();
		}
		return interstitialShown;
	}
	protected abstract boolean isShowing();

    protected abstract boolean isReady();

    protected abstract void load();

    protected void onDismissed() {

    }

    protected final void onShowSucceeded() {
        if ((getLoadState() == ActionTiming.ON_SUCCESS) || (getLoadState() == ActionTiming.ON_SUCCESS_OR_FAILURE)) {
            runPendingAction();
        }
        AdHelper.resetInterstitialState();
    }

    protected final void onShowFailed() {
        if (getLoadState() == ActionTiming.ON_SUCCESS_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.resetInterstitialState();
    }
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String extra;

            if (intent != null && "".equals(intent.getAction())) {
                extra = intent.getStringExtra("");

                // valueOf needs the extra to name a State constant exactly; a null or unknown
                // value throws.
                switch (AudioService.State.valueOf(extra)) {
                    case Preparing:
                    case Stopped:
                    case Playing:
                        break;
                    case Paused:
                        // The item is captured only while awaitingAudio is set, and the flag is
                        // cleared so only the first pause after that is recorded.
                        if (InterstitialHelperBase.awaitingAudio) {
                            InterstitialHelperBase.lastAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingAudio = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
