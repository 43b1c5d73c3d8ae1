/*
 * An ImageView whose own matrix the user moves and zooms, so that a chosen part of the image fills
 * the view. The first draw after a reset runs fitToFrame, which sets the smallest scale that still
 * covers the view and centres the image. After that, onTouchEvent pans and the
 * ScaleGestureDetector zooms within minScale to four times minScale. Every change then goes
 * through keepCovered, which pushes edge gaps back out. clip renders the view into a bitmap.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image frame the user moves and zooms the image in (one finger drags, two pinch), to choose
 * the part of the image that clip() cuts out: exactly what the frame shows.
 * <p>
 * A new image is first fitted to cover the whole frame, centred; that happens on the next draw
 * after setJusted(false). The image always covers the frame, and zooms in up to four times that.
 */
public class ClipImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	/**
	 * Kept here and pushed to the ImageView by setImageMatrix after every change.
	 */
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private boolean justed = false;
	/**
	 * Scale at which the image just covers the view; fitToFrame sets it, and zoom never goes below
	 * it.
	 */
	private float minScale = 1f;
	private float lastX;
	private float lastY;
	/**
	 * Number of fingers in the last event; a change resets the drag origin.
	 */
	private int activePointers;

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float current = currentScale();
				float factor = detector.getScaleFactor();
				// For example, minScale 0.5 allows scales up to 2. At a current scale of 1.8 with
				// a factor of 1.5, the target of 2.7 is clamped to 2, so the applied factor is
				// 2/1.8, about 1.11.
				float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * factor));
				factor = target / current;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				// Zooming out around an off-centre focus can open a gap, and keepCovered closes
				// it.
				keepCovered();
				return true;
			}
		});
	}

	/**
	 * false makes the next draw fit the current image to the frame again.
	 */
	public void setJusted(boolean justed) {
		this.justed = justed;
		invalidate();
	}

	/**
	 * The part of the image that the frame shows, at the frame's size; null before layout.
	 */
	public Bitmap clip() {
		if (getWidth() <= 0 || getHeight() <= 0 || getDrawable() == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Draws the whole view into a bitmap of the view's size: the image as it is positioned,
		// plus anything else the view draws.
		draw(canvas);
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!justed) {
			// fitToFrame returns early until there is a drawable and a size. justed therefore
			// stays false, and each draw tries again.
			fitToFrame();
		}
		super.onDraw(canvas);
	}

	private void fitToFrame() {
		Drawable d = getDrawable();
		int width = getWidth();
		int height = getHeight();
		if (d == null || width <= 0 || height <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// For example, a 1000 by 500 drawable in a 400 by 400 view gets a scale of max(0.4, 0.8),
		// which is 0.8. That gives 800 by 400, shifted -200 px so it is centred.
		minScale = Math.max(width / dw, height / dh);
		matrix.reset();
		matrix.postScale(minScale, minScale);
		matrix.postTranslate((width - dw * minScale) / 2, (height - dh * minScale) / 2);
		setImageMatrix(matrix);
		justed = true;
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Only equal-axis scales and translations are applied, so the x scale is the scale.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Moves the image back so that it covers the frame on every side.
	 */
	private void keepCovered() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		// The image is never smaller than the view, so at most one side per axis can show a gap.
		// For example, a left edge at 15 shifts the image by -15.
		if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until the first fit, touches get ImageView's default handling.
		if (getDrawable() == null || !justed) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		int pointers = event.getPointerCount();
		float x = 0;
		float y = 0;
		// The drag follows the centre of all fingers, so two fingers can pan while they pinch.
		for (int i = 0; i < pointers; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= pointers;
		y /= pointers;
		// A change in finger count restarts the drag from the new centre, so the image does not jump.
		if (pointers != activePointers) {
			lastX = x;
			lastY = y;
			activePointers = pointers;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			matrix.postTranslate(x - lastX, y - lastY);
			keepCovered();
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activePointers = 0;
			break;
		default:
			break;
		}
		// Stops a scrolling parent from taking over the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}
}
