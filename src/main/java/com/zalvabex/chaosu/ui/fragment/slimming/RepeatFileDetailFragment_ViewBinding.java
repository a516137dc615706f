/*
 * Wires a RepeatFileDetailFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the matching fragment field. It also routes clicks on the delete
 * text and the check-all row to the fragment's onClick through debouncing listeners. unbind
 * reverses this: it clears the fragment's view fields and detaches both click listeners, so the
 * views no longer point back at the fragment. The constructor runs once on the UI thread after the
 * layout exists, and unbind may be called only once per binding.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

public class RepeatFileDetailFragment_ViewBinding implements Unbinder {
    public RepeatFileDetailFragment target;
    /**
     * Held on the binding so unbind can remove the click listeners after the fragment fields are
     * cleared.
     */
    public View deleteView;
    public View checkAllView;

    @UiThread
    public RepeatFileDetailFragment_ViewBinding(final RepeatFileDetailFragment target, View source) {
        this.target = target;

        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        // Looked up once as a plain View because it is both bound to mDeleteTv and given a click
        // listener. The description string appears in the exception thrown if the id is missing.
        View view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        deleteView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mRecyclerView'", RecyclerView.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        // The check-all row has no field on the fragment, so it is looked up only to attach the
        // click handler, reusing the local variable.
        view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        checkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final RepeatFileDetailFragment target = this.target;
        // target is cleared before the fields, so a second unbind call fails here instead of
        // touching the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCheckIv = null;
        target.mContentLay = null;
        target.mDeleteTv = null;
        target.mEmptyLay = null;
        target.mHeaderView = null;
        target.mRecyclerView = null;
        target.mSelectedCountTv = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        checkAllView.setOnClickListener(null);
        checkAllView = null;
    }
}
