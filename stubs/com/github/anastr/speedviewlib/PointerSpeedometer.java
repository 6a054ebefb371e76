/*
 * Stand-in for speedviewlib's PointerSpeedometer (not served by any registry): draws a grey dial,
 * an arc for the speed up to the gauge's top and the speed with its unit as text.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Locale;

public class PointerSpeedometer extends Gauge {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, inset, (getWidth() + size) / 2 - inset, size - inset);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.rgb(0, 150, 136));
        canvas.drawArc(oval, 135, 270 * Math.min(speed, MAX_SPEED) / MAX_SPEED, false, arcPaint);
        canvas.drawText(String.format(Locale.US, "%.1f%s", speed, unit), getWidth() / 2f, size / 2, textPaint);
    }
}
