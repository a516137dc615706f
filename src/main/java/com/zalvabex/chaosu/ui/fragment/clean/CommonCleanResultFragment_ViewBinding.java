/*
 * Butter Knife binding for CommonCleanResultFragment: the constructor finds four views in the
 * inflated layout and assigns them to the target's fields, and unbind sets those fields back to
 * null. findRequiredViewAsType throws if a view is missing or has the wrong type, and the quoted
 * field name is used in that error message.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class CommonCleanResultFragment_ViewBinding implements Unbinder {
    public CommonCleanResultFragment target;

    @UiThread
    public CommonCleanResultFragment_ViewBinding(CommonCleanResultFragment target, View source) {
        this.target = target;

        target.mClFeeds = Utils.findRequiredViewAsType(source, R.id.cl_feeds, "field 'mClFeeds'", ConstraintLayout.class);
        target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonCleanResultFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the fragment reachable for the nulling below after the field is
        // cleared.
        this.target = null;

        target.mClFeeds = null;
        target.mTvSubtitle = null;
        target.mTvTitle = null;
        target.mWebView = null;
    }
}
