/*
 * A singleton that keeps the attached FragmentActivity and a shared container id. It shows,
 * replaces or removes the single page in that container through the activity's support
 * FragmentManager. attach and setContainerId must run before the show or hide calls do anything
 * useful. Every call checks first that the activity is alive.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvabex.chaosu.ui.fragment.clean.AppRubbishDetailFragment;
import com.zalvabex.chaosu.ui.fragment.clean.CleanRubbishFragment;

/**
 * Puts the junk detail page (AppRubbishDetailFragment) or the one-key clean page
 * (CleanRubbishFragment) into MainActivity's detail container, over the tabs.
 */
public class RubbishFragmentNavigator {
    /**
     * Static and shared, so if it is not set, lookups and replacements use id 0.
     */
    public static int containerId;
    public static final RubbishFragmentNavigator instance = new RubbishFragmentNavigator();
    /**
     * A strong reference to the activity, held until detach clears it.
     */
    public FragmentActivity activity;

    public static RubbishFragmentNavigator getInstance() {
        return instance;
    }

    public static void setContainerId(int id) {
        containerId = id;
    }

    public void attach(FragmentActivity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    public boolean isActivityAlive() {
        // False after detach or once the activity is finishing or destroyed, so no transaction is
        // committed on a dead activity.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void showDetailFragment() {
        show(new AppRubbishDetailFragment());
    }

    public void showRubbishFragment(boolean cleanAll) {
        show(CleanRubbishFragment.newInstance(cleanAll));
    }

    /**
     * Removes whatever page is in the container.
     */
    public void hideDetailFragment() {
        if (!isActivityAlive()) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            // commitAllowingStateLoss avoids the exception after onSaveInstanceState, but the
            // removal may not be restored with saved state.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public boolean hasRubbishFragment() {
        return isActivityAlive() && activity.getSupportFragmentManager().findFragmentById(containerId) != null;
    }

    /**
     * Replaces the container's page, so the clean page takes the detail page's place.
     */
    private void show(Fragment fragment) {
        if (!isActivityAlive()) {
            return;
        }
        // replace drops any fragment in the container first, so the container holds at most one
        // page.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
