/*
 * Shows a swipeable full-screen preview of the ImageItem paths from the intent while photos are
 * being picked. It opens at the tapped index, shows a selection-count badge and a select checkbox,
 * and returns the selection list under "HAS_SELECTED_IMAGES" when the back button or back key
 * finishes it. onCreate reads the extras and builds SelectPagerAdapter, then wires the done
 * button, checkbox and page-change listeners, each of which is given this activity and its shared
 * fields. The adapter reads each file's bounds, scales the page height to the screen width,
 * shrinks decodes over 4096 on a side and loads through a CustomImageRequest.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ImageItem;
import com.selbebex.kelu.fresco.CustomImageRequest;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库浏览器
 */
public class PhotoGallerySelectActivity extends KeluBaseActivity implements View.OnClickListener{
	private View backButton;
	TextView titleText;
	private HackyViewPager viewPager;
	private int clickPosition;
	MainApplication app;
	private SelectPagerAdapter adapter;
	int totalCount;
	int currentPosition;
	private TextView completeButton;
	TextView selectCountText;
	CheckBox selectCheckBox;
	ArrayList<ImageItem> images;
	/**
	 * Maximum number of selections, taken from SELECT_IMAGE_LIMIT; it is 0 when absent.
	 */
	int selectLimit;
	/**
	 * The paths selected so far. The same list object is returned to the caller on back.
	 */
	ArrayList<String> selectedImages;
	private int screenWidth;
	FrameLayout selectCountLayout;
	
	/**
	 * Missing lists become empty, so the size reads in onCreate do not meet null. An absent click
	 * position or limit defaults to 0.
	 */
	private void loadIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			images = (ArrayList<ImageItem>) intent.getSerializableExtra("IMAGES_ITEM_LIST");
			if(images == null){
				images = new ArrayList<ImageItem>();
			}
			selectedImages = intent.getStringArrayListExtra("SELECTED_IMAGES_LIST");
			if(selectedImages == null){
				selectedImages = new ArrayList<String>();
			}
			clickPosition = intent.getIntExtra("HAS_CLICK_POSITION", 0);
			clickPosition = intent.getIntExtra("HAS_CLICK_POSITION", 0);
			selectLimit = intent.getIntExtra("SELECT_IMAGE_LIMIT", 0);
			currentPosition = clickPosition;
			// For example, index 2 of 10 shows "3/10"; an empty list shows "1/0".
			titleText.setText(currentPosition + 1 + "/" + images.size());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button and the back key both finish with RESULT_OK and the current selection,
		// so the caller gets a list back even when nothing changed.
		case R.id.activity_banner_back_img_ll:
			Intent backIntent = new Intent();
			backIntent.putExtra("HAS_SELECTED_IMAGES", selectedImages);
			setResult(RESULT_OK, backIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_ablum_gallery_item);
		app = (MainApplication)this.getApplication();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Must be read before the adapter creates pages, because each page height is scaled by
		// this width.
		screenWidth = metrics.widthPixels;
		
		backButton = findViewById(R.id.activity_banner_back_img_ll);
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setText("");
		backButton.setOnClickListener(this);
		
		viewPager = (HackyViewPager) findViewById(R.id.photo_gallery_vp);
		// Extras are loaded before the adapter (which needs images) and before
		// selectedImages.size() is read below.
		loadIntentExtras();
		totalCount = images.size();
		adapter = new SelectPagerAdapter(this, images);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(clickPosition);
		

		selectCountLayout=(FrameLayout) this.findViewById(R.id.layout_selectcount);
		completeButton = (TextView)findViewById(R.id.tv_complete);
		completeButton.setOnClickListener(new PhotoGallerySelectDoneClickListener(this));
		
