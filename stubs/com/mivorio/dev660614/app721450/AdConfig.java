/*
 * Stand-in for the ads layer's configuration: the placements the screens ask for. No ad network is
 * bundled (see AdHelper).
 */
package com.mivorio.dev660614.app721450;

public final class AdConfig {
    public enum Placement {
        CONTENT
    }
}
