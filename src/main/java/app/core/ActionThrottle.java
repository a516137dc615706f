package app.core;

import android.os.SystemClock;

/**
 * Drops repeated taps: an action is allowed only when the previous allowed one is at least
 * INTERVAL ms old.
 */
public class ActionThrottle {
    public static final long INTERVAL = 500;
    public static final ActionThrottle instance = new ActionThrottle();
    public long lastActionTime;

    public static ActionThrottle getInstance() {
        return instance;
    }

    public synchronized boolean allowAction() {
        long now = SystemClock.elapsedRealtime();
        if (lastActionTime != 0 && now - lastActionTime < INTERVAL) {
            return false;
        }
        lastActionTime = now;
        return true;
    }
}
