/*
 * Small working replacement for android-gif-drawable's GifDrawable (the real library loads a native
 * decoder, which cannot run here). Only the members the app calls: it decodes the resource's first frame
 * with BitmapFactory and draws it; start/stop keep the running state. A resource that BitmapFactory
 * cannot decode throws IOException, as the real constructor does for data that is not a GIF.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {

	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	private Bitmap mBitmap;
	private boolean mRunning;

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		mBitmap = BitmapFactory.decodeResource(res, id);
		if (mBitmap == null) {
			throw new IOException("Resource " + id + " cannot be decoded");
		}
	}

	@Override
	public void start() {
		// Only the flag changes and the same single frame is redrawn, while the library's start()
		// runs its decoder through the GIF's frames.
		mRunning = true;
		invalidateSelf();
	}

	@Override
	public void stop() {
		mRunning = false;
	}

	@Override
	public boolean isRunning() {
		return mRunning;
	}

	public void recycle() {
		mRunning = false;
		if (mBitmap != null) {
			mBitmap.recycle();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
