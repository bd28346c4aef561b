/*
 * Draws a progress ring: a translucent full circle, a blue arc sweeping clockwise from the top
 * over the given percent, and centred white text. setProgress stores both values and invalidates
 * the view. onDraw recomputes square bounds from the current size on every draw, so the view may
 * be any shape.
 */
package kodi.xbmc.com.kodiapp.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc over the given percent of it, and a text in its middle.
 */
public class CircularProgress extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress = 0;
    private String mText = "";

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(10 * density);
        mRingPaint.setColor(Color.argb(120, 0, 0, 0));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(10 * density);
        mArcPaint.setColor(Color.rgb(33, 150, 243));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(24 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress, String text) {
        mProgress = progress;
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the stroke stays inside the largest
        // centred square. For a 200x300 view at density 1 the oval is 5,55 to 195,245.
        float inset = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mOval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        canvas.drawOval(mOval, mRingPaint);
        // The sweep starts at -90 degrees, which is twelve o'clock, and covers progress/100 of 360
        // degrees: 25 gives 90 degrees. No clamping is applied to progress.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mArcPaint);
        // Subtracting half of descent plus ascent moves the baseline so the glyphs are centred
        // vertically instead of sitting on the middle line.
        canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
