/*
 * Describes one bottom tab: its id, its title, whether it shows a drop arrow and whether it is
 * visible. It also holds normal, selected and task icons as drawable resource ids, and normal and
 * selected icons can instead be Drawable objects. The getters turn these into Drawables for
 * BottomNavigationHelper, where a resource id of 0 means the Drawable field is used instead.
 */
package com.zalvabex.chaosu.widgets.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * 按钮对象
 */

public class BottomNavigationItem {

    @DrawableRes
    public int mIconResource;
    @DrawableRes
    public int mSelectedIconResource;
    @DrawableRes
    public int mTaskIconResource;
    public Drawable mIcon;
    public Drawable mSelectedIcon;

    public String mTitle;

    public int mId;
    // 是否含有下拉箭头
    public boolean isShowDrop;
    //是否可见
    public boolean isVisible;

    public BottomNavigationItem(int id, String title, int iconsRes, int selectedRes, int taskIconRes, boolean isShowDrop, boolean isVisible) {
        this.mIconResource = iconsRes;
        this.mSelectedIconResource = selectedRes;
        this.mTaskIconResource = taskIconRes;
        this.mId = id;
        this.mTitle = title;
        this.isShowDrop = isShowDrop;
        this.isVisible = isVisible;
    }


    /**
     * A nonzero resource id wins. Only when it is 0 is mIcon returned, and that may be null.
     */
    public Drawable getIcon(Context context) {
        //支持直接设置drawable
        if (mIconResource != 0) {
            return ContextCompat.getDrawable(context, mIconResource);
        } else {
            return mIcon;
        }
    }

    /**
     * Null is ignored, so an earlier icon is kept, and this is returned for chaining.
     * getSelectedIcon uses this Drawable only while mSelectedIconResource is 0.
     */
    public BottomNavigationItem setSelectedIcon(Drawable selectedIcon) {
        if (selectedIcon != null) {
            this.mSelectedIcon = selectedIcon;
        }
        return this;
    }

    public BottomNavigationItem setSelectedIconResource(@DrawableRes int selectedIcon) {
        this.mSelectedIconResource = selectedIcon;

        return this;
    }

    public Drawable getSelectedIcon(Context context) {
        //支持直接设置drawable
        if (mSelectedIconResource != 0) {
            return ContextCompat.getDrawable(context, mSelectedIconResource);
        } else {
            return mSelectedIcon;
        }
    }

    /**
     * There is no Drawable fallback here, so mTaskIconResource has to name a real drawable
     * resource.
     */
    public Drawable getTaskIcon(Context context) {
        return ContextCompat.getDrawable(context, mTaskIconResource);

    }

    public String getTitle() {
        return mTitle;
    }

    public int getmId() {
        return mId;
    }


    public boolean isShowDrop() {
        return isShowDrop;
    }

    public void setShowDrop(boolean showDrop) {
        isShowDrop = showDrop;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
