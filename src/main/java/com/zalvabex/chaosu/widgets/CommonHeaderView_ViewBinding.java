/*
 * Binds CommonHeaderView's views. The constructor looks up the left icon, the right icon and the
 * title in a source view and stores them on the target's fields. unbind() nulls those fields
 * again. unbind may run once per binding; a second call throws because target has already been
 * cleared.
 */
package com.zalvabex.chaosu.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class CommonHeaderView_ViewBinding implements Unbinder {
    public CommonHeaderView target;

    @UiThread
    public CommonHeaderView_ViewBinding(CommonHeaderView target) {
        // With a single argument, the header view itself is the root searched for the ids.
        this(target, target);
    }

    @UiThread
    public CommonHeaderView_ViewBinding(CommonHeaderView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type. The quoted field
        // name is there to identify the field in that failure message.
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTitleFtv = Utils.findRequiredViewAsType(source, R.id.title_ftv, "field 'mTitleFtv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind hits the check above instead
        // of nulling the fields twice.
        this.target = null;

        target.mIvLeft = null;
        target.mIvRight = null;
        target.mTitleFtv = null;
    }
}
