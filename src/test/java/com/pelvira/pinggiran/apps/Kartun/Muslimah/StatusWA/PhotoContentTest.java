/*
 * Follows one tap from Gallery158290 to its photo screen and back. The gallery must start
 * Gallery158290_Content with index_position 1. That screen must show the gallery's title and its
 * second photo file, and Up must lead back to the gallery class.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

    @Test
    public void tappingTheSecondThumbnailOpensTheSecondPhotoAndUpReturnsToTheGallery() throws Exception {
        Gallery158290 gallery = Screens.launch(Gallery158290.class);
        ((View) Screens.thumbnail(gallery, 1).getParent()).performClick();

        // Robolectric records the intent instead of starting the screen, so the test builds the
        // content screen from that intent by hand.
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery158290_Content.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("index_position", -1));

        Gallery158290_Content content = Robolectric.buildActivity(Gallery158290_Content.class, open).setup().get();
        assertEquals(gallery.getString(R.string.Gallery158290_activity_title), content.getSupportActionBar().getTitle().toString());
        // This is the same array PhotoContentActivity reads, so index 1 names the photo it must
        // show.
        String second = gallery.getResources().getStringArray(R.array.Gallery158290_photo_files)[1];
        Screens.assertShowsAsset(Screens.folder(158290) + second, Screens.awaitImage((ImageView) content.findViewById(R.id.photo)));

        content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Gallery158290.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }
}
