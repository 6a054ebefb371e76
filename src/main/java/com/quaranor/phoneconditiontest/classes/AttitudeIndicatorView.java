/*
 * An artificial horizon for the rotation test: sky above and ground below a horizon line that
 * turns with the phone's roll and moves up and down with its pitch.
 */
package com.quaranor.phoneconditiontest.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AttitudeIndicatorView extends View {

    private final Paint mSkyPaint = new Paint();
    private final Paint mGroundPaint = new Paint();
    private final Paint mHorizonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPitch = 0;
    private float mRoll = 0;

    public AttitudeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSkyPaint.setColor(Color.rgb(66, 165, 245));
        mGroundPaint.setColor(Color.rgb(141, 110, 99));
        mHorizonPaint.setColor(Color.WHITE);
        mHorizonPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Angles in degrees, as OrientationSensorListener gives them. */
    public void setAttitude(float pitch, float roll) {
        mPitch = pitch;
        mRoll = roll;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float centerX = width / 2;
        float centerY = height / 2;
        // A pitch of 90 degrees moves the horizon half the view's height.
        float horizonY = centerY + mPitch / 90 * centerY;
        // Long enough to cover the view at any angle.
        float size = width + height;

        canvas.save();
        canvas.clipRect(0, 0, width, height);
        canvas.rotate(-mRoll, centerX, centerY);
        canvas.drawRect(centerX - size, horizonY - size, centerX + size, horizonY, mSkyPaint);
        canvas.drawRect(centerX - size, horizonY, centerX + size, horizonY + size, mGroundPaint);
        canvas.drawLine(centerX - size, horizonY, centerX + size, horizonY, mHorizonPaint);
        canvas.restore();
    }
}
