/*
 * Shows the settings screen: it fills the header from the stored user record, sends each row tap
 * to another screen or service, and runs two multi-step flows through KeluService broadcasts. The
 * avatar flow goes from the camera or album picker, to the cropper, to uploadAvatar. uploadAvatar
 * resizes the file at StorageUtils.AVATAR_TMPFILE and asks the service to upload it.
 * SettingReceiver then matches the upload's serial number and asks the service to set that file as
 * the avatar. The fields imageDegree, uploadSn and loadingDialog carry state between these
 * callbacks, and broadcasts are only heard between onStart and onStop.
 */
package com.selbebex.kelu.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.UpgradeService;
import com.selbebex.kelu.service.VersionManager;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.WeiboSessionStore;
import com.selbebex.kelu.view.imagecrop.ImageCropIntentBuilder;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.LoadingDialog;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.igexin.sdk.PushManager;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 设置页面，用户可以设置头像、修改密码、新消息提醒、清除缓存等
 */
public class SettingActivity extends KeluBaseActivity implements View.OnClickListener {

	private View backButton;
	private TextView titleText;

	private View userInfoLayout;
	private SimpleDraweeView avatarView = null;
	private MultiImagePopupWindow avatarPopup;
	private TextView nameText;

	private TextView modPasswordText = null;
	private TextView newMsgTipText = null;
	private TextView blackListText = null;
	private TextView bindAccountText = null;
	private TextView clearCacheText = null;
	private TextView feedbackText = null;
	private TextView videoGuideText = null;
	private TextView versionIntroText = null;
	private TextView versionGradeText = null;
	private TextView logoutText = null;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to continue the
	 * avatar flow from pick or take, to crop, to upload.
	 */
	public final static int IMAGE_PICK = 100;
	public final static int IMAGE_TAKE = 101;
	public final static int IMAGE_CROP = 102;

	private Handler handler;
	private LoadingDialog clearCacheDialog;
	// 版本检查及头像上传的进度框
	private CommonNoMsgLoadingDialog loadingDialog;
	/**
	 * Source of the login type, uid, network state, toasts and upload serial numbers used
	 * throughout this screen.
	 */
	MainApplication app;
	/**
	 * Created once in onCreate, registered in onStart and unregistered in onStop, so it must exist
	 * before the first onStart.
	 */
	private SettingReceiver receiver;

	private TextView versionCurrentText;
	private RelativeLayout versionCheckLayout = null;
	private ImageView versionCheckBadge = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		app = (MainApplication) getApplication();
		// Used only to delay the clear-cache task; the offline error task goes through uiHandler
		// instead.
		handler = new Handler();
		receiver = new SettingReceiver();

		backButton = findViewById(R.id.activity_banner_back_img_ll);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setText(R.string.str_setting);

		userInfoLayout = findViewById(R.id.setting_user_info_ll);
		avatarView = (SimpleDraweeView) findViewById(R.id.setting_avatar_iv);
		nameText = (TextView) findViewById(R.id.setting_user_name_tv);
		// The popup's camera and album rows are handled in onClick by their ids
		// popupwindow_image_camera_ll and popupwindow_image_albums_ll.
		avatarPopup = new MultiImagePopupWindow(this, this, false, true, true, null);

		modPasswordText = (TextView) findViewById(R.id.setting_mod_password_tv);
		newMsgTipText = (TextView) findViewById(R.id.setting_new_msg_tip_tv);
		bindAccountText = (TextView) findViewById(R.id.setting_bind_other_account_tv);
		blackListText = (TextView) findViewById(R.id.setting_black_list);
		clearCacheText = (TextView) findViewById(R.id.setting_clear_cache_tv);
		feedbackText = (TextView) findViewById(R.id.setting_feedback_tv);
		videoGuideText = (TextView) findViewById(R.id.setting_video_guide_tv);
		versionIntroText = (TextView) findViewById(R.id.setting_version_introduction_tv);
		versionGradeText = (TextView) findViewById(R.id.setting_version_grade_tv);

		logoutText = (TextView) findViewById(R.id.setting_logout_tv);

