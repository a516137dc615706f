/*
 * Draws two translucent filled shapes whose top edges follow a sine curve, the back one offset
 * from the front one. Each setter stores its value and calls invalidate, so an animator calling
 * setWaveShiftRatio every frame gets a redraw every frame. Until showWave is true, onDraw draws
 * nothing beyond what View itself draws.
 */
package com.zalvabex.chaosu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filling the view up to waterLevelRatio (0 empty, 1 full). With showWave the surface is
 * two sine waves, moved sideways by waveShiftRatio (one wavelength per 1.0), which an animator
 * drives.
 */
public class WaveView extends View {

    public float waterLevelRatio;
    public float waveShiftRatio;
    public boolean showWave;

    public Paint backWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint frontWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path wavePath = new Path();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backWavePaint.setColor(0x6628C8FF);
        frontWavePaint.setColor(0xAA28A0FF);
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width would make x / width in drawWave undefined, so unmeasured views skip
        // drawing.
        if (!showWave || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int height = getHeight();
        // The water line is measured in pixels from the top. With height 200 and a ratio of 0.3,
        // level = 200 × 0.7 = 140.
        float level = height * (1 - waterLevelRatio);
        // The crest-to-level distance is 4% of the height, for example 8 px on a 200 px view.
        float amplitude = height * 0.04f;
        // The back wave runs half a wavelength ahead of the front one.
        drawWave(canvas, backWavePaint, level, amplitude, waveShiftRatio + 0.5f);
        drawWave(canvas, frontWavePaint, level, amplitude, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, float level, float amplitude, float shift) {
        int width = getWidth();
        // One Path object is reused for both waves and every frame, so onDraw allocates nothing.
        // reset() drops the previous shape.
        wavePath.reset();
        // The path starts at the bottom-left corner and runs along the sine top edge. It then
        // closes down the right side and along the bottom, so everything below the curve is
        // filled.
        wavePath.moveTo(0, getHeight());
        // The curve is sampled every 4 px. If width is not a multiple of 4, the last sample falls
        // short of the right edge, and the following lineTo covers the gap.
        for (int x = 0; x <= width; x += 4) {
            // x / width sweeps one full sine period across the view, and shift adds whole
            // wavelengths. A shift of 0.25 moves the curve a quarter of the width, and a shift of
            // 1.0 brings it back to the same shape.
            double angle = 2 * Math.PI * ((double) x / width + shift);
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(width, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
