/*
 * Shows a bitmap turned and fitted to the view, with a movable crop frame over it, and maps the
 * frame back to the bitmap's pixels. setImage and onSizeChanged both rebuild the bitmap-to-view
 * matrix and centre the largest frame that fits. That work waits until the view has a size. onDraw
 * draws through that matrix and shades everything outside the frame. onTouchEvent slides the frame
 * but keeps it inside the image's screen bounds. getCropRect runs the frame through the inverse
 * matrix, which undoes the turn, so the rectangle is in the bitmap's stored orientation.
 */
package com.selbebex.kelu.view.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap, turned by a given angle and fitted to the view, under a crop frame of a fixed
 * aspect ratio that the finger drags. getCropRect gives the frame in the bitmap's own pixels.
 */
public class CropImageView extends View {

	private Bitmap bitmap;
	private int degree;
	private float aspect = 1f;
	/**
	 * Maps bitmap pixels to view coordinates. Drawing uses it, and getCropRect uses its inverse.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * The bitmap's rectangle on screen after mapping. The frame is created inside it and kept
	 * inside it.
	 */
	private final RectF imageBounds = new RectF();
	private final RectF frame = new RectF();
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint();
	private float lastX;
	private float lastY;

	public CropImageView(Context context) {
		super(context);
		shadePaint.setColor(0x88000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3f);
	}

	public void setImage(Bitmap bitmap, int degree, float aspect) {
		this.bitmap = bitmap;
		this.degree = degree;
		this.aspect = aspect;
		layoutImage();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	private void layoutImage() {
		// Before layout the sizes are 0, so the frame stays empty, and getCropRect then returns
		// the whole bitmap.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		matrix.reset();
		// The bitmap is turned about the origin, which can give its bounds negative coordinates.
		// The later translate moves them back to 0, then the bitmap is scaled to fit and centred.
		// For example, 400 by 300 turned 90 degrees spans -300..0 by 0..400. In a 600 by 600 view
		// the scale is min(2, 1.5), which is 1.5, giving 450 by 600, centred 75 px from the left.
		matrix.postRotate(degree);
		RectF rotated = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rotated);
		float scale = Math.min(getWidth() / rotated.width(), getHeight() / rotated.height());
		matrix.postTranslate(-rotated.left, -rotated.top);
		matrix.postScale(scale, scale);
		matrix.postTranslate((getWidth() - rotated.width() * scale) / 2,
				(getHeight() - rotated.height() * scale) / 2);
		imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(imageBounds);
		// The largest frame of the aspect ratio that fits, centred.
		float frameWidth = Math.min(imageBounds.width(), imageBounds.height() * aspect);
		float frameHeight = frameWidth / aspect;
		frame.set(imageBounds.centerX() - frameWidth / 2, imageBounds.centerY() - frameHeight / 2,
				imageBounds.centerX() + frameWidth / 2, imageBounds.centerY() + frameHeight / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
		// The top and bottom shades span the full width; the side shades cover only the frame's
		// height, so no area is shaded twice.
		canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			// The frame stays inside the image.
			dx = Math.max(imageBounds.left - frame.left, Math.min(imageBounds.right - frame.right, dx));
			dy = Math.max(imageBounds.top - frame.top, Math.min(imageBounds.bottom - frame.bottom, dy));
			frame.offset(dx, dy);
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * The frame in the bitmap's pixels, or the whole bitmap before the view is laid out.
	 */
	public Rect getCropRect() {
		if (bitmap == null) {
			return null;
		}
		if (frame.isEmpty()) {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		// The inverse also undoes the turn, so the rectangle matches the bitmap that
		// CropImageActivity crops. Rounding can push an edge one pixel past the bitmap, and the
		// intersect trims that back.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		RectF source = new RectF(frame);
		inverse.mapRect(source);
		Rect rect = new Rect();
		source.round(rect);
		rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return rect;
	}
}
