/*
 * Lets the user crop one image and save the crop as a JPEG file. onCreate reads the sizes, the
 * URIs and the turn angle from the intent. It builds a CropImageView over a row of Cancel and OK
 * buttons, decodes a reduced copy of the source, and hands that copy to the view. On OK, save asks
 * the view for the frame in the copy's pixels and cuts that part out. It scales the crop to the
 * output size when one was given, writes it to the save URI's path and returns that path. Any
 * failure, and Cancel, end the activity with RESULT_CANCELED.
 */
package com.selbebex.kelu.view.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selbebex.kelu.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the source image of an ImageCropIntentBuilder intent to the frame the user placed and
 * saves it, scaled to the asked size, as a JPEG at the save URI's path.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private CropImageView cropView;
	private Bitmap bitmap;
	private int outputX;
	private int outputY;
	private Uri saveUri;
	private Button cancelButton;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing or zero size means two things: the saved crop is not scaled, and the crop
		// frame is square.
		outputX = intent.getIntExtra(ImageCropIntentBuilder.EXTRA_OUTPUT_X, 0);
		outputY = intent.getIntExtra(ImageCropIntentBuilder.EXTRA_OUTPUT_Y, 0);
		saveUri = intent.getParcelableExtra(ImageCropIntentBuilder.EXTRA_SAVE_URI);
		Uri sourceUri = intent.getParcelableExtra(ImageCropIntentBuilder.EXTRA_SOURCE_URI);
		int degree = intent.getIntExtra(ImageCropIntentBuilder.EXTRA_DEGREE, 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		cropView = new CropImageView(this);
		// A height of 0 with weight 1 gives the crop view all the height that the button row
		// leaves free.
		root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		cancelButton = new Button(this);
		cancelButton.setId(R.id.crop_image_cancel_btn);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(this);
		saveButton = new Button(this);
		saveButton.setId(R.id.crop_image_save_btn);
		saveButton.setText(android.R.string.ok);
		saveButton.setOnClickListener(this);
		buttons.addView(cancelButton);
		buttons.addView(saveButton);
		root.addView(buttons);
		setContentView(root);

		// The bitmap is decoded only after the layout is set, so a failed decode can still finish
		// cleanly. A null source URI or an unreadable stream finishes the activity as canceled,
		// and setImage is then never called.
		bitmap = decode(sourceUri);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The frame has width over height equal to outputX over outputY, measured on the turned
		// image the user sees. For example, 400 by 300 gives 1.333. If either value is 0 or less,
		// the frame is square.
		float aspect = outputX > 0 && outputY > 0 ? (float) outputX / outputY : 1f;
		cropView.setImage(bitmap, degree, aspect);
	}

	/**
	 * Decodes the image at most about twice the output size, to spare memory.
	 */
	private Bitmap decode(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// The first pass reads only the dimensions. It consumes the stream, so the second
			// decode opens a new one.
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int sample = 1;
			int target = Math.max(outputX, outputY) * 2;
			// The sample doubles while halving the image again would still leave its longer side
			// at least twice the output's longer side. For example, a 4000 px image with output
			// 500 by 300 has a target of 1000. 4000/2 is 2000 and 4000/4 is 1000, both at least
			// 1000, so the sample grows to 4. 4000/8 is 500, so it stops there and the image
			// decodes at 1000 px. With no output size the target is 0 and the sample stays 1.
			while (target > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= target) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return decoded;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void save() {
		// The rectangle is in the pixels of the reduced copy, so cropping it from that bitmap is
		// consistent.
		Rect rect = cropView.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
		if (outputX > 0 && outputY > 0) {
			// The crop keeps the stored orientation, so a quarter turn swaps the output sides.
			boolean quarterTurn = getIntent().getIntExtra(ImageCropIntentBuilder.EXTRA_DEGREE, 0) % 180 != 0;
			// For example, an output of 400 by 300 at 90 degrees saves a 300 by 400 image, still
			// in the stored orientation.
			cropped = Bitmap.createScaledBitmap(cropped, quarterTurn ? outputY : outputX, quarterTurn ? outputX : outputY, true);
		}
		String path = saveUri.getPath();
		try {
			FileOutputStream out = new FileOutputStream(path);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent result = new Intent();
		// The result carries the file path wrapped as a Uri, not the save URI that came in.
		result.putExtra("data", Uri.parse(path));
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onClick(View v) {
		// The only other button is Cancel.
		if (v == saveButton) {
			save();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
