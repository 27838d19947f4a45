// Test-only stand-in: android-all 35 lacks this API 36 class, which Robolectric 4.18.1's ShadowWallpaperManager names.
package android.app.wallpaper;

/**
 * An empty final class: the name resolves, but it has no members to call and cannot be extended.
 */
public final class WallpaperDescription {
}
