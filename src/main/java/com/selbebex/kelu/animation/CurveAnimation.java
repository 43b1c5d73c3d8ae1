/*
 * Animation that moves x linearly and takes y from a circle, so a menu item follows an arc rather
 * than a straight line.
 */
package com.selbebex.kelu.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a menu item along the menu's curve: a quarter circle of the given radius that starts at
 * the menu's corner (right margin 0, bottom margin 0) and rises to the left.
 * <p>
 * The x values are horizontal offsets from the item's own place, as in TranslateAnimation; one
 * end of each move is the item's place (0) and the other its right margin, where the item meets
 * the corner. The vertical offset follows from the curve at each step.
 */
public class CurveAnimation extends Animation {

	private final float fromXDelta;
	private final float toXDelta;
	private final float radius;
	/**
	 * The item's distance from the corner along x, the non-zero end of the move.
	 */
	private final float itemRightMargin;

	public CurveAnimation(float fromXDelta, float toXDelta, float radius) {
		this.fromXDelta = fromXDelta;
		this.toXDelta = toXDelta;
		this.radius = radius;
		// For a move from 0 to 60, or from 60 to 0, this is 60.
		this.itemRightMargin = Math.max(Math.abs(fromXDelta), Math.abs(toXDelta));
	}

	/**
	 * Height of the curve above the bottom at distance x from the right edge: 0 at the corner and
	 * the full radius at x = radius, for example radius 100 and x 60 give 20.
	 */
	public static float calculate(float x, float radius) {
		// The clamp keeps the square root's argument at zero or above, so beyond the radius the
		// height stays at the radius.
		float clamped = Math.min(Math.abs(x), radius);
		return radius - (float) Math.sqrt(radius * radius - clamped * clamped);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear in interpolatedTime; any easing comes from the interpolator that produced that
		// value.
		float dx = fromXDelta + (toXDelta - fromXDelta) * interpolatedTime;
		// Moving right by dx brings the item dx closer to the right edge; its height follows the
		// curve, and the offset is measured from its own height (y grows downwards).
		float x = itemRightMargin - dx;
		// Radius 100, move from 0 to 60: at time 0 dy is 0; at 0.5 dx is 30 and dy is 20 minus
		// about 4.6, about 15.4; at time 1 dy is 20.
		float dy = calculate(itemRightMargin, radius) - calculate(x, radius);
		t.getMatrix().setTranslate(dx, dy);
	}
}
