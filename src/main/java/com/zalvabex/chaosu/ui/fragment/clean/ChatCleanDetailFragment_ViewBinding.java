/*
 * Binds the chat-clean detail layout to its fragment by looking up the pager, tab strip and header
 * by id and storing them in its fields. unbind nulls those fields once and throws if it is called
 * again.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

public class ChatCleanDetailFragment_ViewBinding implements Unbinder {
    public ChatCleanDetailFragment target;

    @UiThread
    public ChatCleanDetailFragment_ViewBinding(ChatCleanDetailFragment target, View source) {
        this.target = target;

        // A missing id, or a view of another class, throws here during binding.
        target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.vp2_content, "field 'mContentVp2'", ViewPager2.class);
        target.mHeadTab = Utils.findRequiredViewAsType(source, R.id.tab_head, "field 'mHeadTab'", TabLayout.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatCleanDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentVp2 = null;
        target.mHeadTab = null;
        target.mHeaderView = null;
    }
}
