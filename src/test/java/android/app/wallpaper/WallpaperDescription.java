package android.app.wallpaper;

/** Host part: Robolectric's WallpaperManager shadow names this SDK 36 class, which the SDK 35 jar lacks. */
public final class WallpaperDescription {
}
