// Stand-in for the host: an empty class of SDK 36 that Robolectric 4.18.1's WallpaperManager shadow
// names, so that WallpaperManager works under Robolectric on SDK 35.
package android.app.wallpaper;

/**
 * Has none of the real SDK class's members.
 */
public final class WallpaperDescription {
}
