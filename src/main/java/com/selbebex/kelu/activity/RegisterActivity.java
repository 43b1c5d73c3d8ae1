/*
 * Runs the email sign-up screen: it collects an email, password, nickname, gender and an avatar,
 * checks them locally, then posts the form to the email-registration URL. The avatar arrives
 * through onActivityResult. An album pick (request 200) or a camera shot (201) goes to a 480×480
 * crop screen (202), whose result is saved to StorageUtils.AVATAR_TMPFILE and shown in place of
 * the upload prompt. validateInput treats that prompt still being visible as "no avatar chosen".
 * Focus, text and photo-source callbacks are separate listener classes that are given this
 * activity. onDestroy frees the bitmaps, clears both handlers and cancels this activity's HTTP
 * requests.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.RegexUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.imagecrop.ImageCropIntentBuilder;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.widget.RoundedCornersImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RegisterActivity extends KeluBaseActivity implements OnClickListener {
	/**
	 * File URI of the picture handed to the crop screen, set from the album path or from the
	 * camera temp file.
	 */
	private Uri photoUri;
	private LinearLayout parentLayout;
	private View backLayout;
	private View rightImage;
	/**
	 * Bitmap shown as the avatar after cropping, or the default drawable decoded in
	 * submitRegister; onDestroy recycles it.
	 */
	private Bitmap selectedAvatar;
	EditText emailEt;
	EditText passwordEt;
	EditText nicknameEt;
	private RadioButton maleRadioButton;
	private RadioButton femaleRadioButton;
	private View photoLayout;
	RoundedCornersImageView avatarImage;
	View emailLayout;
	View passwordLayout;
	View nicknameLayout;

	ImageView photoUploadIconImage;
	TextView photoUploadTv;
	ImageView passwordShowImage;

	Handler messageHandler;
	/**
	 * Camera photo decoded by BitmapUtils.handleImage before it is written back to the temp file;
	 * onDestroy recycles it.
	 */
	private Bitmap avatarBitmap;
	/**
	 * When true at submit time, the bundled default avatar is written to the temp file; a finished
	 * crop sets it back to false.
	 */
	boolean useDefaultAvatar = false;
	String avatarPath = "";
	CommonNoMsgLoadingDialog loadingDialog;
	MainApplication mainApplication;
	AsyncHttpClient httpClient;
	MultiImagePopupWindow photoSourcePopup;
	private Button registerButton;
	private TextView keluTitleTv;
	private TextView titleTv;
	/**
	 * Rotation read from the source picture; case 202 rotates the cropped bitmap by it when it is
	 * not zero.
	 */
	private int avatarDegree;

	private View.OnClickListener photoSourceListener = new RegisterAvatarClickListener(this);
	private TextWatcher formTextWatcher = new FormTextWatcher(this);

	private void initViews() {
		parentLayout = (LinearLayout) findViewById(R.id.register_parent_ll);
		parentLayout.setOnClickListener(this);

		backLayout = findViewById(R.id.activity_banner_back_img_ll);
		backLayout.setOnClickListener(this);
		rightImage = findViewById(R.id.activity_banner_right_img);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.register_rgbtn);
		registerButton.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTv.setText(R.string.register_email_title);
		emailEt = (EditText) findViewById(R.id.loginandregister_email_et);
		emailEt.setOnFocusChangeListener(emailFocusListener);
		passwordEt = (EditText) findViewById(R.id.loginandregister_password_et);
		passwordEt.setOnFocusChangeListener(passwordFocusListener);
		nicknameEt = (EditText) findViewById(R.id.register_nickname_et);
		nicknameEt.setOnFocusChangeListener(nicknameFocusListener);
		photoLayout = findViewById(R.id.register_photo_layout);
		femaleRadioButton = (RadioButton) findViewById(R.id.register_female_rb);
		maleRadioButton = (RadioButton) findViewById(R.id.register_male_rb);
		emailLayout = findViewById(R.id.loginandregister_email_ll);
		passwordLayout = findViewById(R.id.loginandregister_password_ll);
		nicknameLayout = findViewById(R.id.register_nickname_rl);
		photoUploadIconImage = (ImageView) findViewById(R.id.register_photo_upload_icon_iv);
		photoUploadTv = (TextView) findViewById(R.id.register_photo_upload_tv);
		photoLayout.setOnClickListener(this);		
		avatarImage = (RoundedCornersImageView) findViewById(R.id.register_avatar_riv);
		passwordShowImage = (ImageView) findViewById(R.id.loginandregister_passward_show);
		passwordShowImage.setOnClickListener(this);
		initAgreementText();
	}
	
	/**
	 * Tints the agreement string from the first 《 up to, but not including, the first 。.
	 * SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also take the colour. A
	 * tap anywhere on the TextView opens the agreement screen through onClick.
	 */
	private void initAgreementText() {
		keluTitleTv = (TextView) findViewById(R.id.login_kelu_title);
		String agree = getApplicationContext().getResources().getString(R.string.register_agreement);
		int color = getApplicationContext().getResources().getColor(R.color.kelu_agreement_text_color);
		SpannableString ss = new SpannableString(agree);
		int start=agree.indexOf("《");
		int end=agree.indexOf("。");
		ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		keluTitleTv.setText(ss);
		keluTitleTv.setOnClickListener(this);
	}

	private OnFocusChangeListener emailFocusListener = new RegisterEmailFocusListener(this);
	private OnFocusChangeListener passwordFocusListener = new RegisterPasswordFocusListener(this);
	private OnFocusChangeListener nicknameFocusListener = new RegisterNicknameFocusListener(this);

	/**
	 * Checks run in a fixed order: email, password and nickname not empty, nickname length,
	 * gender, email pattern, password length, avatar. The first failure shakes the offending view
	 * with a toast (gender only toasts) and returns false; true is returned only when every check
	 * passes.
	 */
	private boolean validateInput() {
		boolean result = false;
		String email = emailEt.getText().toString();
		String password = passwordEt.getText().toString();
		String nickname = nicknameEt.getText().toString();		

		if (email != null && email.length() > 0) {
			if (password != null && password.length() > 0) {
				if (nickname != null && nickname.length() > 0) {
					// Length is measured by StringUtils.length rather than String.length, and
					// anything above 16 by that measure is rejected.
					if (StringUtils.length(nickname) > 16) {
						AnimationHelper.shakeWithToast(RegisterActivity.this, nicknameEt,
								getString(R.string.err_register_nickname_len_invalid));
					} else if (!femaleRadioButton.isChecked() && !maleRadioButton.isChecked()) {
						mainApplication.showToast(R.string.err_register_gender_empty, false);
					} else if (!RegexUtils.isSoftRegexpValidate(email,
							"(?:\\w[-._\\w]*\\w@\\w[-._\\w]*\\w\\.\\w{2,}$)")) {
						AnimationHelper.shakeWithToast(RegisterActivity.this, emailEt,
								getString(R.string.err_email_format_invalid));
					} else if (password.length() < 6) {
						AnimationHelper.shakeWithToast(RegisterActivity.this, passwordEt,
								getString(R.string.err_password_len_invalid));
					} else if (photoUploadIconImage.getVisibility() == View.VISIBLE
							&& photoUploadTv.getVisibility() == View.VISIBLE) {
						// Reached while both the upload icon and its text are still visible, which
						// is how this screen marks that no crop has finished; case 202 of
						// onActivityResult hides both.
						AnimationHelper.shakeWithToast(RegisterActivity.this, photoLayout,
								getString(R.string.err_avatar_empty));
					} else {
						result = true;
					}
				} else {
					AnimationHelper.shakeWithToast(RegisterActivity.this, nicknameEt,
							getString(R.string.err_register_nickname_empty));
				}
			} else {
				AnimationHelper.shakeWithToast(RegisterActivity.this, passwordEt,
						getString(R.string.err_register_password_empty));
			}
		} else {
			AnimationHelper
					.shakeWithToast(RegisterActivity.this, emailEt, getString(R.string.err_register_email_empty));
		}
		return result;
	}

	/**
	 * Checks the network before anything else, then derives gender and validates. After that it
	 * shows a loading dialog, prepares the avatar file and posts the form. Cancelling the dialog
	 * cancels every request tied to this activity and shows a network toast.
	 */
	private void submitRegister() {
		if (!mainApplication.isNetworkAvailable()) {
			mainApplication.showToast(R.string.err_network_not_available, false);
		} else {
			// 1 = male, 2 = female, 0 = not chosen
			int gender = 0;
			if (maleRadioButton.isChecked()) {
				gender = 1;
			} else if (femaleRadioButton.isChecked()) {
				gender = 2;
			}
			final String email = emailEt.getText().toString();
			final String password = passwordEt.getText().toString();
			final String nickname = nicknameEt.getText().toString();
			if (validateInput()) {
				loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
				// Back cancels the dialog and triggers the listener below, but touches outside it
				// do not.
				loadingDialog.setCancelable(true);
				loadingDialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						httpClient.cancelRequests(RegisterActivity.this, true);
						mainApplication.showToast(R.string.err_network_normal, false);
					}
				});
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
				// Decodes the bundled default avatar and writes it as a JPEG at quality 100 to the
				// temp file, creating the file first if needed. An IOException is only printed,
				// and the request still goes out.
				if(useDefaultAvatar) {
					File f = new File(StorageUtils.AVATAR_TMPFILE);					
					try {
						if(!f.exists()) {
							f.createNewFile();
						}
						selectedAvatar = BitmapFactory.decodeResource(RegisterActivity.this.getResources(), R.drawable.default_avatar_register);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						selectedAvatar.compress(Bitmap.CompressFormat.JPEG, 100, bos); 
						byte[] bytes = bos.toByteArray(); 						
						FileOutputStream fos = new FileOutputStream(f);
						fos.write(bytes);
						fos.flush();
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Every avatar route in this class ends at this same temp file, since camera
				// shots, crops and the default image are all written there.
				avatarPath = StorageUtils.AVATAR_TMPFILE;

				RequestParams params = new RequestParams();
				// The form carries the account fields plus device data from MainApplication; the
				// password is also handed to RegisterResponseHandler.
				params.put("version", 1);
				params.put("sn", mainApplication.getSn());
				params.put("email", email);
				params.put("password", password);
				params.put("nickname", nickname);				
				params.put("gender", gender);
				params.put("brand", mainApplication.getMobileBrand());
				params.put("model", mainApplication.getMobileModel());
				params.put("os", mainApplication.getReleaseVersion());
				params.put("versioncode", mainApplication.getApkVersionCode());
				params.put("imei", mainApplication.getIMEI());
				params.put("market", mainApplication.getCurrentMarket());
				httpClient.post(this, ServerUrls.registerByEmailUrl, params, new RegisterResponseHandler(
						RegisterActivity.this, password));
			}
		}
	}
	
	/**
	 * Encodes a bitmap as PNG; PNG is lossless, so the quality argument of 100 has no effect.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Any result other than RESULT_OK returns at once without calling super. Handled results reach
	 * super at the end, except when case 200 arrives with no intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 200:
			// picked from the album
			if (intent != null) {
				// Only the first path in the list is used, and its stored rotation is kept in
				// avatarDegree for the crop screen and for case 202.
				ArrayList<String> selectedPhoto = intent.getStringArrayListExtra("SELECTED_IMAGES_LIST");
				photoUri = Uri.fromFile(new File(selectedPhoto.get(0)));
				avatarDegree = BitmapUtils.readPictureDegree(selectedPhoto.get(0));
				startPhotoZoom(photoUri,avatarDegree);
				break;
			}
			return;

		case 201:
			// taken with the camera
			File photoFile = new File(StorageUtils.AVATAR_TMPFILE);
			avatarDegree = BitmapUtils.readPictureDegree(photoFile.getAbsolutePath());
			avatarBitmap = BitmapUtils.handleImage(photoFile.getAbsolutePath());
			
			if (avatarBitmap != null) {
				FileUtils2.saveBitmap2File(avatarBitmap, StorageUtils.AVATAR_TMPFILE);
				// The re-saved file is cropped with degree 0, so case 202 does no rotation for
				// camera photos and the degree read above is dropped.
				avatarDegree = 0;
				photoUri = Uri.fromFile(photoFile);
				startPhotoZoom(photoUri,avatarDegree);
			}
			break;

		case 202:
			// result of the crop screen
			if (intent != null) {
				useDefaultAvatar = false;				
				// The crop result URI comes back under the extra "data", and its string form is
				// decoded as a file path.
				Uri uri = intent.getParcelableExtra("data");
				String path = uri.toString();
				selectedAvatar = BitmapFactory.decodeFile(path);
				if (avatarDegree != 0) {
					selectedAvatar = BitmapUtils.rotaingImageView(avatarDegree, selectedAvatar);
				}
				// The final bitmap is written back to the temp file that submitRegister later
				// relies on.
				FileUtils2.saveBitmap2File(selectedAvatar, StorageUtils.AVATAR_TMPFILE);
				// Showing the avatar and hiding the prompt icon and text is what lets
				// validateInput pass its avatar check.
				avatarImage.setVisibility(View.VISIBLE);
				avatarImage.setImageBitmap(selectedAvatar);
				photoUploadIconImage.setVisibility(View.GONE);				
				photoUploadTv.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {	
		case R.id.login_kelu_title:
			intent.setClass(this, KeluUserAgreementActivity.class);
			startActivity(intent);
			break;
		// Taps on the empty background close the soft keyboard.
		case R.id.register_parent_ll:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);			
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
			break;
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		case R.id.register_photo_layout:
			// A new popup is built on each tap, and its choices are handled by
			// photoSourceListener.
			photoSourcePopup = new MultiImagePopupWindow(this, photoSourceListener, 
					true, true, true,getString(R.string.image_source_default_text));
			photoSourcePopup.showAtLocation(findViewById(R.id.register_parent_ll), Gravity.CENTER, 0, 0);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		// The register button and the banner's right image both submit the same form.
		case R.id.register_rgbtn:
			submitRegister();
			break;
		case R.id.activity_banner_right_img:
			submitRegister();
			break;
		// Shows the password by switching the input type to TYPE_NULL, then posts
		// hidePasswordRunnable to mainHandler to run 2000 ms later; onDestroy drops it if it is
		// still pending.
		case R.id.loginandregister_passward_show:
			passwordShowImage.setImageResource(R.drawable.login_pwdshow_pressed);
			passwordEt.setInputType(InputType.TYPE_NULL);
			mainHandler.postDelayed(hidePasswordRunnable, 2000);
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application object and its shared HTTP client are fetched here, before any click can
		// reach submitRegister or onDestroy uses them.
		super.onCreate(savedInstanceState);
		mainApplication = (MainApplication) getApplication();
		httpClient = mainApplication.getHttpClient();
		messageHandler = new Handler();
		setContentView(R.layout.boot_register);
		initViews();
	}

	@Override
	protected void onDestroy() {

		// Each bitmap is recycled only if it exists and is not already recycled, then the field is
		// nulled.
		if (selectedAvatar != null && !selectedAvatar.isRecycled()) {
			selectedAvatar.recycle();
			selectedAvatar = null;
		}
		
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		
		// Clearing mainHandler drops a pending hidePasswordRunnable, and cancelling with true
		// stops in-flight registration posts tied to this activity.
		mainHandler.removeCallbacksAndMessages(null);
		messageHandler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page and session tracking; the page name must match the one passed in onResume.
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterActivity");
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Field initialisers run in declaration order before onCreate, so mainHandler exists before
	 * any click can post to it.
	 */
	private Handler mainHandler = new Handler();
	private Runnable hidePasswordRunnable = new RegisterShowPasswordTask(this);
	
	/**
	 * Opens the crop screen for a 480×480 output of the given picture and rotation; its result
	 * returns to onActivityResult as request 202.
	 */
	public void startPhotoZoom(Uri uri,int degree) {
		ImageCropIntentBuilder builder = new ImageCropIntentBuilder(480, 480, uri);
		builder.setSourceImage(uri);
		builder.setDegree(degree);
		startActivityForResult(builder.getIntent(this), 202);
	}
}
