/*
 * Draws a horizontal rule under every line of text of a TextView, with the colour and vertical
 * offset taken from XML attributes. initAttributes builds the stroke paint and reads the
 * attributes once at construction; onDraw lets TextView draw the text and then adds one line per
 * row.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.ScreenUtils;

/**
 * 带下划线的TextView
 */
public class TextViewWithUnderline extends TextView {


    /**
     * Default colour kept when no attribute is given; the colour attribute at index 0 replaces it.
     */
    private int underlineColor = 0x7f9fdfed;
    private Paint paint;
    /**
     * Replaced in initAttributes by the dimension attribute at index 1, or by 12 dp in pixels when
     * that attribute is absent.
     */
    private float underlineOffset = 24;


    public TextViewWithUnderline(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TextViewWithUnderline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TextViewWithUnderline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dip2px(context, 1.0f));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithUnderline);
        if (array != null) {
            underlineOffset = array.getDimension(1, ScreenUtils.dip2px(context, 12.0f));
            underlineColor = array.getColor(0, 0x7f9fdfed);
            array.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置画笔颜色
        paint.setColor(underlineColor);

        final int count = getLineCount();
        final int height = getLineHeight();

        // The first line sits half the offset above the bottom of the first row: with a 60 px line
        // height and a 24 px offset pos is 48, and each later row adds 60.
        float pos = (height - underlineOffset / 2);

        for (int i = 0; i < count; i++) {
            // Runs from x=0 to getRight(), the right edge of this view in its parent's
            // coordinates.
            canvas.drawLine(0, pos, getRight(), pos, paint);
            pos += height;
        }

        canvas.translate(0, 0);
    }
}
