/*
 * Binds LargeFileDetailFragment's view fields from the inflated layout and wires the delete and
 * check-all views to its onClick through debouncing listeners; unbind reverses all of it. Butter
 * Knife's findRequired calls throw if an id is missing or has the wrong type, and the description
 * string names the field in that error. Construction needs the fragment and the root view of
 * fragment_large_file_detail. Unbind must be called at most once.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

/**
 * description：大文件详情
 */
public class LargeFileDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is also how a second unbind is detected.
     */
    public LargeFileDetailFragment target;
    /**
     * Both click views are kept only so unbind can detach their listeners.
     */
    public View deleteView;
    public View checkAllView;

    @UiThread
    public LargeFileDetailFragment_ViewBinding(final LargeFileDetailFragment target, View source) {
        this.target = target;

        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.vp2_content, "field 'mContentVp2'", ViewPager2.class);
        // tv_delete is looked up once and used both as the mDeleteTv field and as a click source.
        View deleteSource = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(deleteSource, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        this.deleteView = deleteSource;
        // Butter Knife's debouncing listener drops rapid repeat clicks before they reach the
        // fragment's onClick, adding to the ActionThrottle checks inside it.
        deleteSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mHeadTab = Utils.findRequiredViewAsType(source, R.id.tab_head, "field 'mHeadTab'", TabLayout.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        // lay_check_all has no field, only a click handler.
        View checkAllSource = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        this.checkAllView = checkAllSource;
        checkAllSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws IllegalStateException. Clearing the fields stops the fragment from
        // holding views of a destroyed layout, and removing the listeners drops their references
        // to the fragment.
        LargeFileDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mCheckIv = null;
            target.mContentLay = null;
            target.mContentVp2 = null;
            target.mDeleteTv = null;
            target.mEmptyLay = null;
            target.mHeadTab = null;
            target.mHeaderView = null;
            target.mSelectedCountTv = null;

            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
            this.checkAllView.setOnClickListener(null);
            this.checkAllView = null;
        }
    }
}
