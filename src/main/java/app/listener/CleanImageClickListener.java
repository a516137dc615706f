/*
 * A click listener that forwards a click on one item's check control to the adapter, along with
 * the item and its status view.
 */
package app.listener;

import android.view.View;
import android.widget.ImageView;

import com.zalvabex.chaosu.adapter.CleanDetailVideoImageAdapter;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;

/**
 * Toggles the file's check box through the adapter.
 */
public final class CleanImageClickListener implements View.OnClickListener {
    public final CleanDetailVideoImageAdapter adapter;
    /**
     * Captured per bound item, so each row needs its own listener instance.
     */
    public final CleanFileInfo data;
    public final ImageView checkStatus;

    public CleanImageClickListener(CleanDetailVideoImageAdapter adapter, CleanFileInfo data, ImageView checkStatus) {
        this.adapter = adapter;
        this.data = data;
        this.checkStatus = checkStatus;
    }

    @Override
    public void onClick(View v) {
        // v is the view that was clicked, passed as well as the stored check-status view.
        adapter.onCheckClick(data, checkStatus, v);
    }
}
