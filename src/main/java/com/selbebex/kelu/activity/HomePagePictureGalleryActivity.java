/*
 * Shows the MediaMessage list and the start index taken from the launching Intent in a pager, and
 * sizes each page from the stored image width and height before Fresco loads it. onCreate must set
 * screenWidth before it attaches the adapter, because instantiateItem reads that value.
 * instantiateItem writes the activity's displayHeight field and reads it back later in the same
 * call. showMessageText sets the caption for one index from the item's text or, when that text is
 * missing, from the item's type.
 */
package com.selbebex.kelu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.MediaMessage;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the images passed in by the caller; the caption under the pager follows
 * the page shown.
 */
public class HomePagePictureGalleryActivity extends KeluBaseActivity implements View.OnClickListener {
	private MainApplication mainApplication;

	/**
	 * Taken from the HAS_SELECTED_IMAGES extra, and stays null when the Intent lacks it.
	 */
	private ArrayList<MediaMessage> selectedImages;
	private int clickPosition;

	private HackyViewPager galleryPager;
	private EmojiTextView messageTextView;
	private int screenWidth;
	/**
	 * Target height in pixels of the page being built; it is also passed to ImageResizeStyles to
	 * form the request URL.
	 */
	private int displayHeight;
	
	class PhotoPagerAdapter extends PagerAdapter {

		Context context;
		List<MediaMessage> images;
		LayoutInflater inflater;

		PhotoPagerAdapter(Context context, ArrayList<MediaMessage> images) {
			this.context = context;
			this.images = images;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		@SuppressLint("HandlerLeak")
		public View instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.photo_gallery_item, null);

			final SimpleDraweeView photoIv = (SimpleDraweeView) imageLayout.findViewById(R.id.photo_gallery_item_iv);
			final ProgressBar loadingPb = (ProgressBar) imageLayout.findViewById(R.id.photo_gallery_item_loading_pb);
			loadingPb.setVisibility(View.VISIBLE);
			MediaMessage mediaMessage = images.get(position);
			String imageUrl = mediaMessage.getOriginalImage();
			int orientation = 0;
			boolean isFit = false;
			ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
			boolean isGif = mediaMessage.isGif();
			int width = mediaMessage.getWidth();
			int height = mediaMessage.getHeight();
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) photoIv.getLayoutParams();
			// Without a positive width and height the image cannot be scaled, so the page becomes
			// a square with sides of screenWidth.
			if (width > 0 && height > 0) {
				// This is integer division: 1000x3000 gives 3 and counts as a long image, while
				// 1000x2999 gives 2 and does not.
				if (height / width >= 3) {
					isFit = true;
					// A long image is scaled to the full screen width; with screenWidth 1080, a
					// 1000x3000 image gives 3240.
					displayHeight = screenWidth * height / width;
					imageRequestBuilder.setResizeOptions(new ResizeOptions(width, 4096));
				} else if (width / height >= 3) {
					// A wide image is marked for 90 degree rotation in the resize style. Its view
					// width is twice its height, capped at screenWidth, and its height is twice
					// that width; 3000x500 on a 1080 screen gives width 1000 and height 2000.
					orientation = 90;
					int tempWidth = 2 * height;
					if (tempWidth > screenWidth) {
						tempWidth = screenWidth;
					}
					imageParams.width = tempWidth;
					displayHeight = tempWidth * 2;

				} else {
					// An ordinary image keeps its aspect ratio at full width; 1000x800 on a 1080
					// screen gives 864.
					displayHeight = height * screenWidth / width;
				}
				// The layout height is capped at 4096 pixels even when displayHeight is larger.
				if (displayHeight > 4096) {
					imageParams.height = 4096;
				} else {
					imageParams.height = displayHeight;
				}

			} else {
				imageParams.height = screenWidth;
			}

			if (isFit) {
				// 长图
				if (width < screenWidth) {
					// Take 800x2400 on a 1080 screen: displayHeight is 3240, longHeight is 4374
					// and scale is 1.35, so the height grows to 4374. At 500x2000 the capped
					// height of 4096 gives longHeight 8847 and a scale of about 2.05, so the
					// height stays 4096.
					int longHeight = screenWidth * imageParams.height / width;
					// 计算长图宽度放大到screenwidth下的高度
					double scale = ((double) longHeight / screenWidth) / ((double) displayHeight / screenWidth);
					if (scale < 2d) {
						imageParams.height = longHeight;
					}
				}

			} else {
				// Only images that are not long get cropped to fill the view.
				photoIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			}
			photoIv.setLayoutParams(imageParams);
			// For images that are not GIFs, the request is rebuilt from the URL plus a
			// resize-style suffix, which drops the ResizeOptions set above. GIFs load from the
			// original URL.
			if (!isGif) {
				String imageLocalpath = imageUrl + ImageResizeStyles.getImageDetailResizeStyle(screenWidth, displayHeight, orientation, isFit);
				imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageLocalpath));
			}

			PictureImageLoadListener imageLoadListener = new PictureImageLoadListener(this, loadingPb);
			DraweeController draweeController = Fresco.newDraweeControllerBuilder().setControllerListener(imageLoadListener).setImageRequest(imageRequestBuilder.build()).setAutoPlayAnimations(true).setOldController(photoIv.getController()).build();
			photoIv.setController(draweeController);
			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	void showMessageText(int position) {
		if (selectedImages.size() > position) {
			MediaMessage mediaMessage = selectedImages.get(position);
			// An empty text and the literal string "null" both count as no text. Types other than
			// 1, 2 and 3 then leave the previous caption in place.
			if (TextUtils.isEmpty(mediaMessage.getMsgText()) || mediaMessage.getMsgText().equals("null")) {
				switch (mediaMessage.getType()) {
				case 1:
					messageTextView.setText(getString(R.string.str_userpice_image));
					break;
				case 2:
					messageTextView.setText(getString(R.string.str_footprint_audio));
					break;
				case 3:
					messageTextView.setText(getString(R.string.str_footprint_image));
					break;
				}
			} else {
				messageTextView.setText(mediaMessage.getMsgText());
			}
		}
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			selectedImages = (ArrayList<MediaMessage>) intent.getSerializableExtra("HAS_SELECTED_IMAGES");
			clickPosition = intent.getIntExtra("HAS_CLICK_POSITION", 0);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setSwipeBackEnable(false);
		setContentView(R.layout.homepage_photo_gallery);
		mainApplication = (MainApplication) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		messageTextView = (EmojiTextView) findViewById(R.id.tv_msgtext);
		galleryPager = (HackyViewPager) findViewById(R.id.photo_gallery_vp);
		loadIntentData();
		// Shows the caption of index 0 before the pager moves to clickPosition below.
		showMessageText(0);
		PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(this, selectedImages);
		galleryPager.setAdapter(photoPagerAdapter);
		// Keeps two pages on each side of the current one, so up to five pages can be built at
		// once.
		galleryPager.setOffscreenPageLimit(2);
		galleryPager.setOnPageChangeListener(new PhotoPageChangeListener(this));

		galleryPager.setCurrentItem(clickPosition);

	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomePagePictureGalleryActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomePagePictureGalleryActivity");
		MobclickAgent.onResume(this);
	}

}
