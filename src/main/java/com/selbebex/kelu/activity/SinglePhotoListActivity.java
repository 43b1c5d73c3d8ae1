/*
 * Lists device photos in a grid, one album at a time, for picking a single photo. onCreate binds
 * the views, reads the optional SELECT_IMAGE_NEED_GIF flag, then loads albums on the application
 * thread pool while a loading dialog shows. refreshPreview and initDirPopup both read albumList,
 * so it must be filled first; refreshPreview shows the first album, and the bottom bar opens a
 * popup for choosing another album.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.FootprintPhotoAdapter;
import com.selbebex.kelu.bean.AlbumBean;
import com.selbebex.kelu.bean.ImageItem;
import com.selbebex.kelu.util.PhotoLoader;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ImageDirPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SinglePhotoListActivity extends KeluBaseActivity implements View.OnClickListener {

	private GridView photoGrid;

	PhotoLoader photoLoader;
	ArrayList<AlbumBean> albumList;
	CommonNoMsgLoadingDialog loadingDialog;
	FootprintPhotoAdapter adapter;
	TextView chooseDirText;
	TextView totalCountText;
	RelativeLayout bottomLayout;
	ImageDirPopupWindow dirPopup;
	private View backButton;
	private Button rightButton;
	private TextView titleText;
	private MainApplication app;
	Handler handler = new SinglePhotoHandler(this);
	/**
	 * Defaults to false when the starting intent has no SELECT_IMAGE_NEED_GIF extra, as with
	 * SettingActivity's album pick.
	 */
	private boolean needGif = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_photo_list);
		app = (MainApplication) getApplication();
		initViews();
		initData();
		loadPhotos();

	}

	private void initViews() {
		backButton = findViewById(R.id.activity_banner_back_img_ll);
		rightButton = (Button) findViewById(R.id.activity_banner_right_button);
		rightButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		backButton.setOnClickListener(this);
		photoGrid = (GridView) findViewById(R.id.album_bucket_photo_list_gv);
		photoGrid.setScrollingCacheEnabled(false);

		chooseDirText = (TextView) findViewById(R.id.id_choose_dir);
		totalCountText = (TextView) findViewById(R.id.id_total_count);
		bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		// Tapping anywhere on the bottom bar opens the album list.
		bottomLayout.setOnClickListener(new PhotoDirPopupClickListener(this));
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			needGif = intent.getBooleanExtra("SELECT_IMAGE_NEED_GIF", false);
		}
		titleText.setText("返回");
		adapter = new FootprintPhotoAdapter(this);
		photoGrid.setOnItemClickListener(new SinglePhotoItemClickListener(this));
		photoGrid.setAdapter(adapter);
	}

	private void loadPhotos() {
		// Without mounted external storage, no dialog or loader is created and albumList stays
		// null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			// The loader is chosen by needGif and initialized with the application context before
			// the loading task is queued.
			photoLoader = PhotoLoader.getHelper(needGif);
			photoLoader.init(getApplicationContext());
			LoadAlbumBucketsTask loadAlbumBucketsTask = new LoadAlbumBucketsTask(this);
			MainApplication.getThreadPool().excute(loadAlbumBucketsTask);
		} else {
			app.showToast("暂无外部存储", false);
		}
	}

	/**
	 * 刷新UI
	 */
	final void refreshPreview() {
		// Requires albumList to be non-null; for example, a first album of 12 pictures shows 12 in
		// the count, and an empty list hides the bottom bar and leaves the grid empty.
		if (!albumList.isEmpty()) {
			ArrayList<ImageItem> list = albumList.get(0).getFileImageList();

			totalCountText.setText(albumList.get(0).getPicCount() + "张");
			chooseDirText.setText(albumList.get(0).getAlbumName());
			adapter.updataList(list);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 专辑目录弹窗
	 */
	final void initDirPopup() {
		// Full width and 70% of screen height, for example 1344 px on a 1920 px screen; the popup
		// is given albumList, so it must be loaded first.
		dirPopup = new ImageDirPopupWindow(LayoutParams.MATCH_PARENT, (int) (app.getScreenHeight() * 0.7), albumList,
				LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_ablun_list_dir, null));
		dirPopup.setOnImageDirSelected(new AlbumSelectedCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SinglePhotoListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SinglePhotoListActivity");
		MobclickAgent.onResume(this);
	}

}
