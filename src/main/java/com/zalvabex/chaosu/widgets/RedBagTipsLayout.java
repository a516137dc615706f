package com.zalvabex.chaosu.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A floating coin bubble of the mine page: the coins it gives, and under it the countdown until it
 * can be claimed, or "领取" when it can.
 */
public class RedBagTipsLayout extends LinearLayout {

    public TextView mCoinTv;
    public TextView mTipTv;

    public RedBagTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        GradientDrawable coin = new GradientDrawable();
        coin.setShape(GradientDrawable.OVAL);
        coin.setColor(0xFFFFB300);
        mCoinTv = new TextView(context);
        mCoinTv.setBackground(coin);
        mCoinTv.setGravity(Gravity.CENTER);
        mCoinTv.setTextColor(Color.WHITE);
        mCoinTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mCoinTv, new LayoutParams(size, size));

        mTipTv = new TextView(context);
        mTipTv.setTextColor(0xFFFF6F00);
        mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(mTipTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setTipContent(null);
    }

    public void setCoinNum(int coinNum) {
        mCoinTv.setText(String.valueOf(coinNum));
    }

    /**
     * A null tip means the countdown is over.
     */
    public void setTipContent(String tip) {
        mTipTv.setText(tip != null ? tip : "领取");
    }
}
