/*
 * Robolectric tests of the gallery screens as the launcher sees them. They check which activities
 * the manifest offers and that each shows its title and three thumbnails decoded from its own
 * asset folder. They also check how Up behaves on the second and the first gallery. Images are
 * awaited through Screens.awaitImage, which runs the main looper until ImageLoader's callbacks
 * land.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

    @Test
    public void eachLauncherScreenShowsItsTitleAndThreeThumbnailsFromItsAssets() throws Exception {
        // The same MAIN/LAUNCHER query a home screen makes, limited to this package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> launched = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            launched.add(info.activityInfo.name);
        }
        // This also fixes their order. The loop below relies on it when it pairs position g with
        // gallery number 158288 + g.
        assertEquals(Arrays.asList(Gallery158288.class.getName(), Gallery158289.class.getName(),
                Gallery158290.class.getName()), launched);

        int[] titles = {R.string.Gallery158288_activity_title, R.string.Gallery158289_activity_title,
                R.string.Gallery158290_activity_title};
        int[] photos = {R.array.Gallery158288_photo_index_files, R.array.Gallery158289_photo_index_files,
                R.array.Gallery158290_photo_index_files};
        for (int g = 0; g < 3; g++) {
            AppCompatActivity gallery = (AppCompatActivity) Screens.launch(Class.forName(launched.get(g)).asSubclass(Activity.class));
            assertEquals(gallery.getString(titles[g]), gallery.getSupportActionBar().getTitle().toString());
            // Counts the children the RecyclerView has laid out after setup, not the adapter's
            // size.
            assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildCount());
            String[] files = gallery.getResources().getStringArray(photos[g]);
            for (int i = 0; i < 3; i++) {
                // Thumbnails come from the _photo_index_files arrays, read under the same folder
                // as the full photos.
                Screens.assertShowsAsset(Screens.folder(158288 + g) + files[i],
                        Screens.awaitImage(Screens.thumbnail(gallery, i)));
            }
        }
    }

    @Test
    public void upFromGallery158289LandsOnGallery158288() {
        Gallery158289 gallery = Screens.launch(Gallery158289.class);
        // The flag is set in AndromoActivity.onCreate only when ParentChecker finds a class other
        // than Gallery158289 in its parent list.
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // A true result means the Up branch ran instead of falling through to the framework.
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery158288.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void theFirstScreenIsItsOwnParentSoItHasNoUp() {
        Gallery158288 gallery = Screens.launch(Gallery158288.class);
        // Zero means the Up arrow was never turned on. A home tap then finds no parent and starts
        // nothing.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        assertEquals(null, shadowOf(gallery).getNextStartedActivity());
    }
}