		versionCheckBadge = (ImageView) findViewById(R.id.setting_version_check_im);
		versionCheckLayout = (RelativeLayout) findViewById(R.id.setting_version_check_rl);
		versionCheckLayout.setOnClickListener(this);
		versionCurrentText = (TextView) findViewById(R.id.setting_version_current_versiont_tv);
		// The installed version name is formatted into the string resource's placeholder.
		versionCurrentText.setText(getString(R.string.setting_version_current_version, app.getApkVersionName()));
		avatarView.setOnClickListener(this);
		modPasswordText.setOnClickListener(this);
		newMsgTipText.setOnClickListener(this);
		bindAccountText.setOnClickListener(this);
		blackListText.setOnClickListener(this);
		clearCacheText.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		versionIntroText.setOnClickListener(this);
		versionGradeText.setOnClickListener(this);
		videoGuideText.setOnClickListener(this);
		logoutText.setOnClickListener(this);

		// The header and badge are filled once here; later the badge is refreshed on
		// version.changed and the avatar on a successful avatar broadcast, but the nickname and
		// gender styling are not refreshed again.
		refreshUserInfo();
		refreshVersionBadge();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each case decides whether to go on from data being non-null or the temp file existing,
		// not from resultCode.
		switch (requestCode) {
		case IMAGE_PICK:
			if (data != null) {
				// Only the first selected path is used, since this screen sets a single avatar.
				ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_IMAGES_LIST");
				Uri uri = Uri.fromFile(new File(photoPaths.get(0)));
				// The rotation read here stays in imageDegree until the IMAGE_CROP result, which
				// rotates the cropped bitmap by it.
				imageDegree = BitmapUtils.readPictureDegree(photoPaths.get(0));
				startImageCrop(uri, imageDegree);
			}
			break;
		case IMAGE_TAKE:
			// The camera wrote to this file because onClick passed it as EXTRA_OUTPUT, and onClick
			// deleted it beforehand, so exists() is true only when a new photo was saved.
			File file = new File(StorageUtils.AVATAR_TMPFILE);
			if (file.exists()) {
				imageDegree = BitmapUtils.readPictureDegree(file.getAbsolutePath());
				avatarBitmap = BitmapUtils.handleImage(file.getAbsolutePath());
				if (avatarBitmap != null) {
					FileUtils2.saveBitmap2File(avatarBitmap, StorageUtils.AVATAR_TMPFILE);
					// After the re-save the degree is reset to 0, so neither the cropper nor the
					// IMAGE_CROP step rotates this photo; if handleImage returns null the flow
					// stops with no message.
					imageDegree = 0;
					startImageCrop(Uri.fromFile(file), imageDegree);
				}
			}

			break;
		case IMAGE_CROP:
			if (data != null) {
				// The cropper's result arrives as a Uri under "data", and its string form is
				// decoded as a file path.
				Uri uri = data.getParcelableExtra("data");
				Bitmap bm = BitmapFactory.decodeFile(uri.toString());
				// For example, an album photo read as 90 degrees leaves imageDegree at 90 and the
				// cropped bitmap is rotated before saving; a camera photo arrives here with 0 and
				// skips this.
				if (imageDegree != 0) {
					bm = BitmapUtils.rotaingImageView(imageDegree, bm);
				}
				// Overwrites the temp file, which uploadAvatar then reads, resizes and sends.
				FileUtils2.saveBitmap2File(bm, StorageUtils.AVATAR_TMPFILE);
				uploadAvatar();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// One intent is built per tap and reused by whichever case runs.
		Intent it = new Intent();
		// Read on every tap; types 2 and 3 block password changes, and the type also picks where
		// logout leads.
		int loginType = app.getLoginType();
		switch (v.getId()) {
		case R.id.setting_avatar_iv:
			View parent = findViewById(R.id.setting_scrollview);
			avatarPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
			break;
		case R.id.setting_mod_password_tv:
			// 登录类型2、3为第三方开放账号，不能修改密码
			if (loginType == 2 || loginType == 3) {
				app.showToast(R.string.err_setting_open_account_modify_password, false);
			} else {
				it.setClass(this, ModPasswordActivity.class);
				startActivity(it);
			}
			break;
		case R.id.setting_bind_other_account_tv:
			it.setClass(this, BindOtherAccountsActivity.class);
			startActivity(it);
			break;
		case R.id.setting_new_msg_tip_tv:
			it.setClass(this, NotificationSettingActivity.class);
			startActivity(it);
			break;
		case R.id.setting_clear_cache_tv:
			// The dialog stays up until the clearcache.succeed broadcast reaches SettingReceiver;
			// it is cancelable, so the back key can close it, but touching outside cannot.
			clearCacheDialog = LoadingDialog.createDialog(this);
			clearCacheDialog.setMessage(getString(R.string.setting_clear_cache_progress));
			clearCacheDialog.setCancelable(true);
			clearCacheDialog.setCanceledOnTouchOutside(false);
			clearCacheDialog.show();
			// The clear-cache task runs 2 * 1000 = 2000 ms after the tap.
			handler.postDelayed(new StartKeluServiceTask(this), 2 * 1000);
			break;
		case R.id.setting_feedback_tv:
			it.setClass(this, FeedbackActivity.class);
			startActivity(it);
			break;

		case R.id.setting_video_guide_tv:
			it.setClass(this, VideoGuideActivity.class);
			it.putExtra("PARENT_ACTIVITY", SettingActivity.class.getCanonicalName());
			startActivity(it);
			break;
		case R.id.setting_version_introduction_tv:
			it.setClass(this, ActivityWebViewActivity.class);
			it.putExtra("ACTIVITY_URL", "http://www.appvendor.example/android/5.0/");
			it.putExtra("ACTIVITY_TITLE", getString(R.string.setting_version_introduction));
			startActivity(it);
			break;
		case R.id.setting_version_grade_tv:
			// Opens this app's own store page; with no store app installed startActivity throws
			// ActivityNotFoundException and a toast is shown instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				app.showToast(R.string.err_no_market, false);
			}
			break;
		case R.id.setting_version_check_rl:
			// ACTION 1 asks UpgradeService for a version check, and the dialog is closed by the
			// check.version.success broadcast; when offline neither the dialog nor the service
			// starts.
			if (app.isNetworkAvailable()) {
				loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
				loadingDialog.setCancelable(true);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
				it.putExtra("ACTION", 1);
				it.setClass(this, UpgradeService.class);
				startService(it);
			} else {
				app.showToast(R.string.err_network_not_available, false);
			}
			break;
		case R.id.setting_logout_tv:
			// 清除缓存getuiClientID
			app.clearUser2GetuiClientID();
			// 清除getuiClientID结束
			// 停止个推服务
			PushManager.getInstance().stopService(getApplicationContext());
			// 停止app服务
			Intent stopIntent = new Intent();
			// ACTION 11 for KeluService is only started at the end of this case, after the local
			// session data has been cleared.
			stopIntent.putExtra("ACTION", 11);
			stopIntent.setClass(this, KeluService.class);
			// Types 0 and 1 go to account switching; type 2 first clears the stored Weibo session;
			// type 3 goes straight to the startup screen; any other value leaves this screen open,
			// but the cleanup below still runs.
			if (loginType == 0 || loginType == 1) {
				it.setClass(this, SwitchAccountActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				finish();
			} else if (loginType == 2) {
				WeiboSessionStore.clear(SettingActivity.this);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.setClass(this, StartupActivity.class);
				startActivity(it);
				finish();
			} else if (loginType == 3) {
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.setClass(this, StartupActivity.class);
				startActivity(it);
				finish();
			}
			// 取消qq授权
			app.clearQQAuthor();
			Tencent mTencent = Tencent.createInstance("QQ_APP_ID", SettingActivity.this);
			// Logout is called only when the Tencent session is still valid.
			if (mTencent.isSessionValid()) {
				mTencent.logout(app.getApplicationContext());
				System.gc();
			}
			// 取消qq结束
			app.clearLatestZone();
			// 清除储存的新事件状态
			app.saveHasNewPost(app.getUid(), false);
			startService(stopIntent);
			break;
		case R.id.setting_black_list:
			it.setClass(this, BlackListActivity.class);
			startActivity(it);
			break;
		case R.id.popupwindow_image_camera_ll:
			if (avatarPopup != null) {
				avatarPopup.dismiss();
			}
			// The old temp file is deleted so the exists() check in the IMAGE_TAKE result reflects
			// this capture only.
			StorageUtils.removeFile(StorageUtils.AVATAR_TMPFILE);
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.AVATAR_TMPFILE)));
			startActivityForResult(intent, SettingActivity.IMAGE_TAKE);
			break;
		case R.id.popupwindow_image_albums_ll:
			if (avatarPopup != null) {
				avatarPopup.dismiss();
			}
			Intent intent2 = new Intent();
			intent2.setClass(this, SinglePhotoListActivity.class);
			// The picker's result comes back to onActivityResult as IMAGE_PICK.
			startActivityForResult(intent2, SettingActivity.IMAGE_PICK);
			break;
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Serial of the latest upload request, -1 until one starts; SettingReceiver acts only on
	 * upload broadcasts carrying this value.
	 */
	private long uploadSn = -1;
	/**
	 * Holds the camera image decoded by handleImage; it is recycled in onDestroy.
	 */
	private Bitmap avatarBitmap;
	/**
	 * Rotation carried from the pick result to the crop result, since the two arrive in separate
	 * onActivityResult calls.
	 */
	private int imageDegree;

