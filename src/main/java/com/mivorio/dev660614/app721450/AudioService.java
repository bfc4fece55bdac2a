/*
 * Only a holder for State, the four playback states a broadcast can name.
 */
package com.mivorio.dev660614.app721450;

/** The playback states that InterstitialHelperBase.AudioServiceReceiver reads from a broadcast. */
public final class AudioService {
    public enum State {
        Preparing, Stopped, Playing, Paused
    }
}
