/*
 * Collects the inputs for a crop and packs them into an intent for CropImageActivity, which reads
 * each one back under the same extra key. Set the output size and save URI in the constructor. Set
 * the source and the turn through the chained setters. Call getIntent last, and start the activity
 * for its result.
 */
package com.selbebex.kelu.view.imagecrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intent that opens CropImageActivity on a source image. The crop is saved, scaled to
 * outputX by outputY, to the save URI's file; the result intent's "data" extra is a Uri whose
 * string form is that file's path.
 */
public class ImageCropIntentBuilder {

	/**
	 * These keys are the contract with CropImageActivity, which reads them back with the same
	 * names.
	 */
	static final String EXTRA_OUTPUT_X = "outputX";
	static final String EXTRA_OUTPUT_Y = "outputY";
	static final String EXTRA_SAVE_URI = "saveUri";
	static final String EXTRA_SOURCE_URI = "sourceUri";
	static final String EXTRA_DEGREE = "degree";

	private final int outputX;
	private final int outputY;
	private final Uri saveUri;
	private Uri sourceImage;
	private int degree;

	/**
	 * An output size of zero or less means the crop is saved unscaled and the frame is square.
	 */
	public ImageCropIntentBuilder(int outputX, int outputY, Uri saveUri) {
		this.outputX = outputX;
		this.outputY = outputY;
		this.saveUri = saveUri;
	}

	/**
	 * Without a source image, CropImageActivity finishes at once with RESULT_CANCELED.
	 */
	public ImageCropIntentBuilder setSourceImage(Uri sourceImage) {
		this.sourceImage = sourceImage;
		return this;
	}

	/**
	 * The image is shown turned by this many degrees, so that a photo stored sideways is cropped
	 * upright; the saved crop keeps the stored orientation.
	 */
	public ImageCropIntentBuilder setDegree(int degree) {
		this.degree = degree;
		return this;
	}

	/**
	 * Each call builds a new intent from the values set so far, so setters must run first.
	 */
	public Intent getIntent(Context context) {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra(EXTRA_OUTPUT_X, outputX);
		intent.putExtra(EXTRA_OUTPUT_Y, outputY);
		intent.putExtra(EXTRA_SAVE_URI, saveUri);
		intent.putExtra(EXTRA_SOURCE_URI, sourceImage);
		intent.putExtra(EXTRA_DEGREE, degree);
		return intent;
	}
}
