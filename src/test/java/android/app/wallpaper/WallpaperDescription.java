package android.app.wallpaper;

/**
 * Placeholder for an Android 16 (SDK 36) class that the SDK 35 runtime lacks. Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its fields and method signatures, so without it
 * WallpaperManager fails to load (NoClassDefFoundError) on SDK 35. The shadow only touches it
 * when a description is passed, which the app never does.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
