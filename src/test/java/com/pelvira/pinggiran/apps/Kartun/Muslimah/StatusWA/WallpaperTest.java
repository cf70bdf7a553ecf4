/*
 * Runs the long-press "set as wallpaper" flow of every gallery under Robolectric. It covers the
 * menu's content, saving the photo to the public Pictures folder under a free name, and the
 * media-store URI handed to the "set as" chooser. It also covers the storage permission request
 * with and without a rationale, and the direct wallpaper fallback when no app takes the chooser. A
 * small in-memory provider is registered under the media-store authority so that lookups by file
 * path return rows. Each test loops over the three gallery numbers, so files, permissions and
 * toast counts are reset inside the loop.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The long-press "Set as wallpaper" path, run through each of the three gallery screens. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Gallery numbers, as Screens.launchGallery and Screens.folder take them.
     */
    private static final int[] GALLERIES = {158288, 158289, 158290};
    /**
     * The storage permission the gallery asks for before it saves a photo.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    private static String asset(Activity gallery, int id, int position) {
        // Looked up by name because the array id differs per gallery: 158289 gives
        // Gallery158289_photo_files.
        int files = gallery.getResources().getIdentifier("Gallery" + id + "_photo_files", "array", gallery.getPackageName());
        return Screens.folder(id) + gallery.getResources().getStringArray(files)[position];
    }

    private static File saved(String name) {
        // The file the gallery is expected to write, in the app's folder under the public Pictures
        // directory on external storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Kartun Muslimah Status WA/" + name);
    }

    /**
     * The system's MediaStore as an app with legacy storage (target SDK 28) sees it: it takes rows
     * by _data. Robolectric's own FakeMediaProvider refuses _data and never names a file as asked.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each provider instance starts with an
            // empty table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Passes the selection and its arguments through, so a lookup by _data finds the row
            // the test inserted.
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table URI with the new row id appended, so the first insert ends in /1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void playTheMediaStore() {
        // Runs before each test and answers the MediaStore authority, so the gallery's resolver
        // calls reach this provider.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Fails unless the gallery started the "set as" chooser, and returns the URI it hands on. */
    private static Uri assertSetAsChooser(Activity gallery) {
        // Robolectric records started intents in order, and this takes the oldest one not yet
        // taken.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // ACTION_ATTACH_DATA is the "set as" action, and its data is the image URI.
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        return setAs.getData();
    }

    @Test
    public void theLongPressMenuOffersWallpaperAndShareForThatPhoto() throws Exception {
        for (int id : GALLERIES) {
            Activity gallery = Screens.launchGallery(id);
            ContextMenuBuilder menu = Screens.longPress(gallery, 1);
            assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
            // There are only two items: set as wallpaper in group 1 and share in group 3. Both
            // have item id 1, so only the group tells them apart.
            assertEquals(2, menu.size());
            assertEquals(1, menu.getItem(0).getGroupId());
            assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
            assertEquals(3, menu.getItem(1).getGroupId());
            assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
            assertEquals(1, menu.getItem(0).getItemId());
            assertEquals(1, menu.getItem(1).getItemId());
        }
    }

    @Test
    public void withStorageGrantedThePhotoIsSavedUnderAUniqueNameAndOfferedToSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        for (int id : GALLERIES) {
            Activity gallery = Screens.launchGallery(id);
            // Files left by the previous gallery would push the names on to wallpaper1.jpg and
            // beyond.
            saved("wallpaper.jpg").delete();
            saved("wallpaper1.jpg").delete();
            // A fresh provider with an empty table for this gallery, so the only row is the one
            // inserted next.
            playTheMediaStore();
            ContentValues scanned = new ContentValues();
            scanned.put(MediaStore.Images.Media.DATA, saved("wallpaper.jpg").getAbsolutePath());
            // A row already naming wallpaper.jpg, like one a media scan would leave.
            Uri known = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned);

            assertTrue(Screens.choose(gallery, 0, 1));
            assertArrayEquals(Screens.assetBytes(asset(gallery, id, 0)), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
            // The gallery must reuse the existing row for the saved path rather than insert a new
            // one.
            assertEquals(known, assertSetAsChooser(gallery));

            // wallpaper.jpg now exists, so this save must pick wallpaper1.jpg.
            assertTrue(Screens.choose(gallery, 2, 1));
            assertArrayEquals(Screens.assetBytes(asset(gallery, id, 2)), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
            Uri added = assertSetAsChooser(gallery);
            // Stripping the trailing /id must give back the images table URI, which shows that a
            // new row was inserted under it.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(added.toString().replaceAll("/\\d+$", "")));
            assertFalse(known.equals(added));
        }
    }

    @Test
    public void withoutStorageThePermissionIsRequestedAndAGrantGoesOn() throws Exception {
        for (int id : GALLERIES) {
            Activity gallery = Screens.launchGallery(id);
            assertTrue(Screens.choose(gallery, 1, 1));

            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            // Request code 2 is what ties the results delivered below to this request.
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
            // Robolectric also records the system's permission screen as a started activity, and
            // taking it here keeps the next check clean.
            shadowOf(gallery).getNextStartedActivity(); // the system's permission screen

            // A denial must start nothing.
            gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(gallery).getNextStartedActivity());

            shadowOf(app).grantPermissions(STORAGE);
            // The app-level grant is set to match the result, and a grant result must then go on
            // to the chooser.
            gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            assertSetAsChooser(gallery);
            // Withdrawn so that the next gallery starts without the permission again.
            shadowOf(app).denyPermissions(STORAGE);
        }
    }

    @Test
    public void whenARationaleIsDueItsDialogShowsAndItsPositiveButtonRequests() throws Exception {
        // Makes shouldShowRequestPermissionRationale return true, so the gallery explains before
        // it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (int id : GALLERIES) {
            Activity gallery = Screens.launchGallery(id);
            assertTrue(Screens.choose(gallery, 0, 1));
            // Nothing is requested before the user answers the dialog.
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the click's posted work run before the request is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withNoAppForTheChooserTheAssetBecomesTheWallpaperAndOneChangeIsReported() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // matches. The chooser therefore finds no taker and the gallery sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        for (int id : GALLERIES) {
            Activity gallery = Screens.launchGallery(id);
            // Toast counts start from zero for each gallery.
            ShadowToast.reset();
            assertTrue(Screens.choose(gallery, 1, 1));

            Screens.assertShowsAsset(asset(gallery, id, 1),
                    shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // No success toast yet, because it waits for the wallpaper-changed broadcast.
            assertEquals(0, ShadowToast.shownToastCount());

            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowToast.showedToast(gallery.getString(R.string.wallpaper_set_successfully)));
            // A second broadcast must add no toast, so only one change is reported for each
            // request.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
            // Finishes this screen before the next gallery is launched.
            gallery.finish();
        }
    }
}
