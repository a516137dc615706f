/*
 * Binds five views of AppsDeleteActivity by id, from the window's decor view unless a root is
 * given. A missing or wrongly typed view makes the lookup throw, and the description string names
 * the field in that error. No listeners are attached here; the activity sets its own. unbind nulls
 * the fields, and a second call throws.
 */
package com.zalvabex.chaosu.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

public class AppsDeleteActivity_ViewBinding implements Unbinder {
    public AppsDeleteActivity target;

    @UiThread
    public AppsDeleteActivity_ViewBinding(AppsDeleteActivity target) {
        // The one-argument form searches the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppsDeleteActivity_ViewBinding(AppsDeleteActivity target, View source) {
        this.target = target;

        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mLottieLoading = Utils.findRequiredViewAsType(source, R.id.lottie_loading, "field 'mLottieLoading'", LottieAnimationView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppsDeleteActivity target = this.target;
        // target is nulled right after this check, so only the first unbind clears the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonHeaderView = null;
        target.mLottieLoading = null;
        target.mRecyclerView = null;
        target.mTvDelete = null;
        target.mTvTitle = null;
    }
}
