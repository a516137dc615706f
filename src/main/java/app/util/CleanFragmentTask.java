package app.util;

import com.zalvabex.chaosu.ui.fragment.CleanFragment;

/**
 * Posted by CleanFragment 500 ms after each resume: ends a pending auto clean once the user is
 * back on the home screen.
 */
public class CleanFragmentTask implements Runnable {
    private final CleanFragment fragment;

    public CleanFragmentTask(CleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.clearAutoCleanPending();
    }
}
