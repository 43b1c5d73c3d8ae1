/*
 * A TextView that draws a set number of horizontal lines over its text, in the color given to
 * setBGColor or setBGColorId; setLines here changes only that count and does not call the TextView
 * version.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoteText extends TextView {
	/**
	 * 0 is fully transparent, so the lines are invisible until a color is set.
	 */
	private int bgColor = 0;
	private int lines;
	private Paint paint;

	public NoteText(Context context) {
		super(context);
		initPaint();
	}

	public NoteText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		this.paint = new Paint();
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2.0F);
	}

	public int getLines() {
		return this.lines;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.paint.setColor(this.bgColor);
		int lineHeight = getLineHeight();
		// The first line sits one text size plus 10 pixels below the top padding, each next one a
		// line height lower. Example: padding 4, text size 30, line height 40 give lines at y 45,
		// 85, 125.
		int y = (int) (getPaddingTop() + getTextSize() + 10.0F);
		for (int k = 0;; k++) {
			if (k >= this.lines) {
				break;
			}
			canvas.drawLine(0.0F, 1 + y, getRight(), 1 + y, this.paint);
			y += lineHeight;
		}
		canvas.translate(0.0F, 0.0F);
	}

	public void setBGColor(int color) {
		this.bgColor = color;
		invalidate();
	}

	public void setBGColorId(int colorId) {
		this.bgColor = getResources().getColor(colorId);
		invalidate();
	}

	@Override
	public void setLines(int lines) {
		this.lines = lines;
	}
}
