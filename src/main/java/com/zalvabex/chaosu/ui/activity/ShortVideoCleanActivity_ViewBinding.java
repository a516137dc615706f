package com.zalvabex.chaosu.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

/**
 * Binds the header, empty view and Lottie view of ShortVideoCleanActivity into its fields.
 * unbind() sets all three back to null.
 */
public class ShortVideoCleanActivity_ViewBinding implements Unbinder {
    public ShortVideoCleanActivity target;

    @UiThread
    public ShortVideoCleanActivity_ViewBinding(ShortVideoCleanActivity target) {
        // The search root is the window's decor view, so every id must be inside the activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShortVideoCleanActivity_ViewBinding(ShortVideoCleanActivity target, View source) {
        this.target = target;

        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
        // The empty view is looked up without a type check because the field is a plain View.
        target.mEmptyView = Utils.findRequiredView(source, R.id.lay_empty, "field 'mEmptyView'");
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortVideoCleanActivity target = this.target;
        // A second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonHeaderView = null;
        target.mEmptyView = null;
        target.mLottieAnimationView = null;
    }
}
