/*
 * Registers a Kelu account from a first-time QQ or Sina Weibo login. onCreate reads the
 * third-party credentials from the intent and loads the remote avatar on the thread pool. The user
 * may replace the avatar through the picker popup; album and camera results pass through the crop
 * screen (code 202) before they become avatarBitmap. submit checks the network and the input, then
 * shows a cancelable dialog. For Weibo it writes the avatar to AVATAR_TMPFILE and calls
 * commonAccountLogin; for QQ it first queries Tencent Weibo through QqLoginListener. The server
 * reply goes to CommonAccountsRegisterResponseHandler.
 */
package com.selbebex.kelu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.imagecrop.ImageCropIntentBuilder;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 第三方账号（QQ、新浪微博）首次登录：确认昵称和头像后注册可路账号。
 */
public class CommonAccountsLoginActivity extends KeluBaseActivity implements OnClickListener {

	/**
	 * The shared application object. It supplies the HTTP client, the device fields, the
	 * saved-credential methods and the toasts used here and by the helper classes.
	 */
	MainApplication app;
	AsyncHttpClient httpClient;
	/**
	 * Created in onCreate. onDestroy removes every pending callback and message from it.
	 */
	Handler handler;

	ImageView avatarImage;
	View avatarPlaceholder;
	View avatarChooseHint;
	Bitmap avatarBitmap;
	/**
	 * Set to true when the user picks the bundled avatar; a successful crop sets it back to false.
	 * validateInput treats it as an avatar even while avatarBitmap is null.
	 */
	boolean useDefaultAvatar = false;
	/**
	 * A new popup is built on each avatar tap. The picker listener dismisses it on any choice, and
	 * onDestroy dismisses it too.
	 */
	PopupWindow avatarPopup;
	/**
	 * On the Weibo path it is set only after the JPEG is written without an IOException.
	 * CommonAccountsLoginSuccessTask gives it to KeluService for upload, so after a failed write
	 * it keeps its earlier value, possibly null.
	 */
	String avatarFilePath;

	EditText nicknameEdit;
	View nicknameLayout;

	/**
	 * Shown by submit. It is dismissed by LoginCancelListener, by the response handler's failure
	 * path, or by the success and error tasks.
	 */
	Dialog progressDialog;

	/** 2：新浪微博，3：QQ */
	int accountType;
	/**
	 * Holds the QQ openid or the Weibo id extra, depending on accountType.
	 */
	String accountId;
	String accessToken;
	/** QQ: seconds from the login; Sina Weibo: absolute expiry time in ms. */
	String expiresIn;
	String thirdPartyNickname;
	String gender;
	String avatarUrl;
	String fallbackAvatarUrl;
	/** 新浪微博授权信息（uid、access_token、expires_in） */
	HashMap<String, Object> weiboAccessToken;

