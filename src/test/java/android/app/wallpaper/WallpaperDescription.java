package android.app.wallpaper;

/**
 * Host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its method signatures, and the SDK 35 jar does not hold it, so WallpaperManager could
 * not load under the tests without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
