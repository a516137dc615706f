/*
 * One bottom navigation tab: a RelativeLayout holding an inflated icon, label, number badge and
 * drop arrow. The long constructor stores the title, icons, color resource ids, id and drop flag,
 * then calls initView, which builds the view from those fields, so they must be set before it
 * runs. select, unSelect and taskUnselect switch the icon and label color, while setBottomNum and
 * setDropShowOrHint control the badge and the arrow.
 */
package com.zalvabex.chaosu.widgets.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;

public class NavigationBottomTab extends RelativeLayout {
    public ImageView iconView;
    public TextView numberView;

    public TextView labelView;
    public ImageView dropView;
    public int mId;
    public boolean isSelected = false;
    public Context mContext;
    public String mTitle;

    public Drawable mCompactSelectIcon;
    public Drawable mCompactIcon;
    public Drawable mTaskIcon;

    // 未选中文本颜色
    public int mTitleColor;
    // 选中文本颜色
    public int mTitleSelectColor;
    //是否展示下拉
    public boolean mIsShowDrop = false;
    public Animation scaleAnimation;

    /**
     * Weight 1 with MATCH_PARENT width lets the tabs share the LinearLayout parent's space
     * equally. The animation is loaded through the application instance rather than the tab's own
     * context.
     */
    private void initView() {
        scaleAnimation = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.anim_bottom_button);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching so it can be set up first and then added once, below.
        View tabView = inflater.inflate(R.layout.item_navigation_bottom_tab, this, false);
        iconView = tabView.findViewById(R.id.id_navigation_tab_icon);
        numberView = tabView.findViewById(R.id.tv_bottom_number);
        dropView = tabView.findViewById(R.id.id_item_bottom_tab_drop);
        if (mIsShowDrop) {
            dropView.setVisibility(VISIBLE);
        } else {
            dropView.setVisibility(GONE);
        }

        labelView = tabView.findViewById(R.id.id_item_bottom_tab_text);
        labelView.setText(mTitle);
        // For id 2 the content is hidden while its space in the row is kept, because INVISIBLE
        // does not collapse the view.
        if (mId == 2) {
            tabView.setVisibility(View.INVISIBLE);
        }
        // Every tab starts in the unselected look.
        unSelect();

        this.addView(tabView);
        // The view id equals the tab id, and BottomNavigationHelper's click handler passes
        // v.getId() on as the selected id.
        this.setId(mId);
        // Plays the scale animation on touch down. Returning false leaves the event unconsumed, so
        // later handling of the touch still happens.
        iconView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iconView.startAnimation(scaleAnimation);
                }
                return false;
            }
        });
    }

    /**
     * These constructors set no title, icons or colors, so the label has no text and the icon
     * views get null drawables.
     */
    public NavigationBottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public NavigationBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public NavigationBottomTab(Context context, String title, Drawable drawable, Drawable selectIcon,Drawable taskIcon, int titleColors, int titleSelectColors, int id, boolean isShowDrop) {
        super(context);
        this.mContext = context;
        this.mTitle = title;
        mCompactIcon = DrawableCompat.wrap(drawable);
        mCompactSelectIcon = DrawableCompat.wrap(selectIcon);
        mTaskIcon = taskIcon;
        this.mId = id;
        this.mTitleColor = titleColors;
        this.mTitleSelectColor = titleSelectColors;
        this.mIsShowDrop = isShowDrop;
        initView();
    }

    /**
     * Colors are resource ids, and 0 means the label color is left unchanged. Tab 13 gets the
     * selected icon but keeps its label color.
     */
    public void select() {
        isSelected = true;
        iconView.setImageDrawable(mCompactSelectIcon);

        if (mTitleSelectColor != 0) {
            if (mId == 13) {
                return;
            }
            labelView.setTextColor(getContext().getResources().getColor(mTitleSelectColor));
        }
    }

    public void unSelect() {
        isSelected = false;
        iconView.setImageDrawable(mCompactIcon);

        if (mTitleColor != 0) {
            labelView.setTextColor(getContext().getResources().getColor(mTitleColor));
        }
    }

    /**
     * 去任务的样式
     */

    public void taskUnselect() {
        // Shows the task icon with a fixed dark label color, applied only when an unselected color
        // was given.
        isSelected = false;
        iconView.setImageDrawable(mTaskIcon);

        if (mTitleColor != 0) {
            labelView.setTextColor(Color.parseColor("#323334"));
        }
    }

    /**
     * 显示数字角标，为0时隐藏
     */
    public void setBottomNum(int num) {
        // Any count other than 0, negative ones included, is shown as its decimal text; for
        // example 5 shows "5".
        if (num == 0) {
            numberView.setVisibility(GONE);
        } else {
            numberView.setVisibility(VISIBLE);
            numberView.setText(num + "");
        }
    }

    /**
     * 是否需要展示下拉图标
     */


    public void setDropShowOrHint(boolean showOrHint) {
        if (dropView != null) {
            if (showOrHint) {
                dropView.setVisibility(VISIBLE);
            } else {
                dropView.setVisibility(GONE);
            }
        }
    }

    /**
     * Takes a color value, not a resource id, unlike the fields used by select and unSelect.
     */
    public void setSelectColor(int selectColor) {
        labelView.setTextColor(selectColor);
    }

    public void setNavigationIcon(String state) {
    }
}
