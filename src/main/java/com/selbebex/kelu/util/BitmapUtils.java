/*
 * Decodes images from files, assets, raw resources and URLs into Android bitmaps, choosing a
 * downsampling factor so that large pictures fit in memory. The usual flow has two passes. A
 * bounds-only decode (getOptions, or the first step of getSmallBitmap) fills outWidth and
 * outHeight, computeSampleSize(Options, ...) turns those into inSampleSize, and a second decode
 * reads the pixels. handleImage and handleVoteImage add a third stage: they read the EXIF
 * orientation and hand the bitmap to rotaingImageView, which shrinks it to a pixel budget, rotates
 * it and recycles the bitmaps it replaces. Failures caught on the decode paths are printed or
 * logged and become a null result, while rotaingImageView falls back to a bitmap reference
 * instead.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	/**
	 * Returns an unrounded downsampling factor from two optional limits, each set to UNCONSTRAINED
	 * when unused. The pixel limit gives ceil(sqrt(width*height/maxNumOfPixels)), with the inner
	 * division done in ints. The side limit gives the smaller of width/minSideLength and
	 * height/minSideLength. Example: 4000x3000 with minSideLength 500 and no pixel limit gives
	 * initialSize 1 and lowerBound min(8, 6) = 6, so 6 is returned.
	 */
	private static int calculateSampleSize(int width, int height,
			int minSideLength, int maxNumOfPixels) {
		int initialSize;
		if (maxNumOfPixels == UNCONSTRAINED) {
			initialSize = 1;
		} else {
			// An image with fewer pixels than the limit truncates to 0 here, so initialSize is 0;
			// computeSampleSize turns that into 1.
			initialSize = (int) Math.ceil(Math.sqrt(width * height
					/ maxNumOfPixels));
		}

		// With no side limit, 128 does not change the result, because the early return below and
		// the later branches both yield initialSize in that case.
		int lowerBound = (minSideLength == UNCONSTRAINED) ? 128 : (int) Math.min(
				Math.floor(width / minSideLength),
				Math.floor(height / minSideLength));
		if (lowerBound < initialSize) {
			return initialSize;
		}

		if (maxNumOfPixels == UNCONSTRAINED && minSideLength == UNCONSTRAINED) {
			return 1;
		} else if (minSideLength == UNCONSTRAINED) {
			return initialSize;
		} else {
			return lowerBound;
		}
	}

	/**
	 * Rounds the raw factor up to the next power of two while it is at most 8, and above 8 up to
	 * the next multiple of 8. For example, 3 becomes 4, 6 becomes 8 and 11 becomes (11+7)/8*8 =
	 * 16; a raw factor of 0 or 1 gives 1.
	 */
	public static int computeSampleSize(int width, int height,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = calculateSampleSize(width, height, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * Estimates inSampleSize from bounds already decoded into options, so it needs a prior decode
	 * with inJustDecodeBounds set. Every division here is between ints, so each quotient is
	 * truncated before Math.ceil, and with the +0.5f x becomes outWidth/IMAGE_WIDTH + 1. Example:
	 * 4000x3000 against 720x1280 gives x = 6, y = 3 and (6+3)/2 = 4. A zero target size throws
	 * ArithmeticException.
	 */
	public static int computeSampleSize(Options options, int IMAGE_WIDTH,
			int IMAGE_HEIGHT) {
		int inSampleSize = 2;
		if ((options != null) && (options.outHeight > 0)
				&& (options.outWidth > 0)) {
			int scaleX = (int) Math.ceil(options.outWidth / options.outHeight);
			int scaleY = (int) Math.ceil(options.outHeight / options.outWidth);
			int x = (int) Math.ceil((options.outWidth / IMAGE_WIDTH) + 0.5f);
			int y = (int) Math.ceil((options.outHeight / IMAGE_HEIGHT) + 0.5f);
			int averiage = (x + y) / 2;

			// Images with an aspect of 6:1 or more keep the default 2 unless the short side's
			// factor is below 2, in which case they decode at full size. For example, 6000x800
			// gives scaleX 7 and y = 0+1 = 1, so the result is 1.
			if (scaleX >= 6) {
				if (y < 2) {
					inSampleSize = 1;
				}
			} else if (scaleY >= 6) {
				if (x < 2) {
					inSampleSize = 1;
				}
			} else {
				inSampleSize = averiage;
			}
		} else {
			// Missing options, or bounds that were never filled, mean a full-size decode.
			inSampleSize = 1;
		}
		return inSampleSize;
	}

	/**
	 * Decodes a file using options the caller filled with a bounds pass such as
	 * getOptions(String), and modifies that options object in place. Requested sizes that are
	 * non-positive or above the class defaults are replaced, so 1000x2000 becomes 720x1280 and
	 * 300x-1 becomes 300x1280. With null options the file decodes at full size with default
	 * settings. A null quality leaves inPreferredConfig as it was.
	 */
	public static Bitmap getBitmapByPath(String filepath, Options options,
			int IMAGE_WIDTH, int IMAGE_HEIGHT, BitmapQuality quality) {
		Bitmap bitmap = null;

		try {
			File file = new File(filepath);
			FileInputStream fs = new FileInputStream(file);
			if (null != options) {
				IMAGE_WIDTH = IMAGE_WIDTH > 0 ? (IMAGE_WIDTH > BitmapUtils.IMAGE_WIDTH ? BitmapUtils.IMAGE_WIDTH
						: IMAGE_WIDTH) : BitmapUtils.IMAGE_WIDTH;
				IMAGE_HEIGHT = IMAGE_HEIGHT > 0 ? (IMAGE_HEIGHT > BitmapUtils.IMAGE_HEIGHT ? BitmapUtils.IMAGE_HEIGHT
						: IMAGE_HEIGHT) : BitmapUtils.IMAGE_HEIGHT;
				options.inSampleSize = computeSampleSize(options, IMAGE_WIDTH,
						IMAGE_HEIGHT);
				// Options from a bounds pass still have this flag set, and decoding with it set
				// returns no pixels.
				options.inJustDecodeBounds = false;
				options.inDither = false;
				if (quality == BitmapQuality.LOW) {
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				} else if (quality == BitmapQuality.MEDIUM) {
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				} else if (quality == BitmapQuality.HIGH) {
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}
				options.inPurgeable = true;
			}
			bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
					options);
			fs.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the file is missing, cannot be read or is not a decodable image.
		return bitmap;
	}

	/**
	 * Decodes an asset at full size with default options; returns null if the asset cannot be
	 * opened.
	 */
	public static Bitmap getBitmapFromAssetsFile(Context context, String name) {
		AssetManager assetManager = context.getResources().getAssets();
		Bitmap bitmap = null;
		try {
			InputStream is = assetManager.open(name);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Unlike the file variant, negative sizes are not replaced by defaults here, so they reach
	 * computeSampleSize as given; zero falls back to the default size.
	 */
	public static Bitmap getBitmapFromResource(Context context,
			int resourcesId, Options options, int IMAGE_WIDTH,
			int IMAGE_HEIGHT, boolean IS_LOWER_QUALITY) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getResources().openRawResource(resourcesId);
			if (null != options) {
				IMAGE_WIDTH = (IMAGE_WIDTH == 0 || IMAGE_WIDTH > BitmapUtils.IMAGE_WIDTH) ? BitmapUtils.IMAGE_WIDTH
						: IMAGE_WIDTH;
				IMAGE_HEIGHT = (IMAGE_HEIGHT == 0 || IMAGE_HEIGHT > BitmapUtils.IMAGE_HEIGHT) ? BitmapUtils.IMAGE_HEIGHT
						: IMAGE_HEIGHT;
				options.inSampleSize = computeSampleSize(options, IMAGE_WIDTH,
						IMAGE_HEIGHT);
				options.inJustDecodeBounds = false;
				options.inDither = false;
				if (IS_LOWER_QUALITY) {
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				} else {
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}
			}
			// With null options the resource decodes at full size; an unknown id makes
			// openRawResource throw Resources.NotFoundException, which is not caught here.
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Same decode as the size-based overload, but the caller's inSampleSize goes through without
	 * any capping or rounding here.
	 */
	public static Bitmap getBitmapFromResource(Context context,
			int resourcesId, Options options, int inSampleSize,
			boolean IS_LOWER_QUALITY) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getResources().openRawResource(resourcesId);
			if (null != options) {
				options.inSampleSize = inSampleSize;
				options.inJustDecodeBounds = false;
				options.inDither = false;
				if (IS_LOWER_QUALITY) {
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				} else {
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}
			}
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Runs a bounds-only decode of a resource: no pixel memory is allocated, and only the out
	 * fields such as outWidth and outHeight are filled. The returned options still have
	 * inJustDecodeBounds set, and the getBitmapFromResource overloads clear it before decoding.
	 */
	public static Options getOptions(Context context, int resourceId) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resourceId,
				options);
		return options;
	}

	/**
	 * Bounds-only decode for a file path; getBitmapByPath accepts the result and clears
	 * inJustDecodeBounds itself.
	 */
	public static Options getOptions(String filepath) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		return options;
	}

	/**
	 * Two-pass decode toward the default 720x1280 target: the first decode reads only bounds, and
	 * the second uses the computed inSampleSize. If the bounds pass finds no image, the
	 * non-positive size makes computeSampleSize return 1 and the second decode returns null. An
	 * OutOfMemoryError during the pixel decode is caught and gives null.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = BitmapUtils.computeSampleSize(options,
				IMAGE_WIDTH, IMAGE_HEIGHT);
		options.inJustDecodeBounds = false;
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return bm;
	}

	/**
	 * Same two-pass decode as getSmallBitmap, aimed at the 480x960 vote target.
	 */
	public static Bitmap getSmallVoteBitmap(String filePath) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = BitmapUtils.computeSampleSize(options,
				VOTE_IMAGE_WIDTH, VOTE_IMAGE_HEIGHT);
		options.inJustDecodeBounds = false;
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return bm;
	}
	
	/**
	 * Get bitmap by URL.
	 */
	public static Bitmap getbitmap(String url) {
		// Downloads and decodes on the calling thread, blocking until the response arrives, so on
		// Android it must run off the main thread. A malformed URL is also caught below, because
		// MalformedURLException is an IOException, and it yields null.
		Log.v("BitmapUtils", "getbitmap:" + url);

		Bitmap bmp;
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// The whole response body is decoded at full size; a body that is not an image yields
			// null without an exception.
			bmp = BitmapFactory.decodeStream(is);
			is.close();
			Log.v("BitmapUtils", "image download finished." + url);
		} catch (IOException e) {
			e.printStackTrace();
			bmp = null;
			Log.v("BitmapUtils", "getbitmap bmp fail---");
		}
		return bmp;
	}

	/**
	 * Produces an upright, downsampled bitmap: getSmallBitmap decodes toward 720x1280, then any
	 * EXIF rotation is applied. Only rotated images pass through rotaingImageView, so only those
	 * are further shrunk to the CROP_SIZE budget and have their first decode recycled.
	 */
	public static Bitmap handleImage(String filepath) {
		Bitmap bitmap = BitmapUtils.getSmallBitmap(filepath);
		if (bitmap != null) {
			int angle = readPictureDegree(filepath);
			if (angle != 0) {
				bitmap = rotaingImageView(angle, bitmap);
			}
		} else {
			return null;
		}
		return bitmap;
	}
	
	/**
	 * Vote-sized counterpart of handleImage, decoding toward 480x960 before rotating.
	 */
	public static Bitmap handleVoteImage(String filepath) {
		Bitmap bitmap = BitmapUtils.getSmallVoteBitmap(filepath);
		if (bitmap != null) {
			int angle = readPictureDegree(filepath);
			if (angle != 0) {
				bitmap = rotaingImageView(angle, bitmap);
			}
		} else {
			return null;
		}
		return bitmap;
	}

	/**
	 * Maps the EXIF orientation tag to the rotation in degrees that rotaingImageView applies.
	 * Mirrored orientations, ORIENTATION_NORMAL, a missing tag and a file that cannot be read all
	 * give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Scale the image down to at most CROP_SIZE pixels and rotate it.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);

		// With only a pixel limit, the factor is ceil(sqrt(w*h/CROP_SIZE)) rounded by
		// computeSampleSize. For example, 4000x3000 gives 12,000,000/1,048,576 = 11, sqrt 3.3 and
		// factor 4, so the scaled size is 1000x750. An image under CROP_SIZE pixels gives factor 1
		// and is only rotated.
		int sampleSize = BitmapUtils.computeSampleSize(bitmap.getWidth(),
				bitmap.getHeight(), UNCONSTRAINED, CROP_SIZE);

		Bitmap resizedBitmap = null, rotatedBitmap = null;
		try {
			resizedBitmap = Bitmap.createScaledBitmap(
					bitmap,
					bitmap.getWidth() / sampleSize,
					bitmap.getHeight() / sampleSize, true);
			// The input is recycled once a separate scaled copy exists, so callers must not reuse
			// the bitmap they passed in; the identity check skips this when scaling returned the
			// same object.
			if (bitmap != resizedBitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}

			rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0,
					resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix,
					true);
			// The intermediate scaled copy is freed the same way, leaving the rotated bitmap as
			// the only survivor.
			if (resizedBitmap != rotatedBitmap && !resizedBitmap.isRecycled()) {
				resizedBitmap.recycle();
			}
			return rotatedBitmap;
		} catch (Exception e) {
			return bitmap;
		}

	}

	/**
	 * getBitmapByPath maps these to decode configs: LOW to RGB_565, MEDIUM to ARGB_4444 and HIGH
	 * to ARGB_8888.
	 */
	public enum BitmapQuality {
		LOW, MEDIUM, HIGH
	}

	/**
	 * Pixel budget for rotaingImageView, equal to 1024 x 1024 pixels.
	 */
	public static final int CROP_SIZE = 1048576;
	/**
	 * Default decode target, and the upper cap for requested sizes in getBitmapByPath and
	 * getBitmapFromResource.
	 */
	public static final int IMAGE_WIDTH = 720;
	public static final int IMAGE_HEIGHT = 1280;
	/**
	 * Smaller target used by getSmallVoteBitmap and handleVoteImage.
	 */
	public static final int VOTE_IMAGE_WIDTH = 480;
	public static final int VOTE_IMAGE_HEIGHT = 960;
	/**
	 * Marks a limit as unused in calculateSampleSize; being negative, it cannot equal a real side
	 * length or pixel count.
	 */
	public static final int UNCONSTRAINED = -1;
}
