/*
 * Draws a three-bar icon that bends into an arrow as a progress value goes from 0 to 1.
 * setProgress clamps and stores the value and redraws only when it changes. draw reads the value
 * together with the current bounds to place every line, so the shape scales with whatever bounds
 * the host sets. Subclasses supply isLayoutRtl, which draw calls on every frame.
 */
package com.selbebex.kelu.swipebacklayout.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drawer icon: three bars (the "hamburger") that turn into a back arrow as the drawer opens.
 * progress 0 draws the bars, 1 the arrow; subclasses say whether the layout runs right to left,
 * which mirrors the arrow.
 */
public abstract class DrawerListener extends Drawable {

	/**
	 * One stroke paint is shared by all three lines. setColor, setAlpha and setColorFilter change
	 * it in place and then redraw.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private float progress;

	public DrawerListener(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		paint.setColor(0xFFFFFFFF);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		// The stroke is 2 dp wide, and with SQUARE caps each line extends half a stroke past its
		// end points.
		paint.setStrokeWidth(2 * density);
	}

	public abstract boolean isLayoutRtl();

	public void setProgress(float progress) {
		// The value is clamped to 0..1, so an input of 1.2 stores 1. The equality check then skips
		// redraws when repeated callbacks give the same value.
		progress = Math.max(0f, Math.min(1f, progress));
		if (this.progress != progress) {
			this.progress = progress;
			invalidateSelf();
		}
	}

	public float getProgress() {
		return progress;
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float cx = b.exactCenterX();
		float cy = b.exactCenterY();
		// Half the bar length is 35% of the shorter side. For 48 by 48 px bounds, half is 16.8 px
		// and gap is 10.08 px, the distance of the outer bars from the middle one.
		float half = Math.min(b.width(), b.height()) * 0.35f;
		float gap = half * 0.6f;
		float p = progress;
		canvas.save();
		// The arrow points to the start side: left, or right in a right-to-left layout.
		if (isLayoutRtl()) {
			canvas.scale(-1f, 1f, cx, cy);
		}
		canvas.drawLine(cx - half, cy, cx + half, cy, paint);
		// The outer bars swing from full width to the two strokes of the arrow head.
		canvas.drawLine(cx - half, cy - gap + gap * p, cx + half - half * p, cy - gap - (half - gap) * p, paint);
		// This line mirrors the one above about cy. At p 0 both outer bars run full width at cy ±
		// gap. At p 1 they start at the middle bar's left end (cx - half, cy) and end at (cx, cy ±
		// half), which forms the arrow head.
		canvas.drawLine(cx - half, cy + gap - gap * p, cx + half - half * p, cy + gap + (half - gap) * p, paint);
		// restore undoes the mirroring scale, so later drawing on the same canvas is not flipped.
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		// The icon is 24 dp square, for example 72 px at density 3.
		return (int) (24 * density);
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (24 * density);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT because only the strokes are painted and the rest of the bounds stays
		// see-through.
		return PixelFormat.TRANSLUCENT;
	}
}
