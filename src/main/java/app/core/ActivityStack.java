/*
 * Tracks open activities in a list guarded by the object's own monitor, and can finish them all
 * before killing the process.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, added in BaseActivity.onCreate and removed in onDestroy.
 */
public class ActivityStack {
    public static final ActivityStack instance = new ActivityStack();
    /**
     * Every read and write of this list happens while synchronized on this instance.
     */
    public final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 完全退出APP: finishes every open activity, then ends the process.
     */
    public void exitApp(Context context) {
        synchronized (this) {
            // Iterates a copy, so the loop is unaffected if removeActivity changes the list during
            // it.
            for (Activity activity : new ArrayList<>(activities)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            activities.clear();
        }
        // Runs after the lock is released; the process ends right after the finish calls are
        // issued.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
