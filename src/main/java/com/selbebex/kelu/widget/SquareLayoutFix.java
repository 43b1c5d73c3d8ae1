/*
 * Measures this RelativeLayout with an exact width taken from the width it is offered, and passes
 * exact specs for both dimensions to the normal RelativeLayout measure.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayoutFix extends RelativeLayout {
    public SquareLayoutFix(Context context) {
        super(context);
    }

    public SquareLayoutFix(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SquareLayoutFix(Context context, AttributeSet attr, int i) {
        super(context, attr, i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize returns the spec's size for AT_MOST or EXACTLY and 0
        // for UNSPECIFIED.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // An exact spec of the measured width, so the children are laid out against a fixed width.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