	/**
	 * 上传头像
	 */
	private void uploadAvatar() {
		avatarPopup.dismiss();

		String path = StorageUtils.AVATAR_TMPFILE;
		try {
			Bitmap bitmap = null;
			// If the temp file is missing, the default avatar drawable is encoded to that path
			// instead, so the upload still goes ahead with the default image.
			if (new File(path).exists()) {
				bitmap = BitmapUtils.handleImage(path);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_register);
			}
			// Scales to exactly 480x480 whatever the aspect, so a 600x400 image is stretched; the
			// JPEG at quality 100 then overwrites the same path.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 480, 480, true);
			FileOutputStream out = new FileOutputStream(path);
			scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
			scaled.recycle();
			bitmap.recycle();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// The dialog is shown before the network check and dismissed at once when offline, and
		// SettingNetworkErrorTask is then posted on uiHandler.
		if (new File(path).exists()) {
			loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			if (app.isNetworkAvailable()) {
				Intent it = new Intent();
				it.setClass(this, KeluService.class);
				// A fresh serial is stored in uploadSn so the receiver reacts only to this
				// upload's succeed broadcast; ACTION 49 with file type 1 starts the upload.
				uploadSn = app.getSn();
				it.putExtra("SN", uploadSn);
				it.putExtra("ACTION", 49);
				it.putExtra("UPLOAD_FILE_PATH", path);
				it.putExtra("UPLOAD_FILE_TYPE", 1);
				startService(it);
			} else {
				loadingDialog.dismiss();
				uiHandler.post(new SettingNetworkErrorTask(this));
			}
		}

	}

