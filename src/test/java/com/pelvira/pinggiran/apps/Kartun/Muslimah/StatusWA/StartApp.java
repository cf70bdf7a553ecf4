/*
 * Runs the app under Robolectric the way a phone's launcher would, without asserting anything. It
 * queries this package's launcher activities, starts each one, and prints its class name, title
 * and number of laid-out thumbnails.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. It does the phone's part, starting each activity that
 * the manifest declares as a launcher, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws ClassNotFoundException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            // Copies the launcher action and category and targets the activity that was found.
            Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // The cast is unchecked because Class.forName yields Class<?>.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Lets ImageLoader's posted callbacks and other main-thread work run before the grid
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = activity.findViewById(R.id.recycler);
            System.out.println(info.activityInfo.name + ": \"" + activity.getTitle() + "\", "
                    + grid.getChildCount() + " thumbnails");
        }
    }
}