		selectCountText = (TextView)findViewById(R.id.tv_selectcount);
		// The count badge is hidden when nothing is preselected, but its text is still set, for
		// example to "0".
		if(selectedImages.size() == 0){
			selectCountLayout.setVisibility(View.GONE);
		}
		selectCountText.setText(""+selectedImages.size());
		selectCheckBox = (CheckBox)findViewById(R.id.album_bucket_photo_select_cb);
		selectCheckBox.setOnClickListener(new PhotoGallerySelectImageClickListener(this));
		// Registered last, after setCurrentItem, so the initial jump to clickPosition is not
		// reported to it.
		viewPager.setOnPageChangeListener(new PhotoGallerySelectPageChangeListener(this));
	}
	
	class SelectPagerAdapter extends PagerAdapter {

		Context context;
		List<ImageItem> items;
		LayoutInflater inflater;

		SelectPagerAdapter(Context context, ArrayList<ImageItem> items) {
			this.context = context;
			// The adapter holds the activity's list object itself, not a copy.
			this.items = items;
			inflater = LayoutInflater.from(context);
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
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View item_view = inflater.inflate(R.layout.photo_gallery_item, null);
			SimpleDraweeView iv = (SimpleDraweeView) item_view.findViewById(R.id.photo_gallery_item_iv);
			final ProgressBar pd = (ProgressBar) item_view.findViewById(R.id.photo_gallery_item_loading_pb);
			String imagePath = items.get(position).getImagePath();
			// A null path becomes "", which the check below leaves unprefixed.
			if (imagePath == null) {
				imagePath = "";
			}
			if (imagePath != null && !imagePath.isEmpty() && !imagePath.startsWith("http://") && !imagePath.startsWith("file://")) {
				imagePath = "file://" + imagePath;
			}
			pd.setVisibility(View.VISIBLE);
			
			BitmapFactory.Options options = BitmapUtils.getOptions(imagePath.replace("file://", ""));
			int scaleImgW = options.outWidth;
			int scaleImgH = options.outHeight;
			boolean isLogImage = false;
			RelativeLayout.LayoutParams fl_params_photo = (RelativeLayout.LayoutParams) iv.getLayoutParams();
			
			ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath));
			if (scaleImgW > 0 && scaleImgH > 0) {
				// An image is long when one side is at least three times the other under integer
				// division. 3000x1000 gives 3 and counts; 2999x1000 gives 2 and does not. The same
				// variable is reused for both directions.
				int whRatio = scaleImgW / scaleImgH;
				if (whRatio >= 3) {
					isLogImage = true;
				}
				whRatio = scaleImgH / scaleImgW;
				if (whRatio >= 3){
					isLogImage = true;
				}
				// If either side is over 4096, the decode is scaled so that both sides fit within
				// 4096.
				if (scaleImgW > 4096 ||  scaleImgH > 4096){
					// 使用ResizeOptions缩小图片
					float resizeScale = Math.min(4096f / scaleImgW, 4096f / scaleImgH);
					// For 3000x9000, the scale is min(1.365, 0.455) = 0.455, giving 1365x4096.
					// Math.max(1, …) keeps a very thin side from truncating to 0: for 10x50000,
					// the narrow side becomes 0.819, then 0, then 1.
					requestBuilder.setResizeOptions(new ResizeOptions(Math.max(1, (int) (scaleImgW * resizeScale)), Math.max(1, (int) (scaleImgH * resizeScale))));
				}
				// The height scales by screenWidth/imgW; for example, 1000x1500 on a 1080 screen
				// gives 1620. Unknown bounds fall back to a height of one screen width.
				fl_params_photo.height = scaleImgH * screenWidth / scaleImgW;
			} else {
				fl_params_photo.height = screenWidth;
			}
			iv.setLayoutParams(fl_params_photo);
			// Long images are fitted whole and aligned to the start of the view instead of being
			// centre-cropped.
			if (isLogImage) {
				iv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
			} else {
				iv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			}
			final ControllerListener controllerListener = new PhotoGallerySelectProgressListener(this, pd);
			// Built from the same builder after every resize option above has been applied.
			CustomImageRequest imageRequest = new CustomImageRequest(requestBuilder);
			
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(controllerListener)
					.setImageRequest(imageRequest)
					.setAutoPlayAnimations(true)
					.setOldController(iv.getController())
					.build();
			iv.setController(controller);
			
			container.addView(item_view);
			return item_view;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK){
        	Intent backIntent = new Intent();
        	backIntent.putExtra("HAS_SELECTED_IMAGES", selectedImages);
        	setResult(RESULT_OK, backIntent);
        	finish();
        }
        return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhotoGallerySelectActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhotoGallerySelectActivity");
		MobclickAgent.onResume(this);
	}
}
