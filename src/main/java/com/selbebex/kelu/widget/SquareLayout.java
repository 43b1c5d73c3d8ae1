/*
 * Forces this LinearLayout into a square whose side is the width it is offered, whatever height it
 * is offered.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 正方形LinearLayout
 * 
 */

public class SquareLayout extends LinearLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 强制保证宽高一致 ，确保测量后的宽和高相等
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// The height reuses the exact width spec, so a 300 px wide slot gives 300 x 300 whatever
		// height the parent allowed.
		heightMeasureSpec = widthMeasureSpec;

		// The normal LinearLayout measure then lays out the children inside the square and records
		// the final size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
