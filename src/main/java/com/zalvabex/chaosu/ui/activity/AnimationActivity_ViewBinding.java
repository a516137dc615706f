/*
 * Binds AnimationActivity's three annotated views by id and routes taps on the cancel view to
 * onCancel through a debouncing listener. unbind clears those fields and that listener. Because
 * target is set to null, a second unbind throws.
 */
package com.zalvabex.chaosu.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

public class AnimationActivity_ViewBinding implements Unbinder {
    public AnimationActivity target;

    /**
     * Keeps the cancel view so unbind can detach its click listener after the activity's fields
     * are cleared.
     */
    public View view2848;

    @UiThread
    public AnimationActivity_ViewBinding(AnimationActivity target) {
        // Without a given root view, the search covers the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnimationActivity_ViewBinding(final AnimationActivity target, View source) {
        this.target = target;

        View view;
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mLottieAccelerate = Utils.findRequiredViewAsType(source, R.id.lottie_acc, "field 'mLottieAccelerate'", LottieAnimationView.class);
        // The description string appears in the exception thrown when the view is missing or has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancel'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        view2848 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnimationActivity target = this.target;
        // A second unbind fails here instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mLottieAccelerate = null;
        target.mTvCancel = null;

        view2848.setOnClickListener(null);
        view2848 = null;
    }
}
