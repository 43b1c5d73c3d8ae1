/*
 * A GridView measured with an AT_MOST limit so large that it takes the full height of all its rows
 * rather than scrolling itself. It can therefore sit inside a ScrollView or another scrolling
 * parent and show every item.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomListView extends GridView{

    public CustomListView(Context context) {
        super(context);
    }
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits once the two mode bits of a MeasureSpec
     * are taken.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    	
        // Let the grid take its full content height so it can sit inside a scrolling parent
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged, so the column layout still follows the parent's
        // width.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
