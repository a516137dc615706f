/*
 * WebView that reports scroll and touch events to optional listeners. onScrollChanged compares the
 * scaled content height with the visible bottom edge to distinguish the page end, the top and
 * ordinary scrolling, and it also passes positions and deltas to an OnScrollChangedCallback.
 * onTouchEvent records the scroll offset at touch down, reports it together with the offset at
 * touch up, and fires the video and image listeners on touch down. onDraw hands the content height
 * to a one-shot height listener.
 */
package com.zalvabex.chaosu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.util.DensityUtil;

public class BaseWebView extends WebView {
    public final String TAG = "BaseWebView";
    /**
     * Called once from the next onDraw and then cleared, so it must be set again to receive
     * another height.
     */
    public MyWebViewHeightListener onMyWebViewHeightListener = null;

    public OnScrollChangeListener listener;

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onMyWebViewHeightListener != null) {
            onMyWebViewHeightListener.onMyWebViewHeightListener(getContentHeight());
            onMyWebViewHeightListener = null;
        }
    }

    public void setOnMyWebViewHeightListener(MyWebViewHeightListener onMyWebViewHeightListener) {
        this.onMyWebViewHeightListener = onMyWebViewHeightListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getContentHeight is in content units, so it is multiplied by the scale before comparing
        // with view pixels. For example, content of 1000 at scale 2.0 gives 2000, which an
        // 800px-tall view reaches when scrolled to 1200.
        final float webContentHeight = getContentHeight() * getScale();
        final float currentHeight = getHeight() + getScrollY();

        if (listener != null) {
            // The page end is checked first and tolerates less than 1px of difference, so a page
            // that fits the view exactly at scroll 0 is reported as end, not top.
            if (Math.abs(webContentHeight - currentHeight) < 1) {
                listener.onPageEnd(l, t, oldl, oldt);
                Log.e(TAG, "onScrollChanged_已经处于底端");
            } else if (getScrollY() == 0) {
                listener.onPageTop(l, t, oldl, oldt);
                Log.e(TAG, "onScrollChanged_已经处于顶端");
            } else {
                listener.onScrollChanged(l, t, oldl, oldt);
            }
        } else {
            Log.i(TAG, "onScrollChanged: listener == null");
        }

        // This callback receives every scroll whether or not a listener is set; its last two
        // arguments are the change since the previous position.
        if (mOnScrollChangeCallback != null) {
            mOnScrollChangeCallback.onScroll(l, t, l - oldl, t - oldt);
        }
    }

    /**
     * 添加滑动监听
     */
    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }


    /**
     * Scroll offsets recorded at the last touch up and touch down.
     */
    public int up;
    public int down;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                int y2 = getScrollY();
                up = y2;
                if (mOnScrollChangeCallback != null) {
                    // Reports the scroll offset at touch down and at this touch up, so the
                    // callback can work out the drag direction and distance.
                    mOnScrollChangeCallback.onScrollPosition(down, y2);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Only touches within the top 200dp of the view, measured from its own top edge,
                // count as touching the video.
                if (touchVideoListener != null && event.getY() < DensityUtil.dp2px(200)) {
                    touchVideoListener.onTouchVideoListener();
                }

                if (touchBigImgListener != null) {
                    Log.e(TAG, "onTouchEvent: ====================" );
                    touchBigImgListener.onTouchBigImgListener();
                }
                int y = getScrollY();
                down = y;
                break;
        }

        // The event is always passed on to WebView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    public OnScrollChangedCallback mOnScrollChangeCallback;

    public void setmOnScrollChangeCallback(OnScrollChangedCallback mOnScrollChangeCallback) {
        this.mOnScrollChangeCallback = mOnScrollChangeCallback;
    }

    public OnScrollChangedCallback getmOnScrollChangeCallback() {
        return mOnScrollChangeCallback;
    }


    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    public TouchVideoListener touchVideoListener = null;

    public TouchVideoListener getTouchVideoListener() {
        return touchVideoListener;
    }

    public void setTouchVideoListener(TouchVideoListener touchVideoListener) {
        this.touchVideoListener = touchVideoListener;
    }

    public TouchBigImgListener touchBigImgListener = null;

    public void setTouchBigImgListener(TouchBigImgListener touchBigImgListener) {
        this.touchBigImgListener = touchBigImgListener;
    }

    public interface TouchVideoListener {
        void onTouchVideoListener();
    }

    public interface TouchBigImgListener {
        void onTouchBigImgListener();
    }


    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy,int deltaX, int deltaY);

        void onScrollPosition(int down, int moveY);
    }

    public  interface MyWebViewHeightListener {
        void  onMyWebViewHeightListener(int height);

    }

}
