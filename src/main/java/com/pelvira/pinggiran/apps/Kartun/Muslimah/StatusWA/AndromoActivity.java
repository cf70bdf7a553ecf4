/*
 * Base screen whose onCreate first sets the subclass's layout, then shows or hides the support
 * action bar and turns on its Up arrow when a parent can be reached. A tap on Up asks
 * ParentChecker for the first loadable class in the subclass's parent list other than the screen's
 * own class. It starts that class with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. With no
 * such class, the tap falls through to the framework. Subclasses supply the layout, the parent
 * names and the flags through the abstract methods.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the content view, shows the action bar when the screen wants one,
 * with the Up arrow when its parent screen can be reached, and goes Up to that parent.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Order matters: findParent takes the first name that loads and is not this screen's own
     * class.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the action bar is read so that the content view exists.
        // getSupportActionBar returns null when the theme gives none, and then neither branch
        // below runs.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                // The arrow shows only when isParentReachable says so. The tests expect none on
                // Gallery158288.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Goes through setTitle, which AppCompat also shows on the support action bar.
     */
    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /** Hook for screens that load their ads once the screen is up. */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item looks for a parent. Every other item goes straight to the framework.
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentChecker.findParent(this) : null;
        if (parent == null) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, parent);
        // CLEAR_TOP brings back an instance of the parent already in the task and closes the
        // screens above it, instead of stacking a new copy. finish then removes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return true;
    }

    public static class ParentChecker {

        /** The first class named by the screen's parent list, other than its own, that loads. */
        static Class<?> findParent(AndromoActivity activity) {
            // Skipping the screen's own class means a screen that lists only itself gets no Up and
            // no parent.
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // Not part of this build: try the next name
                }
            }
            return null;
        }

        public boolean isReachable(AndromoActivity activity, String theme) {
            return findParent(activity) != null;
        }
    }
}
