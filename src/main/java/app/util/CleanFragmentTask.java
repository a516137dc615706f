package app.util;

import com.zalvabex.chaosu.ui.fragment.CleanFragment;

/**
 * Posted by CleanFragment after each resume: redraws the home entries, whose subtitles show the
 * last scan from the stored values.
 */
public class CleanFragmentTask implements Runnable {
    private final CleanFragment fragment;

    public CleanFragmentTask(CleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.mainEntryAdapter != null) {
            fragment.mainEntryAdapter.notifyDataSetChanged();
        }
    }
}
