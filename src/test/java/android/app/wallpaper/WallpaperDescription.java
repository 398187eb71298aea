package android.app.wallpaper;

/**
 * Stand-in for the Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names in
 * its signatures; the SDK 35 framework jar lacks it, so WallpaperManager would not load in tests.
 */
public final class WallpaperDescription {
}
