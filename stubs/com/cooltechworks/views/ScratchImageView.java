/*
 * Stand-in for the ScratchView library's image view (not served by any registry): the image lies
 * under a grey layer that the user scratches off by touch. The layer is kept as a grid of squares
 * as wide as the stroke; each touched square is cleared. The listener hears the cleared share
 * (0 to 1) whenever it grows, and once, when no grey square is left, that the image is revealed.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ScratchImageView extends ImageView {

    public interface IRevealListener {
        void onRevealed(ScratchImageView iv);

        void onRevealPercentChangedListener(ScratchImageView siv, float percent);
    }

    private final Paint mClearPaint = new Paint();
    private IRevealListener mRevealListener;
    private int mStrokeWidth = 20;
    private Bitmap mLayer;
    private Canvas mLayerCanvas;
    private boolean[] mCleared;
    private int mColumns;
    private int mClearedCount;
    private boolean mRevealed = false;
    private float mLastX;
    private float mLastY;

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** The width of the scratch in pixels; set before the view is laid out. */
    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public void setRevealListener(IRevealListener listener) {
        mRevealListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mLayerCanvas = new Canvas(mLayer);
        mLayerCanvas.drawColor(Color.GRAY);
        mColumns = (w + mStrokeWidth - 1) / mStrokeWidth;
        int rows = (h + mStrokeWidth - 1) / mStrokeWidth;
        mCleared = new boolean[mColumns * rows];
        mClearedCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLayer != null && !mRevealed) {
            canvas.drawBitmap(mLayer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCleared == null || mRevealed) {
            return true;
        }
        int clearedBefore = mClearedCount;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scratchTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getHistorySize(); i++) {
                scratchLine(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            scratchLine(event.getX(), event.getY());
        }
        if (mClearedCount > clearedBefore) {
            invalidate();
            if (mRevealListener != null) {
                mRevealListener.onRevealPercentChangedListener(this, (float) mClearedCount / mCleared.length);
            }
            if (mClearedCount == mCleared.length) {
                mRevealed = true;
                if (mRevealListener != null) {
                    mRevealListener.onRevealed(this);
                }
            }
        }
        return true;
    }

    /** Clears every square on the way from the last touch point, in steps of half a square. */
    private void scratchLine(float x, float y) {
        float dx = x - mLastX;
        float dy = y - mLastY;
        int steps = (int) Math.ceil(Math.hypot(dx, dy) / (mStrokeWidth / 2f));
        float startX = mLastX;
        float startY = mLastY;
        for (int i = 1; i <= steps; i++) {
            scratchTo(startX + dx * i / steps, startY + dy * i / steps);
        }
    }

    private void scratchTo(float x, float y) {
        mLastX = x;
        mLastY = y;
        int column = (int) (x / mStrokeWidth);
        int row = (int) (y / mStrokeWidth);
        if (x < 0 || y < 0 || column >= mColumns || row * mColumns + column >= mCleared.length) {
            return;
        }
        int cell = row * mColumns + column;
        if (!mCleared[cell]) {
            mCleared[cell] = true;
            mClearedCount++;
            mLayerCanvas.drawRect(column * mStrokeWidth, row * mStrokeWidth,
                    (column + 1) * mStrokeWidth, (row + 1) * mStrokeWidth, mClearPaint);
        }
    }
}
