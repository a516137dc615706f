/*
 * Drives a speedometer-style widget that plays a queue of speed values one after another on a
 * circular progress view and a needle image. Each value goes to the progress view's animator with
 * an inner listener. That listener turns rotation callbacks into needle angles and, on each init
 * callback, takes and starts the next queued speed. When the queue is empty, the init callback is
 * passed on to the caller's listener, if one was given.
 */
package com.zalvabex.chaosu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvabex.chaosu.R;

import java.util.List;

public class WifiSpeedLayout extends FrameLayout {

    @BindView(R.id.step_progress)
    public CircleProgressView mCircleProgressView;
    @BindView(R.id.iv_needle)
    public ImageView mIvNeedle;

    public List<Long> speeds;
    public CircleProgressView.ProgressListner progressListner;
    /**
     * This is always the listener handed to the animator, so queue advancing and needle turning
     * happen here rather than in the caller's listener.
     */
    public CircleProgressView.ProgressListner selfProgressListner = new WifiSpeedProgressListner();

    public WifiSpeedLayout(@NonNull Context context) {
        this(context, null);
    }

    public WifiSpeedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiSpeedLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_wifi_progress, this, true);
        ButterKnife.bind(this);
    }

    public void setSpeed(List<Long> speeds) {
        setSpeed(speeds, null);
    }

    /**
     * The list must hold at least one value, since remove(0) throws on an empty list.
     */
    public void setSpeed(List<Long> speeds, CircleProgressView.ProgressListner progressListner) {
        this.speeds = speeds;
        this.progressListner = progressListner;
        // Removes from the caller's list, so the list must be mutable; the remaining items are
        // played later by the inner listener.
        setSpeed(this.speeds.remove(0));
    }

    public void setSpeed(long speed) {
        mCircleProgressView.startAnimator(speed, selfProgressListner);
    }

    public void destroy() {
        if (speeds != null) {
            speeds.clear();
        }
        progressListner = null;
        // The queue is cleared and the listener dropped before animating to zero, so the next init
        // callback has nothing to take or forward.
        setSpeed(0);
    }

    public class WifiSpeedProgressListner implements CircleProgressView.ProgressListner {

        public float start = -135;
        public float range = 270;

        @Override
        public void init() {
            if (speeds != null && !speeds.isEmpty()) {
                setSpeed(speeds.remove(0));
            } else {
                if (progressListner != null) {
                    progressListner.init();
                }
            }
        }

        @Override
        public void rotation(float percent) {
            // The needle sweeps 270 degrees from -135: percent 0 gives -135, 0.5 gives 0 and 1
            // gives 135.
            mIvNeedle.setRotation(start + percent * range);
        }
    }
}