	/**
	 * Loads the current uid's record through UserManager; a null record leaves the header as the
	 * layout defines it.
	 */
	private void refreshUserInfo() {
		int uid = app.getUid();
		UserManager dbOperation = UserManager.getInstance(this.getApplicationContext());
		UserInfo2 userInfo = dbOperation.getUserById(uid);

		if (userInfo != null) {
			nameText.setText(userInfo.getNickname());
			int gender = userInfo.getGender();
			Drawable gender_drawable;
			RoundingParams roundingParams = avatarView.getHierarchy().getRoundingParams();
			// 性别为1时显示男性样式，其余显示女性样式
			if (gender != 1) {
				gender_drawable = getResources().getDrawable(R.drawable.common_female);
				if (roundingParams != null) {
					roundingParams.setBorder(0xFFFF5577, 1.0f);
					avatarView.getHierarchy().setRoundingParams(roundingParams);
				}
				userInfoLayout.setBackgroundResource(R.drawable.setting_female_bg);
			} else {
				gender_drawable = getResources().getDrawable(R.drawable.common_male);
				if (roundingParams != null) {
					roundingParams.setBorder(0xFF00AAFF, 1.0f);
					avatarView.getHierarchy().setRoundingParams(roundingParams);
				}
				userInfoLayout.setBackgroundResource(R.drawable.setting_male_bg);
			}
			nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, gender_drawable, null);
			avatarView.setImageURI(StringUtils.safeUri(userInfo.getAvatarNormal()));
		}
	}

	/**
	 * Dispatches on the broadcast action. The avatar change takes two steps: upload.file.succeed
	 * with a matching SN sends ACTION 20 with the FILE_ID, and then set.user.avatar.success or
	 * fail closes the dialog.
	 */
	private class SettingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.selbebex.kelu.setting.clearcache.succeed".equals(action)) {
				if (clearCacheDialog != null) {
					clearCacheDialog.dismiss();
				}
			} else if ("com.selbebex.kelu.version.changed".equals(action)) {
				refreshVersionBadge();
			} else if ("com.selbebex.kelu.set.user.avatar.success".equals(action)) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				app.showToast(R.string.setting_avatar_upload_succeed, true);

				int uid = app.getUid();
				UserManager dbOperation = UserManager.getInstance(getApplicationContext());
				UserInfo2 userInfo = dbOperation.getUserById(uid);

				if (userInfo != null) {
					avatarView.setImageURI(StringUtils.safeUri(userInfo.getAvatarNormal()));
				}
			} else if ("com.selbebex.kelu.set.user.avatar.fail".equals(action)) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				app.showToast(R.string.setting_avatar_upload_failed, false);
			} else if ("com.selbebex.kelu.upload.file.succeed".equals(action)) {
				// Both extras default to 0, and uploadSn is -1 before any upload, so a broadcast
				// arriving before one never matches.
				long sn = intent.getLongExtra("SN", 0);
				long fileId = intent.getLongExtra("FILE_ID", 0);
				// Broadcasts for other serials are ignored, and loadingDialog stays open until the
				// avatar result arrives.
				if (sn == uploadSn) {
					Intent it = new Intent();
					it.setClass(SettingActivity.this, KeluService.class);
					it.putExtra("ACTION", 20);
					it.putExtra("FILE_ID", fileId);
					startService(it);
				}
			} else if ("com.selbebex.kelu.upload.file.failed".equals(action)) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				app.showToast(R.string.setting_avatar_upload_failed, false);
			} else if ("com.selbebex.kelu.check.version.success".equals(action)) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Runs the offline error task; its pending callbacks are removed in onDestroy.
	 */
	private Handler uiHandler = new Handler();

	@Override
	public void onDestroy() {
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		// Removes pending posts so SettingNetworkErrorTask does not run after the activity is
		// destroyed.
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause pair with the page start and resume in onResume for analytics.
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("com.selbebex.kelu.setting.clearcache.succeed");
		itFilter.addAction("com.selbebex.kelu.version.changed");
		itFilter.addAction("com.selbebex.kelu.upload.file.succeed");
		itFilter.addAction("com.selbebex.kelu.upload.file.failed");
		itFilter.addAction("com.selbebex.kelu.set.user.avatar.fail");
		itFilter.addAction("com.selbebex.kelu.set.user.avatar.success");
		itFilter.addAction("com.selbebex.kelu.check.version.success");
		// Registered here and unregistered in onStop, so broadcasts sent while the activity is
		// stopped are not received.
		registerReceiver(receiver, itFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	private void startImageCrop(Uri uri, int degree) {
		// The 480x480 output matches the size uploadAvatar scales to; the degree is passed so the
		// cropper can show the image upright. The crop is saved to the avatar file, so the picked
		// photo stays as it was.
		ImageCropIntentBuilder builder = new ImageCropIntentBuilder(480, 480, Uri.fromFile(new File(StorageUtils.AVATAR_TMPFILE)));
		builder.setSourceImage(uri);
		builder.setDegree(degree);
		startActivityForResult(builder.getIntent(this), SettingActivity.IMAGE_CROP);
	}

	/** 有新版本时显示版本检查提示标记 */
	private void refreshVersionBadge() {
		// The null check guards calls that come before the views are bound; a non-null version
		// importance from VersionManager shows the badge, otherwise it is hidden.
		if (versionCheckLayout != null) {
			VersionManager manger = new VersionManager(app);
			if (manger.getVersionImportance() != null) {
				versionCheckBadge.setVisibility(View.VISIBLE);
			} else {
				versionCheckBadge.setVisibility(View.GONE);
			}
		}
	}
}
