/*
 * Helpers shared by the Robolectric tests. They start a screen with a launcher intent, find a
 * gallery's thumbnail views, and build and pick from a thumbnail's long-press menu. They also wait
 * for ImageLoader to fill an image view. Images are checked by comparing centre pixels with the
 * decoded asset, and raw bytes are read for exact comparisons.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Test helpers: start a screen as the launcher does, and wait for its images. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T launch(Class<T> screen) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), screen);
        // setup drives create, start, resume and visible, so the screen is laid out on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the gallery screen with that number as the launcher does. */
    static Activity launchGallery(int gallery) throws ClassNotFoundException {
        // For example, 158289 gives the class Gallery158289 in the test's own package.
        return launch(Class.forName(Screens.class.getPackage().getName() + ".Gallery" + gallery).asSubclass(Activity.class));
    }

    /** The asset folder of the gallery with that number, as the screens name it. */
    static String folder(int gallery) {
        // For 158290 this builds the same folder string Gallery158290_Content passes to
        // PhotoContentActivity.
        return "Gallery" + gallery + "/gallery_821654_495624_" + gallery + "/";
    }

    /** Runs the main looper until the view shows a bitmap that ImageLoader decoded off it. */
    static Bitmap awaitImage(ImageView view) {
        // A ten-second limit. Once it passes, the loop stops and the assertion below fails with
        // "no image arrived".
        long end = System.currentTimeMillis() + 10000;
        Drawable drawable;
        while ((drawable = view.getDrawable()) == null && System.currentTimeMillis() < end) {
            // Runs the posted main-thread tasks, which is where ImageLoader hands its results to
            // the view.
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() == null) {
                // Sleeps only while the view is still empty, giving the decode thread time before
                // the next idle.
                sleep();
            }
        }
        assertTrue("no image arrived", drawable instanceof BitmapDrawable);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    static ImageView thumbnail(Activity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The position must already be laid out, because findViewHolderForAdapterPosition returns
        // null otherwise.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** Builds the long-press menu of the thumbnail at that position. */
    static ContextMenuBuilder longPress(Activity gallery, int position) {
        // Filled by the cell's createContextMenu, the same call a real long press makes.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        ((View) thumbnail(gallery, position).getParent()).createContextMenu(menu);
        return menu;
    }

    /** The long-press menu's item of that group (1: set as wallpaper, 3: share), chosen. */
    static boolean choose(Activity gallery, int position, int group) {
        ContextMenuBuilder menu = longPress(gallery, position);
        for (int i = 0; i < menu.size(); i++) {
            // The first item of that group wins, and the result is whatever the screen's
            // onContextItemSelected returns.
            if (menu.getItem(i).getGroupId() == group) {
                return gallery.onContextItemSelected(menu.getItem(i));
            }
        }
        throw new AssertionError("no menu item of group " + group);
    }

    static byte[] assetBytes(String assetPath) throws IOException {
        try (InputStream stream = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            return readAll(stream);
        }
    }

    static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream. Any count up to 4096 bytes is copied.
        for (int n; (n = stream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Fails unless the bitmap shows the colour of the placeholder photo at that asset path. */
    static void assertShowsAsset(String assetPath, Bitmap shown) throws IOException {
        byte[] bytes = assetBytes(assetPath);
        Bitmap asset = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Compares the centre pixel in hex, with the asset path as the failure message, so a
        // scaled decode still matches.
        assertEquals(assetPath, Integer.toHexString(asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2)),
                Integer.toHexString(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
