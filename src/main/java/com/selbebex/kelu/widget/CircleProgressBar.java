/*
 * Draws a circular progress ring: a full background circle, then an arc clockwise from 12 o'clock
 * whose sweep is progress/max of 360 degrees. Colours, stroke widths and diameter come from XML
 * attributes. Only setProgress triggers a redraw.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selbebex.kelu.resource.Styleable;

public class CircleProgressBar extends View {

    private int max = 100;
    private int progress;
    /**
     * Sets the ring's size in place of the view's measured size; the Context-only constructor
     * leaves it at 0, so the ring has zero radius.
     */
    private float diameter = 0;
    private int backgroundColor = 0x19000000;
    private int progressColor = 0x7fffffff;
    private float backgroundStrokeWidth = 0;
    private float progressStrokeWidth = 0;
    private Paint paint;
    private RectF arcBounds;

    public CircleProgressBar(Context context) {
        super(context);
        paint = new Paint();
        arcBounds = new RectF();
    }

    public CircleProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        paint = new Paint();
        arcBounds = new RectF();
        // Indices: 0 background colour, 1 progress colour, 2 background stroke, 3 progress stroke,
        // 4 diameter.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.CircleProgressBar);
        if (typedArray != null) {
            diameter = typedArray.getDimension(4, 0);
            backgroundColor = typedArray.getColor(0, 0x19000000);
            progressColor = typedArray.getColor(1, 0x7fffffff);
            backgroundStrokeWidth = typedArray.getDimension(2, 0);
            progressStrokeWidth = typedArray.getDimension(3, 0);
            typedArray.recycle();
        }
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // For a diameter of 100 the radius is 45, so the bounds span 5 to 95, leaving a margin for
        // the stroke inside the diameter square at the top left.
        final float radius = ((diameter / 2) * 9) / 10;
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(backgroundStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        arcBounds.set(
                (diameter / 2) - radius,
                (diameter / 2) - radius,
                (diameter / 2) + radius,
                (diameter / 2) + radius
        );
        // -90 degrees is 12 o'clock; a sweep of 360 draws the full background ring.
        canvas.drawArc(arcBounds, -90, 360, false, paint);
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressStrokeWidth);
        // Float division keeps fractions; progress 30 of max 100 sweeps 108 degrees.
        canvas.drawArc(arcBounds, -90, 360 * ((float) progress / max), false, paint);
    }

    public void setMax(int max) {
        // No redraw is scheduled; the new max takes effect on the next draw.
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
