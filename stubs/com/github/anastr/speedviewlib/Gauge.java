/*
 * Stand-in for speedviewlib's Gauge (not served by any registry): a plain view that keeps the
 * speed it is given and its unit, and tells its listener when the speed is set.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.anastr.speedviewlib.util.OnSpeedChangeListener;

public abstract class Gauge extends View {

    static final float MAX_SPEED = 100f;

    float speed;
    String unit = "";
    private OnSpeedChangeListener onSpeedChangeListener;

    public Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        onSpeedChangeListener = listener;
    }

    /**
     * Sets the speed at once (no animation) and redraws.
     */
    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
        if (onSpeedChangeListener != null) {
            onSpeedChangeListener.onSpeedChange(this, speed >= MAX_SPEED, speed <= 0);
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public int getCurrentIntSpeed() {
        return (int) speed;
    }
}
