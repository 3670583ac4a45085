package android.app.wallpaper;

/**
 * Host glue, not app code: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
 * which the SDK 35 android-all jar lacks, so WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}
