package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, and android-all 35 lacks it, so WallpaperManager cannot load without it.
 * Nothing constructs or calls it.
 */
public final class WallpaperDescription {
}
