/*
 * Stand-in for the circleprogress library's view (not served by any registry): a circle track
 * with a bar that turns round it while spinning, and a text in the middle.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    /** Degrees the bar moves per frame while spinning. */
    private static final float SPIN_STEP = 6;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircle = new RectF();
    private String mText = "";
    private TextMode mTextMode;
    private boolean mShowTextWhileSpinning = false;
    private boolean mSpinning = false;
    private float mSpinningBarLength = 40;
    private float mBarStart = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(Color.LTGRAY);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(Color.rgb(61, 58, 81));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShowTextWhileSpinning(boolean showTextWhileSpinning) {
        mShowTextWhileSpinning = showTextWhileSpinning;
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    /** The text is drawn only in TextMode.TEXT. */
    public void setTextMode(TextMode textMode) {
        mTextMode = textMode;
        invalidate();
    }

    /** This view shows no value, so there is no unit to show or hide. */
    public void setUnitVisible(boolean unitVisible) {
    }

    /** The length of the turning bar, in degrees. */
    public void setSpinningBarLength(float barLength) {
        mSpinningBarLength = barLength;
    }

    public void setTextTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void spin() {
        mSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        mTrackPaint.setStrokeWidth(stroke);
        mBarPaint.setStrokeWidth(stroke);
        mCircle.set(stroke, stroke, size - stroke, size - stroke);
        mCircle.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(mCircle, mTrackPaint);

        if (mSpinning) {
            canvas.drawArc(mCircle, mBarStart, mSpinningBarLength, false, mBarPaint);
            mBarStart = (mBarStart + SPIN_STEP) % 360;
            postInvalidateOnAnimation();
        }

        if (mTextMode == TextMode.TEXT && (!mSpinning || mShowTextWhileSpinning)) {
            // The text fits inside the circle: at most 70% of its inner width.
            mTextPaint.setTextSize(size / 8);
            float textWidth = mTextPaint.measureText(mText);
            float maxWidth = (size - 4 * stroke) * 0.7f;
            if (textWidth > maxWidth) {
                mTextPaint.setTextSize(size / 8 * maxWidth / textWidth);
            }
            float textY = mCircle.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mText, mCircle.centerX(), textY, mTextPaint);
        }
    }
}
