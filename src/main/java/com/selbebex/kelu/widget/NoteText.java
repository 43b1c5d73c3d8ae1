package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoteText extends TextView {
	/**
	 * Used as the line colour; the default 0 is fully transparent.
	 */
	private int bgColor = 0;
	private int lines;
	private Paint paint;

	public NoteText(Context paramContext) {
		super(paramContext);
		initPaint();
	}

	public NoteText(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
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
	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		this.paint.setColor(this.bgColor);
		int i = getLineHeight();
		// Ruled lines start at paddingTop + textSize + 10, are drawn 1px lower, and repeat every
		// line height. Example: padding 4, size 20 and line height 26 give lines at y 35, 61 and
		// 87.
		int j = (int) (getPaddingTop() + getTextSize() + 10.0F);
		for (int k = 0;; k++) {
			if (k >= this.lines) {
				break;
			}
			paramCanvas.drawLine(0.0F, 1 + j, getRight(), 1 + j, this.paint);
			j += i;
		}
		paramCanvas.translate(0.0F, 0.0F);
	}

	public void setBGColor(int paramInt) {
		this.bgColor = paramInt;
		invalidate();
	}

	public void setBGColorId(int paramInt) {
		this.bgColor = getResources().getColor(paramInt);
		invalidate();
	}

	@Override
	public void setLines(int paramInt) {
		this.lines = paramInt;
	}
}
