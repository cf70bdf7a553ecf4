/*
 * Checks sharing end to end. The long-press share item of each gallery must start a chooser that
 * wraps ACTION_SEND. Its EXTRA_STREAM URI, read back through the content resolver, must reach
 * FileAssetProvider and yield the asset's exact bytes and an image/jpeg type. A URI that names no
 * asset must fail with FileNotFoundException.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharingAPhotoHandsOutAUriThatServesExactlyThatAsset() throws Exception {
        for (int id : new int[]{158288, 158289, 158290}) {
            Activity gallery = Screens.launchGallery(id);
            // Position 2, group 3 (share) is the third thumbnail, whose file the test expects to
            // be photo_3.jpg.
            assertTrue(Screens.choose(gallery, 2, 3));

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);

            ContentResolver resolver = gallery.getContentResolver();
            // Comes from FileAssetProvider.getType, which guesses by the .jpg extension.
            assertEquals("image/jpeg", resolver.getType(stream));
            try (InputStream served = resolver.openInputStream(stream)) {
                assertArrayEquals(Screens.assetBytes(Screens.folder(id) + "photo_3.jpg"), Screens.readAll(served));
            }
        }
    }

    @Test
    public void aUriThatNamesNoAssetIsNotFound() throws Exception {
        Activity gallery = Screens.launch(Gallery158288.class);
        try {
            // The authority and path follow the form the provider resolves, but the path names an
            // asset that does not exist.
            gallery.getContentResolver().openInputStream(Uri.parse(
                    "content://com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA.provider.FileAssetProvider/Gallery158288/none.jpg"));
            fail("a missing asset was served");
        } catch (FileNotFoundException expected) {
            // what the receiving app is told
        }
    }
}
