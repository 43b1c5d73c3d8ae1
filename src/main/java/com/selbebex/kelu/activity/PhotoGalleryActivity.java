/*
 * Shows a swipeable full-screen view of the ImageInfo list passed in the intent, opening at the
 * tapped index, and offers deletion only when no PARENT_ACTIVITY extra was sent. onCreate reads
 * the extras, picks the mode and builds GalleryPagerAdapter. The adapter's instantiateItem sizes
 * each page from the image's pixel dimensions and loads it through a Fresco controller. In local
 * mode the bounds come from BitmapUtils; in remote mode they come from the sizes stored in
 * ImageInfo, and non-GIF URLs get a resize-style suffix. Leaving by the back button or the back
 * key returns deletedImages under "HAS_DELETE_IMAGES" with RESULT_OK.
 */
package com.selbebex.kelu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ImageInfo;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库浏览器
 */
public class PhotoGalleryActivity extends KeluBaseActivity implements
		View.OnClickListener {
	private View backButton;
	private ImageView deleteButton;
	TextView titleText;
	private HackyViewPager viewPager;
	private int clickPosition;
	private MainApplication app;
	GalleryPagerAdapter adapter;
	int totalCount;
	int currentPosition;
	ArrayList<ImageInfo> images;
	private String parentActivity;
	private int screenWidth;
	/**
	 * True when PARENT_ACTIVITY was passed. Then the delete button is hidden, and the adapter uses
	 * each path as a URI as given, with the width and height stored in ImageInfo instead of bounds
	 * read from a file.
	 */
	private boolean deleteHidden;
	Handler handler;
	ArrayList<String> deletedImages = new ArrayList<String>();//已删除的照片路径

	/**
	 * Must run after titleText is found, because it writes the position title. The
	 * HAS_SELECTED_IMAGES extra must be present, because images.size() is read here and again in
	 * onCreate.
	 */
	private void loadIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			images = (ArrayList<ImageInfo>) intent
					.getSerializableExtra("HAS_SELECTED_IMAGES");
			clickPosition = intent
					.getIntExtra("HAS_CLICK_POSITION", 0);
			parentActivity = intent.getStringExtra("PARENT_ACTIVITY");
			currentPosition = clickPosition;
			// The int sum runs before the string join. For example, clickPosition 0 with 5 images
			// gives "1/5".
			titleText.setText(currentPosition + 1 + "/" + images.size());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button and the back key (onKeyDown) both finish with RESULT_OK and the deleted
		// paths, so the caller gets the list however the user leaves.
		case R.id.activity_banner_back_img_ll:
			Intent backIntent = new Intent();
			backIntent.putExtra("HAS_DELETE_IMAGES", deletedImages);
			setResult(RESULT_OK, backIntent);
			finish();
			break;
		case R.id.activity_banner_right_img:
			// Deletion goes through a confirmation dialog. What happens on confirm or cancel is
			// left to the two listeners, and both are given this activity.
			new AlertDialog.Builder(this)
			.setTitle(R.string.str_tip)
			.setMessage("你要删除这张照片吗?")
			.setPositiveButton(R.string.str_confirm,
					new PhotoGalleryDeleteClickListener(this))
			.setNegativeButton(R.string.str_cancel,
					new PhotoGalleryDismissListener(this)).create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery_layout);
		handler = new Handler();
		app = (MainApplication)this.getApplication();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Every page's width and height is scaled to this pixel width. The adapter copies it in
		// its constructor, so it must be set before the adapter is built.
		screenWidth = metrics.widthPixels;
		
		backButton = findViewById(R.id.activity_banner_back_img_ll);
		deleteButton = (ImageView) findViewById(R.id.activity_banner_right_img);
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setText("");
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setImageResource(R.drawable.activity_banner_delete_img);
		viewPager = (HackyViewPager) findViewById(R.id.photo_gallery_vp);
		// Extras are read before the mode is chosen and before the adapter is created, because
		// both depend on parentActivity and images.
		loadIntentExtras();
		if (parentActivity != null) {
			deleteButton.setVisibility(View.GONE);
			deleteHidden = true;
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			deleteHidden = false;
		}
		totalCount = images.size();
		adapter = new GalleryPagerAdapter(this, images);
		viewPager.setAdapter(adapter);
		// Keeps two pages alive on each side of the current one, so neighbours are already sized
		// and loading when the user swipes.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(clickPosition);
		// The listener is registered after setCurrentItem, so the initial jump to clickPosition is
		// not reported to it.
		viewPager.setOnPageChangeListener(new PhotoGalleryPageChangeListener(this));
	}
	
	class GalleryPagerAdapter extends PagerAdapter {

		Context context;
		List<ImageInfo> items;
		LayoutInflater inflater;
		private int screenWidth;
		/**
		 * This is an adapter field, not a local, so it keeps the last value any page computed.
		 * Only the remote branch writes it, and only remote-mode code reads it.
		 */
		private int scaledHeight;

		GalleryPagerAdapter(Context context, ArrayList<ImageInfo> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			// The screen width is copied from the enclosing activity once, at construction.
			screenWidth = PhotoGalleryActivity.this.screenWidth;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged
			// instead of keeping existing views.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View item_view = inflater.inflate(R.layout.photo_gallery_item, null);
			SimpleDraweeView iv = (SimpleDraweeView) item_view
					.findViewById(R.id.photo_gallery_item_iv);
			final ProgressBar pd = (ProgressBar) item_view
					.findViewById(R.id.photo_gallery_item_loading_pb);
			pd.setVisibility(View.VISIBLE);
			ImageInfo imageInfo = items.get(position);
			String imagePath = imageInfo.getImageUrl();
			// When the URL is null, the inflated view is returned without being added to the
			// container or loaded.
			if (imagePath != null) {
				boolean isGif = imageInfo.isGif();
				int orentation = 0;
				int scaleImgW = 0;
				boolean isLongImage = false;
				RelativeLayout.LayoutParams fl_params_photo = (RelativeLayout.LayoutParams) iv
						.getLayoutParams();
				// Pages start at full screen width; only wide images in remote mode are narrowed
				// below.
				fl_params_photo.width = screenWidth;
				PipelineDraweeControllerBuilder newBuilder = Fresco.newDraweeControllerBuilder();

				ImageRequestBuilder requestBuilder;
				if (!deleteHidden) {
					String requestPath = imagePath;
					if (imagePath != null && !imagePath.isEmpty() && !imagePath.startsWith("http://") && !imagePath.startsWith("file://")) {
						requestPath = "file://" + imagePath;
					}
					requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(requestPath));
					BitmapFactory.Options options = BitmapUtils.getOptions(imagePath);
					scaleImgW = options.outWidth;
					int imgH = options.outHeight;
					// Unknown bounds (0) fall back to a page as tall as the screen is wide. The
					// ratio test uses integer division, so 1000x3000 counts as long and is
					// resized, while 1000x2999 gives 2 and is not.
					if (scaleImgW > 0 && imgH > 0) {
						if (imgH / scaleImgW >= 3) {
							// 使用ResizeOptions缩小图片
							requestBuilder.setResizeOptions(new ResizeOptions(scaleImgW, 4096));
						}
						// Keeps the aspect ratio at full width. For example, 1000x3000 on a
						// 1080-pixel screen gives 3240.
						fl_params_photo.height = imgH * screenWidth / scaleImgW;
					} else {
						fl_params_photo.height = screenWidth;
					}
				} else {
					requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath));
					scaleImgW = imageInfo.getWidth();
					int imgH = imageInfo.getHeight();
					// Remote mode has three cases by integer ratio. Tall images (h/w ≥ 3) fill the
					// width. Wide images (w/h ≥ 3) get a narrower page and orientation 90.
					// Everything else fits the width.
					if (scaleImgW > 0 && imgH > 0) {
						if (imgH / scaleImgW >= 3) {
							isLongImage = true;// 按宽缩放加载
							scaledHeight = screenWidth * imgH / scaleImgW;
							// 使用ResizeOptions缩小图片
							if (imgH > 4096) {
								requestBuilder.setResizeOptions(new ResizeOptions(scaleImgW, 4096));
							}
						} else if (scaleImgW / imgH >= 3) {
							// 按照高加载
							int scaleW = imgH * 2 > screenWidth ? screenWidth : imgH * 2;
							fl_params_photo.width = scaleW;
							scaledHeight = scaleW * 2;
							orentation = 90;
						} else {
							//使用按照宽加载
							scaledHeight = screenWidth * imgH / scaleImgW;
						}
						// The page height is capped at 4096, while scaledHeight keeps the uncapped
						// value for the resize-style request.
						fl_params_photo.height = scaledHeight > 4096 ? 4096 : scaledHeight;
					} else {
						fl_params_photo.height = screenWidth;
					}
				}

				// For a long image narrower than the screen, baseHeight scales the height again by
				// screenWidth/imgW. The two divisions by rw cancel, so the test is
				// baseHeight/scaledHeight < 2. For 720x2400 on 1080: scaledHeight and height are
				// 3600, baseHeight is 5400, the ratio is 1.5, and the height becomes 5400. For
				// 540x2000, 8000/4000 is 2.0, so the height stays 4000.
				if (isLongImage) {
					if (scaleImgW < screenWidth) {
						// 图片宽小于手机宽
						int baseHeight = fl_params_photo.height * screenWidth / scaleImgW;
						double rw = screenWidth;
						if ((baseHeight / rw) / (scaledHeight / rw) < 2.0) {
							fl_params_photo.height = baseHeight;
						}
					}
				} else {
					// Every non-long page, including every local-mode page, is centre-cropped into
					// its computed box. Long pages keep the hierarchy's default scale type.
					iv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				}

				iv.setLayoutParams(fl_params_photo);
				// The listener is given the progress bar that was made visible at the start of
				// this call.
				final ControllerListener controllerListener = new PhotoGalleryProgressListener(this, pd);
				ImageRequest finalRequest = null;
				// A remote non-GIF gets a fresh request on imagePath plus the ImageResizeStyles
				// string. That string is built from the screen width, scaledHeight, orientation
				// and the long flag, and the fresh request does not carry any ResizeOptions set
				// above. GIFs and local files use requestBuilder.
				if (deleteHidden && !isGif) { // 非gif图片按显示尺寸请求
					finalRequest = ImageRequestBuilder.newBuilderWithSource(
							Uri.parse(imagePath + ImageResizeStyles
									.getImageDetailResizeStyle(screenWidth, scaledHeight, orentation, isLongImage)))
							.build();
				} else {
					finalRequest = requestBuilder.build();
				}
				DraweeController controller = newBuilder
						.setControllerListener(controllerListener)
						.setImageRequest(finalRequest)
						.setAutoPlayAnimations(true)
						.setOldController(iv.getController())
						.build();
				iv.setController(controller);
				container.addView(item_view);
			}
			return item_view;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backIntent = new Intent();
			backIntent.putExtra("HAS_DELETE_IMAGES", deletedImages);
			setResult(RESULT_OK, backIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhotoGalleryActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhotoGalleryActivity");
		MobclickAgent.onResume(this);
	}
	
}