	/**
	 * Holds BitmapUtils.readPictureDegree for album photos and 0 for camera photos. It is passed
	 * to the crop builder and applied again to the cropped bitmap when it is non-zero.
	 */
	private int avatarDegree;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_common_accounts_login);
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();

		Intent intent = getIntent();
		// Any other login type, including a missing extra, is treated as Sina Weibo (type 2).
		if ("QQ".equals(intent.getStringExtra("COMMON_LOGIN_TYPE"))) {
			accountType = 3;
			accountId = intent.getStringExtra("QQ_OPENID");
			accessToken = intent.getStringExtra("QQ_ACCESS_TOKEN");
			expiresIn = intent.getStringExtra("QQ_EXPIRES_IN");
		} else {
			accountType = 2;
			accountId = intent.getStringExtra("id");
			weiboAccessToken = (HashMap<String, Object>) intent.getSerializableExtra("AccessToken");
			// Without the AccessToken map, accessToken and expiresIn stay null.
			if (weiboAccessToken != null) {
				// String.valueOf turns a missing key into the text "null", not a null reference,
				// so a map without expires_in still sends "null".
				accessToken = String.valueOf(weiboAccessToken.get("access_token"));
				expiresIn = String.valueOf(weiboAccessToken.get("expires_in"));
			}
		}
		avatarUrl = intent.getStringExtra("AVATAR_URL");
		fallbackAvatarUrl = intent.getStringExtra("AVATAR_LARGE_URL");
		thirdPartyNickname = intent.getStringExtra("NICKNAME");
		gender = intent.getStringExtra("GENDER");

		initViews();

		// 加载第三方账号的头像
		MainApplication.getThreadPool().excute(new AvatarLoadTask(this, avatarUrl, fallbackAvatarUrl));
	}

	private void initViews() {
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.common_accounts_login_title);

		avatarImage = (ImageView) findViewById(R.id.common_login_avatar_iv);
		avatarPlaceholder = findViewById(R.id.common_login_avatar_placeholder_iv);
		avatarChooseHint = findViewById(R.id.common_login_avatar_hint_tv);
		findViewById(R.id.common_login_avatar_fl).setOnClickListener(this);

		nicknameEdit = (EditText) findViewById(R.id.common_login_nickname_et);
		nicknameLayout = findViewById(R.id.common_login_nickname_rl);
		nicknameEdit.setOnFocusChangeListener(new CommonAccountsNicknameFocusListener(this));
		if (thirdPartyNickname != null) {
			nicknameEdit.setText(thirdPartyNickname);
		}

		findViewById(R.id.common_login_submit_btn).setOnClickListener(this);
	}

	private boolean validateInput() {
		String nickname = nicknameEdit.getText().toString();
		// The checks run in order and stop at the first failure: empty nickname, then more than 16
		// by StringUtils.length, then no avatar. Each failure shakes the view it concerns.
		if (nickname.length() <= 0) {
			AnimationHelper.shakeWithToast(this, nicknameEdit, getString(R.string.err_register_nickname_empty));
		} else if (StringUtils.length(nickname) > 16) {
			AnimationHelper.shakeWithToast(this, nicknameEdit, getString(R.string.err_register_nickname_len_invalid));
		} else if (avatarBitmap == null && !useDefaultAvatar) {
			AnimationHelper.shakeWithToast(this, avatarChooseHint, getString(R.string.err_avatar_empty));
		} else {
			return true;
		}
		return false;
	}

	private void submit() {
		// The network is checked before the input, so an offline user sees only the network toast
		// even when fields are invalid.
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.err_network_not_available, false);
			return;
		}
		if (!validateInput()) {
			return;
		}
		progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
		progressDialog.setCancelable(true);
		// The Back key cancels the dialog and triggers LoginCancelListener; a touch outside the
		// dialog does not.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new LoginCancelListener(this));
		progressDialog.show();

		if (accountType == 3) {
			// QQ：先取得腾讯微博账号名，再生成头像文件并注册
			Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
			tencent.setOpenId(accountId);
			tencent.setAccessToken(accessToken, expiresIn);
			Weibo weibo = new Weibo(getApplicationContext(), tencent.getQQToken());
			weibo.getWeiboInfo(new QqLoginListener(this));
		} else {
			// 新浪微博：生成头像文件后注册
			if (useDefaultAvatar) {
				// avatarBitmap may still be null when only the default was chosen, so the resource
				// is decoded here before it is compressed.
				avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_register);
			}
			File file = new File(StorageUtils.AVATAR_TMPFILE);
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				// The bitmap is encoded as JPEG at quality 100 into memory and then written whole.
				// FileOutputStream truncates the file, so any crop output already there is
				// replaced.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(baos.toByteArray());
				fos.flush();
				fos.close();
				avatarFilePath = StorageUtils.AVATAR_TMPFILE;
			} catch (IOException e) {
				e.printStackTrace();
			}
			// commonType "1" is Sina Weibo
			commonAccountLogin("1", accountId, accessToken, thirdPartyNickname, expiresIn, avatarUrl,
					fallbackAvatarUrl);
		}
	}

	/**
	 * 用第三方账号注册
	 * @param commonType "1"：新浪微博，"2"：QQ
	 * @param expires absolute expiry time in ms
	 */
	void commonAccountLogin(String commonType, String openID, String token, String account, String expires,
			String avatar, String avatarLarge) {
		// The nickname sent is the edited field, while account gets the caller's value, which on
		// the Weibo path is the third-party nickname. For gender, only "男" or "m" map to 1; null,
		// "f" or "M" all map to 2.
		String nickname = nicknameEdit.getText().toString();
		// 1 = male, 2 = female
		int genderValue = ("男".equals(gender) || "m".equals(gender)) ? 1 : 2;

		RequestParams params = new RequestParams();
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("commonType", commonType);
		params.put("openID", openID);
		params.put("accessToken", token);
		params.put("expiresIn", expires);
		// Null account and avatar URLs are sent as empty strings; the other values are passed as
		// they are.
		params.put("account", account == null ? "" : account);
		params.put("nickname", nickname);
		params.put("gender", genderValue);
		params.put("avatarUrl", avatar == null ? "" : avatar);
		params.put("avatarLargeUrl", avatarLarge == null ? "" : avatarLarge);
		params.put("brand", app.getMobileBrand());
		params.put("model", app.getMobileModel());
		params.put("os", app.getReleaseVersion());
		params.put("versioncode", app.getApkVersionCode());
		params.put("imei", app.getIMEI());
		params.put("market", app.getCurrentMarket());
		// The activity is the request context, so onDestroy's cancelRequests(this, true) can abort
		// this request. openID is kept on the handler for the success task.
		httpClient.post(this, ServerUrls.registerByCommonAccountUrl, params, new CommonAccountsRegisterResponseHandler(this, openID));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		case R.id.common_login_avatar_fl:
			avatarPopup = new MultiImagePopupWindow(this, new CommonAccountsAvatarPickerClickListener(this), true, true, true,
					getString(R.string.image_source_default_text));
			// The popup is shown centered on the root layout.
			avatarPopup.showAtLocation(findViewById(R.id.common_login_parent_ll), Gravity.CENTER, 0, 0);
			break;
		case R.id.common_login_submit_btn:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled picker, camera or crop returns here and leaves the current avatar and
		// avatarDegree as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 200:
			// 从相册选取
			if (intent != null) {
				ArrayList<String> selectedPhoto = intent.getStringArrayListExtra("SELECTED_IMAGES_LIST");
				// Only the first path is used, since the album was opened with a limit of one
				// image.
				avatarDegree = BitmapUtils.readPictureDegree(selectedPhoto.get(0));
				startPhotoZoom(Uri.fromFile(new File(selectedPhoto.get(0))), avatarDegree);
			}
			break;
		case 201:
			// 拍照
			File photoFile = new File(StorageUtils.ZONE_IMAGE, "tmp.jpg");
			// handleImage's bitmap is saved back over tmp.jpg before cropping. A null result skips
			// the crop and leaves the avatar unchanged.
			Bitmap photo = BitmapUtils.handleImage(photoFile.getAbsolutePath());
			if (photo != null) {
				FileUtils2.saveBitmap2File(photo, photoFile.getAbsolutePath());
				avatarDegree = 0;
				startPhotoZoom(Uri.fromFile(photoFile), avatarDegree);
			}
			break;
		case 202:
			// 裁剪结果
			if (intent != null) {
				Uri uri = intent.getParcelableExtra("data");
				Bitmap cropped = BitmapFactory.decodeFile(uri.toString());
				if (cropped != null) {
					// The same degree given to the crop builder is applied here to the decoded
					// bitmap.
					if (avatarDegree != 0) {
						cropped = BitmapUtils.rotaingImageView(avatarDegree, cropped);
					}
					useDefaultAvatar = false;
					avatarBitmap = cropped;
					avatarImage.setVisibility(View.VISIBLE);
					avatarImage.setImageBitmap(avatarBitmap);
					avatarPlaceholder.setVisibility(View.GONE);
					avatarChooseHint.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void startPhotoZoom(Uri uri, int degree) {
		// The crop is saved to the avatar file, so the picked photo stays as it was.
		ImageCropIntentBuilder builder = new ImageCropIntentBuilder(480, 480,
				Uri.fromFile(new File(StorageUtils.AVATAR_TMPFILE)));
		builder.setSourceImage(uri);
		builder.setDegree(degree);
		startActivityForResult(builder.getIntent(this), 202);
	}

	@Override
	protected void onDestroy() {
		// Pending handler work, in-flight requests and the popup are all released before
		// super.onDestroy.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		if (avatarPopup != null) {
			avatarPopup.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// A fixed page name is used here, and onPageStart in onResume must use the same text for
		// the pair to match.
		MobclickAgent.onPageEnd("CommonAccountsLoginActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommonAccountsLoginActivity");
		MobclickAgent.onResume(this);
	}
}
