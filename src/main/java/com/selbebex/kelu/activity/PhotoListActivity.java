/*
 * Shows a grid photo picker. onCreate finds the views, gives ImageSelectAdapter the preselected
 * paths and the limit from the intent, then loads albums on the app thread pool behind a loading
 * dialog. refreshAlbumView shows the first album, and initDirPopup builds the album chooser over
 * the same albums list, opened from the bottom bar. The right button takes the adapter's selection
 * and submits it through PhotoListSubmitTask. onActivityResult takes an updated selection back: on
 * RESULT_OK it refreshes the button and grid, otherwise it submits at once. Listener and task
 * classes are given this activity and work on its fields.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ImageSelectAdapter;
import com.selbebex.kelu.bean.AlbumBean;
import com.selbebex.kelu.bean.ImageItem;
import com.selbebex.kelu.util.PhotoLoader;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ImageDirPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 图片选择主界面
 */
public class PhotoListActivity extends KeluBaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener {
	private View backButton;
	private GridView photoGrid;
	MainApplication app;
	ImageSelectAdapter photoAdapter;
	Handler handler;
	ArrayList<String> selectedImages = new ArrayList<String>();//选中的图片
	int selectLimit;
	TextView totalCountText;
	RelativeLayout bottomBar;
	TextView chooseDirText;
	ImageDirPopupWindow dirPopup;
	Button rightButton;
	ArrayList<AlbumBean> albums;
	PhotoLoader mediaHelper;
	/**
	 * Created with this activity; its queue is cleared in onDestroy.
	 */
	Handler pendingHandler = new PhotoListToastHandler(this);
	CommonNoMsgLoadingDialog loadingDialog;
	
	private void initViews(){
		backButton = findViewById(R.id.activity_banner_back_img_ll);
		rightButton = (Button)findViewById(R.id.activity_banner_right_button);
		findViewById(R.id.activity_banner_title_tv).setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		photoGrid=(GridView) findViewById(R.id.album_bucket_photo_list_gv);
		photoGrid.setOnItemClickListener(this);
		photoGrid.setScrollingCacheEnabled(false);
		chooseDirText = (TextView) findViewById(R.id.id_choose_dir);
		totalCountText = (TextView) findViewById(R.id.id_total_count);
		bottomBar = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		bottomBar.setOnClickListener(new PhotoListAlbumPopupClickListener(this));
	}
	
	/**
	 * Call only once albums is filled, because the popup takes that list. The popup height is 70%
	 * of the screen height; for example, 1920 gives 1344.
	 */
	final void initDirPopup() {
		 dirPopup = new ImageDirPopupWindow(LayoutParams.MATCH_PARENT, (int)(app.getScreenHeight() *0.7), albums, LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_ablun_list_dir, null));
		 dirPopup.setOnImageDirSelected(new PhotoListAlbumSelectListener(this));
	}
	
	private void loadAlbums() {
		// Without mounted external storage, a toast is shown and the method returns before any
		// dialog, helper or task is set up, so albums stays unset.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			app.showToast("暂无外部存储",false);
			return;
		}
		// The back key can cancel the dialog, but taps outside it cannot.
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// The helper is initialised with the application context before the loading task is
		// queued.
		mediaHelper = PhotoLoader.getHelper(true);
		mediaHelper.init(getApplicationContext());
		PhotoListLoadAlbumsTask loadAlbumsTask = new PhotoListLoadAlbumsTask(this);
		MainApplication.getThreadPool().excute(loadAlbumsTask);
		
	}
	
	/**
	 * Requires albums to be non-null. An empty list hides the bottom bar, which removes the only
	 * view carrying the album-chooser click listener.
	 */
	final void refreshAlbumView(){
		if (!albums.isEmpty()) {
			ArrayList<ImageItem> images = albums.get(0).getFileImageList();
			// For example, an album of 24 pictures shows "24张".
			totalCountText.setText(albums.get(0).getPicCount() + "张");
			chooseDirText.setText(albums.get(0).getAlbumName());
			photoAdapter.updataList(images);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after initViews, because it sets the grid's adapter and the right button. The button
	 * starts disabled and labelled with the count over the limit, for example "(2/9)" for 2
	 * preselected and a limit of 9.
	 */
	private void initData() {
		Intent intent = getIntent();
		selectedImages = intent.getStringArrayListExtra("HAS_SELECTED_IMAGES");
		if(selectedImages == null){
			selectedImages = new ArrayList<String>();
		}
		selectLimit = intent.getIntExtra("SELECT_IMAGE_LIMIT", 0);
		photoAdapter = new ImageSelectAdapter(this);
		photoAdapter.setHasSelectedImages(selectedImages);
		photoAdapter.setImageLimit(selectLimit);
		photoGrid.setAdapter(photoAdapter);
		rightButton.setEnabled(false);
		rightButton.setText("("+selectedImages.size()+"/"+selectLimit+")");
		photoAdapter.setTextCallback(new PhotoListSelectCountListener(this));
	}
	
	/**
	 * An empty selection only shows a toast. Otherwise the loading dialog is shown and the submit
	 * task is queued on the thread pool.
	 */
	public void execuPostFootprintln(){
		if(selectedImages.size()==0){
			app.showToast("你还没有选择图片.", false);
		}else{
			loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			PhotoListSubmitTask submitTask = new PhotoListSubmitTask(this);
			MainApplication.getThreadPool().excute(submitTask);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an intent are ignored, and the current selection is kept.
		if(data != null)
		{
			selectedImages = data.getStringArrayListExtra("HAS_SELECTED_IMAGES");

			if(selectedImages == null){
				selectedImages = new ArrayList<String>();
			}
			
			// On RESULT_OK the button is enabled with the active icon when at least one path is
			// selected, or disabled with the inactive icon when none is, and the adapter gets the
			// new list and redraws. Any other result code submits at once.
			if(resultCode==RESULT_OK)
			{
				if(selectedImages.size()==0){
					rightButton.setEnabled(false);
					Drawable d = getResources().getDrawable(R.drawable.ic_fp_img_banner_choose_img_disable);
					// setCompoundDrawables draws with the drawable's own bounds, so they must be
					// set first or the icon is not shown at its size.
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
					rightButton.setCompoundDrawables(d, null, null, null);
				}else{
					rightButton.setEnabled(true);
					Drawable d = getResources().getDrawable(R.drawable.ic_fp_img_banner_choose_img_able);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
					rightButton.setCompoundDrawables(d, null, null, null);
				}
				rightButton.setText("("+selectedImages.size()+"/"+selectLimit+")");
				photoAdapter.setHasSelectedImages(selectedImages);
				photoAdapter.notifyDataSetChanged();
			} else {
				execuPostFootprintln();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		case R.id.activity_banner_right_button:
			 // The adapter's list is taken first, so the submission includes selections toggled in
			 // the grid.
			 selectedImages = photoAdapter.getHasSelectedImages();
			 execuPostFootprintln();
			 break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_photo_list);
		handler = new Handler();
		app = (MainApplication) this.getApplication();
		
		initViews();
		initData();
		// Called last because it needs app for its toast and runs after the views and adapter
		// exist.
		loadAlbums();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every queued message and callback so none is handled after the activity is
		// destroyed.
		pendingHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A grid tap only redraws the grid; no selection or navigation happens here.
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhotoListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhotoListActivity");
		MobclickAgent.onResume(this);
	}

}
