/*
 * Title bar that inflates view_common_header into itself, binds its left icon, right icon and
 * title with ButterKnife, and applies the title, title color and icons from the CommonHeaderView
 * XML attributes. An icon is made visible and given a click listener only when its attribute names
 * a resource. onclick forwards a click to the HeaderViewListner set through
 * setOnIconClickListener, if one is set.
 */
package com.zalvabex.chaosu.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvabex.chaosu.R;

/**
 * 通用标题
 */
public class CommonHeaderView extends ConstraintLayout {

    @BindView(R.id.iv_left)
    public ImageView mIvLeft;
    @BindView(R.id.iv_right)
    public ImageView mIvRight;
    @BindView(R.id.title_ftv)
    public TextView mTitleFtv;


    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_common_header, this);
        // Binding must come after inflation, because the bound views come from the inflated
        // layout.
        ButterKnife.bind(this);
        /**
         *自定义属性
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        String title = typedArray.getString(R.styleable.CommonHeaderView_title);
        // Without a title_color attribute, the default -1 is opaque white as an ARGB color.
        int color = typedArray.getColor(R.styleable.CommonHeaderView_title_color,-1);
        int leftIcon = typedArray.getResourceId(R.styleable.CommonHeaderView_left_icon, -1);
        int rightIcon = typedArray.getResourceId(R.styleable.CommonHeaderView_right_icon, -1);
        // All attributes are read into locals before recycle, because the TypedArray must not be
        // used afterwards.
        typedArray.recycle();

            /**
             * 动态设置属性
             */
        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
        setTitle(title);
        setTitleColor(color);
    }
    /**
     * 设置标题颜色
     */
    public void setTitleColor(int color) {
        mTitleFtv.setTextColor(color);
    }

    /**
     * 设置左按钮
     */

    public void setLeftIcon(int leftIcon) {
        // Only a positive resource id is applied, so 0 or -1 leaves the icon as it is and without
        // a click listener.
        if (leftIcon > 0) {
            mIvLeft.setVisibility(VISIBLE);
            mIvLeft.setImageResource(leftIcon);
            mIvLeft.setOnClickListener(new CommonHeaderViewClickListener(this));
        }
    }

    /**
     * 设置右按钮
     */
    private void setRightIcon(int rightIcon) {
        if (rightIcon > 0) {
            mIvRight.setVisibility(VISIBLE);
            mIvRight.setImageResource(rightIcon);
            mIvRight.setOnClickListener(new CommonHeaderViewClickListener(this));
        }
    }
    /**
     * 返回標題右邊的圖標控件
     */
    public ImageView getRightIcon() {
        return mIvRight;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        mTitleFtv.setText(title);
    }
    /**
     * Plain class with an empty onClick, so callers override only what they need.
     */
    public static class HeaderViewListner {
        public void onClick(View view) {
        }
    }
    public HeaderViewListner headerViewListner;

    /**
     * 回调
     */
    public void onclick(View v){
        // Nothing happens when no listener has been set.
        if(headerViewListner != null){
            headerViewListner.onClick(v);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnIconClickListener(HeaderViewListner headerViewListner){
        this.headerViewListner =headerViewListner;
    }
}
