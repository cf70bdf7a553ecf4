package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharingAPhotoHandsOutAUriThatServesExactlyThatAsset() throws Exception {
        Gallery158289 gallery = Screens.launch(Gallery158289.class);
        assertTrue(Screens.choose(gallery, 2, 3));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);

        ContentResolver resolver = gallery.getContentResolver();
        String asset = Screens.folder(158289) + gallery.getResources().getStringArray(R.array.Gallery158289_photo_files)[2];
        assertEquals("image/jpeg", resolver.getType(stream));
        try (InputStream served = resolver.openInputStream(stream)) {
            assertArrayEquals(Screens.assetBytes(asset), Screens.readAll(served));
        }
    }
}
