/*
 * Clips every draw of the image to a rounded rectangle the size of the view. The corner radius is
 * converted from dp to pixels on each draw.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is clipped to a rectangle with rounded corners (6dp radius).
 */
public class RoundedCornersImageView extends ImageView {

	private static final float CORNER_RADIUS_DP = 6;

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundedCornersImageView(Context context) {
		super(context);
	}

	public RoundedCornersImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedCornersImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// dp to pixels: at density 2.0 the radius is 6 × 2 = 12 px.
		float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// Saving before the clip and restoring after the draw keeps the clip from affecting later
		// drawing on the same canvas.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
