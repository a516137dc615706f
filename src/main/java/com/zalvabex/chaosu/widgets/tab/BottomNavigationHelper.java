/*
 * Keeps the bottom navigation's state in static fields: the tab views, their ids in the same
 * order, the selected id and one selection listener. bindTabWithData adds a tab and wires its
 * click to selectTabInternal, which updates every tab's look and then tells the listener. Because
 * the state is static, every navigation view shares it. clear must run before tabs are bound
 * again, or the lists collect duplicates.
 */
package com.zalvabex.chaosu.widgets.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvabex.chaosu.R;

import java.util.ArrayList;

/**
 * 底部导航栏
 */

public class BottomNavigationHelper {

    /**
     * Tab views and mBottomNavigationIds are parallel lists: index i in one matches index i in the
     * other.
     */
    public static ArrayList<NavigationBottomTab> mBottomNavigationTabs = new ArrayList<>();
    public static ArrayList<Integer> mBottomNavigationIds = new ArrayList<>();
    public static int mSelectedId;
    public static NavigationBottomView.OnTabSelectedListener mTabSelectedListener;

    public static void bindTabWithData(NavigationBottomView bnv, BottomNavigationItem item) {
        Context context = bnv.getContext();
        String title = item.getTitle();
        Drawable icon = item.getIcon(context);
        Drawable selectedIcon = item.getSelectedIcon(context);
        Drawable taskIcon = item.getTaskIcon(context);
        // Title colors are passed as color resource ids. The tab's view id becomes the item id,
        // which the click handler reads back.
        NavigationBottomTab rippleView = new NavigationBottomTab(context, title, icon, selectedIcon,taskIcon, R.color.color_99, R.color.color_ee48, item.getmId(), item.isShowDrop());
        mBottomNavigationIds.add(item.getmId());
        bnv.addView(rippleView);
        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabInternal(v.getId());
            }
        });

        mBottomNavigationTabs.add(rippleView);
    }

    public static void clear() {

        mBottomNavigationTabs.clear();
        mBottomNavigationIds.clear();
    }

    public static void clearSelect() {
        for (int i = 0; i < mBottomNavigationIds.size(); i++) {
            final NavigationBottomTab tab = mBottomNavigationTabs.get(i);
            tab.unSelect();
        }
    }

    public static int getSelectedId() {
        return mSelectedId;
    }

    /**
     * Maps a tab id to its list index. An unknown id falls back to 0, so callers act on the first
     * tab instead of failing.
     */
    public static int getPosition(int id) {
        int position = mBottomNavigationIds.indexOf(id);
        if (position == -1) {
            position = 0;
        }
        return position;
    }

    /**
     * Takes a tab id, not an index. With ids [0, 1, 3, 4], id 3 selects the tab at index 2 and
     * unselects the rest. The listener is told the id even when no tab has it.
     */
    public static void selectTabInternal(int position) {
        mSelectedId = position;

        for (int i = 0; i < mBottomNavigationIds.size(); i++) {
            if (mBottomNavigationIds.get(i) == mSelectedId) {
                final NavigationBottomTab tab = mBottomNavigationTabs.get(getPosition(mSelectedId));
                tab.select();
            } else {
                final NavigationBottomTab tab = mBottomNavigationTabs.get(i);
                tab.unSelect();
            }
        }
        if (mTabSelectedListener != null) {
            mTabSelectedListener.onTabSelected(mSelectedId);
        }

    }

    /**
     * 按照key滤镜关联Tab上Icon
     *
     * @param key
     */
    public static void switchMode(String key) {

        // Tabs with id 13 keep their icon.
        for (NavigationBottomTab tab : mBottomNavigationTabs) {
            if (tab.mId != 13) {
                tab.setNavigationIcon(key);
            }
            int id = tab.mId;
        }
    }

    /**
     * 更新任务中心上的数字角标
     *
     * @param selectedId
     * @param num
     */

    public static void setBottomTaskNum(int selectedId, int num) {
        // An id that no tab has updates the first tab's badge, through getPosition's fallback.
        NavigationBottomTab tab = mBottomNavigationTabs.get(getPosition(selectedId));
        tab.setBottomNum(num);
    }

    /**
     * 设置下拉图标是否显示
     */
    public static void setDropShowOrHint(boolean showOrHint) {
        // Acts only when there are at least four tabs, and then on the third one.
        if (mBottomNavigationTabs == null || mBottomNavigationTabs.size() <= 3) {
            return;
        }
        mBottomNavigationTabs.get(2).setDropShowOrHint(showOrHint);
    }

    public static void setTabSelectedListener(NavigationBottomView.OnTabSelectedListener mTabSelectedListener) {
        BottomNavigationHelper.mTabSelectedListener = mTabSelectedListener;
    }


}
