/*
 * A LinearLayout container for the bottom tabs that keeps no state of its own. setItemData clears
 * BottomNavigationHelper's shared lists and this view's children, then adds the tabs again. The
 * other methods forward selection, badges, mode and the listener to the helper. As a result, the
 * listener and the selected id are shared by every instance.
 */
package com.zalvabex.chaosu.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.viewmodel.BottomTabVisible2;

/**
 * 底部导航栏
 */
public class NavigationBottomView extends LinearLayout {
    private void initView() {
    }

    public NavigationBottomView(Context context) {
        super(context);
        initView();
    }

    public NavigationBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    /**
     * Clearing the helper lists and the child views first keeps ids and views in step. Without it,
     * a second call would add a duplicate set of tabs.
     */
    public void setItemData(BottomTabVisible2 tabVisible) {
        BottomNavigationHelper.clear();
        removeAllViews();
        createItemView(tabVisible);


    }

    public NavigationBottomView setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        BottomNavigationHelper.setTabSelectedListener(tabSelectedListener);
        return this;
    }

    /**
     * Adds ids 0 and 1, then 2 and 3 only when their flags are set, then 4. With both flags off
     * the ids are [0, 1, 4], so only three tabs exist and setDropShowOrHint returns early. Tab 2,
     * when added, is drawn invisible.
     */
    private void createItemView(BottomTabVisible2 tabVisible) {
        BottomNavigationHelper.bindTabWithData(this, new BottomNavigationItem(0, "清理", R.drawable.icon_tab_clean_unselect,R.drawable.icon_tab_clean_selected,R.drawable.icon_tab_clean_unselect, false, true));
        BottomNavigationHelper.bindTabWithData(this, new BottomNavigationItem(1, "手机瘦身",  R.drawable.icon_tab_slim_unselect,R.drawable.icon_tab_slim_selected, R.drawable.icon_tab_slim_unselect,false, true));

        if (tabVisible.isShowTaskCenter()) {
            BottomNavigationHelper.bindTabWithData(this, new BottomNavigationItem(2, "赚钱",R.mipmap.ic_launcher,R.mipmap.ic_launcher, R.mipmap.ic_launcher, false, true));
        }

        if (tabVisible.isShowLook()) {
            BottomNavigationHelper.bindTabWithData(this, new BottomNavigationItem(3, "资讯浏览", R.drawable.icon_tab_news_unselect, R.drawable.icon_tab_news_selected,R.drawable.icon_tab_news_unselect, false, true));

        }

        BottomNavigationHelper.bindTabWithData(this, new BottomNavigationItem(4, "我的", R.drawable.icon_tab_mine_unselect,R.drawable.icon_tab_mine_selected, R.drawable.icon_tab_mine_unselect,false, true));

    }


    public int getSelectId() {
        return BottomNavigationHelper.getSelectedId();
    }

    /**
     * 切换Bottom样式
     */
    public void setBgMode(String mode) {
        BottomNavigationHelper.switchMode(mode);

    }

    /**
     * Receives the tab id, not its position in the row.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int controllerId);
    }

    /**
     * 更改选中底部导航栏状态
     *
     * @param id
     */
    public void selectTabInternal(final int id) {
        BottomNavigationHelper.selectTabInternal(id);
    }


    /**
     * 角标
     */
    public void setBottomTvNum(int num, int controlId) {
        // The helper takes the id first and the count second, the reverse of this method.
        BottomNavigationHelper.setBottomTaskNum(controlId, num);
    }

}
