/*
 * Shows one image file full screen: the path comes from the "filePath" intent extra, loadImage
 * decodes the file into a Drawable, and any touch closes the activity. A missing file produces a
 * toast, while decode failures, including running out of memory, are only printed. onPause and
 * onResume report the page to MobclickAgent.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.selbebex.kelu.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PhotoViewActivity extends KeluBaseActivity {

	private ImageView imageView;

	private String filePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view_layout);
		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null when the extra is absent; new File(null) then throws
			// NullPointerException, which the general Exception catch in loadImage absorbs.
			filePath = intent.getStringExtra("filePath");
		}
	}

	private void initViews() {
		imageView = (ImageView) this.findViewById(R.id.photo_view_img);
		loadImage();
	}

	private void loadImage() {
		try {
			File fl = new File(filePath);
			if (fl != null && fl.exists()) {
				Drawable dw = BitmapDrawable
						.createFromStream(new FileInputStream(fl), null);
				// createFromStream returns null when the data cannot be decoded, and then the view
				// keeps whatever it showed before.
				if (dw != null) {
					imageView.setImageDrawable(dw);
				}
			}else {
				Toast.makeText(this, getString(R.string.str_file_not_exists), Toast.LENGTH_SHORT).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch, including the first down event, finishes the activity.
		finish();
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhotoViewActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhotoViewActivity");
		MobclickAgent.onResume(this);
	}

}
