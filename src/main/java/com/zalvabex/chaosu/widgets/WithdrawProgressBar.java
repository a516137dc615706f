/*
 * Draws its own percentage label in white 10 dp text over the bar. The label string is recomputed
 * in setProgress, and onDraw paints it after the bar itself.
 */
package com.zalvabex.chaosu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.util.DensityUtil;

public class WithdrawProgressBar extends ProgressBar {

    public String text;
    public Paint mPaint;

    public WithdrawProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();
    }

    public WithdrawProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public WithdrawProgressBar(Context context) {
        super(context);
        initText();
    }

    /**
     * 初始化，画笔
     */
    private void initText() {
        this.mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(DensityUtil.dpToPx(10.0F));
    }

    /**
     * 设置文字内容
     */
    private void setText() {
        setText(getProgress());
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label is centered on a point one third across and halfway down. Subtracting the text
        // bounds' center from that point gives the drawing origin and the baseline.
        Rect textBounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), textBounds);
        //获取文字的X坐标
        int x = (getWidth() / 3) - textBounds.centerX();

        //文字基准线的Y坐标
        int y = (getHeight() / 2) - textBounds.centerY();
        //x坐标是水平的坐标，y是竖直坐标
        canvas.drawText(this.text, x, y, mPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // 设置当前进度显示
        setText(progress);
        // The label is updated first, so it is ready before the superclass stores the new
        // progress.
        super.setProgress(progress);
    }

    private void setText(int progress) {
        // Integer math truncates here. For example, progress 45 with max 200 gives 4500 / 200 =
        // 22, shown as 22%.
        int i = (progress * 100) / getMax();
        this.text = String.valueOf(i) + "%";
    }
}
