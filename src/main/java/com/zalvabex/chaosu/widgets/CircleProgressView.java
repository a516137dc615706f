/*
 * Draws a 270-degree track with a round-capped progress arc on top of it and animates the progress
 * arc to new values. onMeasure makes the view square using the width and builds the drawing
 * rectangle, and onDraw draws the track first and then the progress arc. startAnimator moves
 * sweepAngle from its current value to a new target and redraws on each frame. An optional
 * ProgressListner receives the progress as a fraction of the full arc during the animation and is
 * called again when the animation ends.
 */
package com.zalvabex.chaosu.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvabex.chaosu.R;

import app.util.DensityUtil;

/**
 * 圆形进度条
 */
public class CircleProgressView extends View {
    /**
     * progressPaint draws the progress arc, and trackPaint draws the full-length track behind it.
     */
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by both paints and also used to inset the drawing rectangle.
     */
    public static final int strokeWidth = DensityUtil.dp2px(6);
    public RectF rectF;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        //设置画笔颜色
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAppStyle));
        //设置画笔风格
        progressPaint.setStyle(Paint.Style.STROKE);

        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0xFFd1d9e0);
        trackPaint.setStyle(Paint.Style.STROKE);

        // progress is still 0 here, so the arc starts empty. Progress is scaled against the fixed
        // full-scale constant and capped at 270 degrees.
        sweepAngle = (int) ((progress / 2.097152E7F) * 270);
        sweepAngle = Math.min(270, sweepAngle);
    }

    private void setRectF(){
        int strokeWidth2 = strokeWidth / 2;
        // Both sides use the measured width and are inset by half the stroke width, so the stroke
        // stays inside the view.
        rectF = new RectF(strokeWidth2, strokeWidth2, getMeasuredWidth() - strokeWidth2, getMeasuredWidth() - strokeWidth2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 spans
        // from the lower left over the top to the lower right, leaving the gap at the bottom.
        canvas.drawArc(rectF, 135, 270, false, trackPaint);
        canvas.drawArc(rectF, 135, sweepAngle, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // The height is forced to equal the width so the arc stays circular; setRectF must run
        // after this so the rectangle uses the new size.
        this.setMeasuredDimension(specSize, specSize);
        setRectF();
    }

    public void setSpeed(long progress) {
        startAnimator(progress,null);
    }
    public long progress;
    private ValueAnimator currentAnimator;
    public void startAnimator(long progress,ProgressListner listner){
        this.progress =progress;
        // Listeners are removed before cancelling so the old animation's end callback does not
        // run. The new animation starts from the current sweepAngle, so an interrupted move
        // continues without a jump.
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.removeAllUpdateListeners();
            currentAnimator.cancel();
        }
        // Example: a progress of half the constant targets 135 degrees, and any value at or above
        // the constant targets 270.
        ValueAnimator animator = ValueAnimator.ofFloat(sweepAngle, Math.min(270, (progress / 2.097152E7F) * 270));
        //用时
        int select = progress > 0 ? 1 : progress == 0 ? 0 : -1;
        animator.setDuration(select == 0 ? 450 : 300);
        //加速
        animator.setInterpolator(select == 0 ? new AccelerateInterpolator() : new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new CircleProgressAnimatorListner(listner));
        animator.addListener(new CircleProgressAdapterListner(listner));
        currentAnimator = animator;
        animator.start();
    }

    public class CircleProgressAnimatorListner implements ValueAnimator.AnimatorUpdateListener {

        public final ProgressListner progressListner;

        public CircleProgressAnimatorListner(ProgressListner progressListner) {
            this.progressListner = progressListner;
        }
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            sweepAngle = (float) animation.getAnimatedValue();
            // Fraction of the full 270-degree track, from 0 to 1 for targets within range.
            float rotation = sweepAngle / 270;
            if(progressListner != null){
                progressListner.rotation(rotation);
            }
            postInvalidate();
        }

    }
    public float sweepAngle;
    public class CircleProgressAdapterListner extends AnimatorListenerAdapter {
        public final ProgressListner progressListner;

        public CircleProgressAdapterListner(ProgressListner progressListner) {
            this.progressListner = progressListner;
        }
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (progressListner != null) {
                progressListner.init();
            }
        }

    }

    public interface ProgressListner {
        void rotation(float rotation);

        void init();
    }
}
