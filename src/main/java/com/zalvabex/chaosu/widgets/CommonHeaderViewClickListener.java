package com.zalvabex.chaosu.widgets;

import android.view.View;

/**
 * Hands a click on either header icon to the header's onclick.
 */
public class CommonHeaderViewClickListener implements View.OnClickListener {
    public final CommonHeaderView headerView;

    public CommonHeaderViewClickListener(CommonHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        headerView.onclick(v);
    }
}
