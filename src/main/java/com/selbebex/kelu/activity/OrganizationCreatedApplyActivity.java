/*
 * Lets the user apply to create an organization by entering a name and a description and choosing
 * an avatar, then submits the application to KeluService in two stages. The avatar comes from the
 * album or the camera, passes through the crop screen, and is saved to a temp file whose path is
 * kept in avatarPath. Submitting first uploads that file (ACTION 49) under a fresh serial held in
 * requestSn. The broadcast receiver waits for the upload result with that serial, then sends the
 * name, description and returned file id (ACTION 44). Later broadcasts close the progress dialog
 * and show the result, and the two text watchers keep the remaining-length labels current.
 */
package com.selbebex.kelu.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.view.imagecrop.ImageCropIntentBuilder;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class OrganizationCreatedApplyActivity extends KeluBaseActivity implements OnClickListener{
	/**
	 * Request codes for onActivityResult: album pick, camera capture, and the crop screen, which
	 * both sources lead into.
	 */
	public static final int IMAGE_PICK = 100;
	public static final int IMAGE_TAKE = 101;
	public static final int IMAGE_CROP = 102;
	
	MainApplication app;
	/**
	 * Rotation read from the source image, kept across the crop round trip so the IMAGE_CROP case
	 * can apply it; camera images reset it to 0.
	 */
	private int imageDegree;
	private BroadcastReceiver uploadReceiver;
	
	private MultiImagePopupWindow avatarPopup;
	private SimpleDraweeView avatarView;
	
	EditText nameEdit;
	TextView nameTipView;
	TextWatcher nameWatcher;
	EditText descEdit;
	TextView descTipView;
	TextWatcher descWatcher;
	/**
	 * Limits are in getCharLength units, where an ASCII character counts as half, so the name
	 * allows about 28 ASCII or 14 other characters.
	 */
	int nameMaxLength = 14;
	int descMaxLength = 50;
	
	/**
	 * Set only after a crop result is saved; submitApply refuses to send until this names an
	 * existing file.
	 */
	private String avatarPath;
	
	AsyncHttpClient httpClient;
	
	/**
	 * Serial of the pending avatar upload; -1 when none has been started or the wait was
	 * cancelled.
	 */
	long requestSn = -1;
	private Handler handler;
	
	CommonNoMsgLoadingDialog progressDialog;
	
	/*
	 * 退出时运行
	 */
	@Override
	protected void onDestroy() {
		// Pairs with registerUploadReceiver in onCreate, so each created instance unregisters
		// exactly once.
		unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrganizationCreatedApplyActivity"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrganizationCreatedApplyActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_create_apply_activity);
		app = (MainApplication)getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();
		initViews();
		registerUploadReceiver();
	}
	
   /**
    * Watcher for the name field: onTextChanged records where the edit happened so afterTextChanged
    * can trim the surplus from the end of the inserted text.
    */
   private class ApplyTextWatcher implements TextWatcher {   
	      
        // 再次输入使得光标停留在正确位置     
        int start;   
        int count;   
        int before;   
        
        public ApplyTextWatcher() {
        }
        
        @Override   
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
    	}  
  
        public void onTextChanged(CharSequence s, int start, int before, int count) {   
        	this.start = start;   
	        this.before = before;   
        	this.count = count;
	       updateRemainingCount(nameTipView, nameMaxLength, nameEdit);
        }   
  
        @Override   
        public void afterTextChanged(Editable s) {   
        	// 如果超出最大长度，则进行裁剪   
	        nameEdit.removeTextChangedListener(this);
	        // Example: 28 ASCII characters count 14; typing one more gives round(14.5) = 15, so
	        // leftCount is -1, start = 28, count = 1, and delete(28, 29) removes the new
	        // character.
	        int leftCount = (int)(nameMaxLength-getCharLength(s));
	        while(leftCount < 0) {
	        	s.delete(start+count+leftCount, start+count+leftCount+1);
	        	count--;
		       updateRemainingCount(nameTipView, nameMaxLength, nameEdit);
		        leftCount = (int)(nameMaxLength-getCharLength(s));
	        }
	        nameEdit.addTextChangedListener(this);
        }   
   }

	/**
	 * Shows maxLength minus the current length in the same units; the value is not clamped at
	 * zero.
	 */
	void updateRemainingCount(TextView tv, int maxLength, EditText et) {
		if (tv != null) {
			tv.setText(String.valueOf(maxLength - getEditTextLength(et)));
		}
	}
	
	private long getEditTextLength(EditText et) {
		String content = et.getText().toString();
		return getCharLength(content);
	}
	
	/**
	 * Characters 0x01 to 0x7E add 0.5 and all others add 1, then the total is rounded half up:
	 * "abc" gives 1.5, so 2; "ab" plus one Chinese character gives 2.
	 */
	long getCharLength(CharSequence s) {
       double valueLength = 0;   
       for (int i = 0; i < s.length(); i++) {   
           char c = s.charAt(i);   
           // ASCII字符计为半个字
           if ( (c > (char)0x00) && (c < (char)0x7f)) {   
               valueLength += 0.5;   
           }   
           else {   
               valueLength += 1;   
           }   
       }
       return Math.round(valueLength);
	}
	
	/**
	 * Description watcher: it only refreshes the remaining count and never trims, unlike
	 * ApplyTextWatcher.
	 */
	private class InputLengthLimitWatcher implements TextWatcher {
		public InputLengthLimitWatcher() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateRemainingCount(descTipView, descMaxLength, descEdit);
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	
	private void initViews() {
		// This activity is the popup's click listener, so its album and camera rows are handled in
		// onClick.
		avatarPopup = new MultiImagePopupWindow(this, this, false, true, true, null);
        ((TextView)findViewById(R.id.activity_banner_title_tv)).setText(R.string.create_organization_apply);
        findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
        
		avatarView = (SimpleDraweeView)findViewById(R.id.organization_created_apply_avatar_img);
		avatarView.setOnClickListener(this);
		
        nameEdit = (EditText)findViewById(R.id.organization_created_apply_name_et);
        nameTipView = (TextView)findViewById(R.id.organization_created_apply_name_tv);
        descEdit = (EditText)findViewById(R.id.organization_created_apply_desc_et);
        descTipView = (TextView)findViewById(R.id.organization_created_apply_desc_tv);
        nameWatcher = new ApplyTextWatcher();
        nameEdit.addTextChangedListener(nameWatcher);
        descWatcher = new InputLengthLimitWatcher();
        descEdit.addTextChangedListener(descWatcher);
		
        findViewById(R.id.organization_created_apply_tv).setOnClickListener(this);
	}
	
	/**
	 * One receiver covers both stages: the avatar upload result and the application result.
	 */
	private void registerUploadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.upload.file.failed");
		filter.addAction("com.selbebex.kelu.upload.file.succeed");
		filter.addAction("com.selbebex.kelu.apply.organization.succeed");
		filter.addAction("com.selbebex.kelu.apply.organization.fail");
		uploadReceiver = new OrgApplyResultReceiver();
		registerReceiver(uploadReceiver, filter);
	}
	
	/**
	 * Checks run in order (network, name, description, avatar file) and only the first failure is
	 * toasted; only the avatar upload starts here.
	 */
	private void submitApply() {
		if (app.isNetworkAvailable()) {
			String name = nameEdit.getText().toString();
			String desc = descEdit.getText().toString();
			if (name == null || name.equals("")) {
				app.showToast(R.string.create_organization_apply_name_tip_text, false);
			} else if (desc == null || desc.equals("")) {
				app.showToast(R.string.create_organization_apply_desc_tip_text, false);
			} else if (avatarPath != null && !avatarPath.equals("")) {
				File file = new File(avatarPath);
				if (file != null && file.exists()) {
					progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setOnCancelListener(new CreateOrgCancelListener());
					progressDialog.show();
					
					Intent intent = new Intent();
					intent.setClass(this, KeluService.class);
					// The serial is stored before the service starts so that the receiver can
					// match the upload broadcast against it.
					requestSn = app.getSn();
					intent.putExtra("SN", requestSn);
					intent.putExtra("ACTION", 49);
					intent.putExtra("UPLOAD_FILE_PATH", avatarPath);
					intent.putExtra("UPLOAD_FILE_TYPE", 6);
					startService(intent);
				} else {
					app.showToast(R.string.create_organization_apply_avatar_tip_text, false);
				}
			} else {
				app.showToast(R.string.create_organization_apply_avatar_tip_text, false);
			}
		} else {
			app.showToast(R.string.err_network_not_available, false);
		}
	}
	
	/**
	 * Second stage: the name and description are read from the fields now, when the upload
	 * succeeds, and sent with the uploaded file's id.
	 */
	void startUploadService(long sn) {
		String name = nameEdit.getText().toString();
		String desc = descEdit.getText().toString();
		Intent intent = new Intent();
		intent.setClass(this, KeluService.class);
		intent.putExtra("ACTION", 44);
		intent.putExtra("ORGANIZATION_NAME", name);
		intent.putExtra("ORGANIZATION_DESC", desc);
		intent.putExtra("FILE_ID", sn);
		startService(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case decides by whether an extra or the temp file is present; resultCode is not
		// checked.
		switch (requestCode) {
			case IMAGE_PICK:
				if (data != null) {
					// Only the first path is used; the album screen is opened with a limit of 1.
					ArrayList<String> imagesList = data.getStringArrayListExtra("SELECTED_IMAGES_LIST");
					Uri uri = Uri.fromFile(new File(imagesList.get(0)));
					imageDegree = BitmapUtils.readPictureDegree(imagesList.get(0));
					//对图片进行裁剪
					cropImage(uri, imageDegree);
				}
				break;
			case IMAGE_TAKE:
				// The camera writes to this temp file, which is deleted before launch, so its
				// presence means a new photo was taken.
				File f = new File(StorageUtils.AVATAR_TMPFILE);
				
				if(f.exists()){
					imageDegree = BitmapUtils.readPictureDegree(f.getAbsolutePath());
					// The handled bitmap overwrites the temp file and imageDegree becomes 0, so no
					// rotation is applied later to camera photos.
					Bitmap originalBitmap = BitmapUtils.handleImage(f.getAbsolutePath());
					if (originalBitmap != null) {
						FileUtils2.saveBitmap2File(originalBitmap, StorageUtils.AVATAR_TMPFILE);
						imageDegree = 0;
						//对图片进行裁剪
						cropImage(Uri.fromFile(f), imageDegree);
						// Safe to recycle here because the crop screen reads the image from the
						// file, not this bitmap.
						if (!originalBitmap.isRecycled()) {
							originalBitmap.recycle();
						}
					}
				}
				break;
				
			case IMAGE_CROP:
				if(data != null){
					
					// The crop result URI's string is decoded directly as a file path.
					Uri uri = data.getParcelableExtra("data");
					Bitmap bitmap = BitmapFactory.decodeFile(uri.toString());
					if (imageDegree != 0) {
						bitmap = BitmapUtils.rotaingImageView(imageDegree, bitmap);
					}
					// The cropped and rotated image is written over the same temp file, and the
					// path returned becomes avatarPath.
					avatarPath = FileUtils2.saveBitmap2File(bitmap, StorageUtils.AVATAR_TMPFILE);
					if (avatarPath != null && new File(avatarPath).exists()) {
						avatarView.setImageURI(Uri.parse("file://" + avatarPath));
					}
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 进行图片裁剪
	 * @param uri 裁剪文件的Uri
	 */
	private void cropImage(Uri uri, int degree) {
		// Asks the crop screen for a 480 x 480 output.
		ImageCropIntentBuilder cropIntentBuilder = new ImageCropIntentBuilder(480, 480, uri);
		cropIntentBuilder.setSourceImage(uri);
		cropIntentBuilder.setDegree(degree);
		startActivityForResult(cropIntentBuilder.getIntent(this), IMAGE_CROP);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		
		case R.id.organization_created_apply_avatar_img:
			// The popup is shown centered over the activity's root layout.
			avatarPopup.showAtLocation(findViewById(R.id.organization_created_apply_ll), Gravity.CENTER, 0, 0);
			break;
			
		case R.id.popupwindow_image_albums_ll:
			if (avatarPopup != null) {
				avatarPopup.dismiss();
			}
			Intent albumIntent = new Intent();
		    albumIntent.setClass(this, SinglePhotoListActivity.class);
		    albumIntent.putExtra("SELECT_IMAGE_LIMIT", 1);
			startActivityForResult(albumIntent, IMAGE_PICK);
			break;
			
		case R.id.popupwindow_image_camera_ll:
			if (avatarPopup != null) {
				avatarPopup.dismiss();
			}
			// Removing the old temp file first lets the IMAGE_TAKE case tell from the file's
			// existence whether a photo was saved.
			StorageUtils.removeFile(StorageUtils.AVATAR_TMPFILE);
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.AVATAR_TMPFILE)));
			startActivityForResult(cameraIntent, IMAGE_TAKE);
			break;
			
		case R.id.organization_created_apply_tv:
			submitApply();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Upload broadcasts are matched by type 6 and requestSn; the application result broadcasts are
	 * not filtered by serial.
	 */
	private class OrgApplyResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.selbebex.kelu.upload.file.succeed")) {
				Bundle data = intent.getExtras();
				if (data != null) {
					int type = data.getInt("UPLOAD_FILE_TYPE");
					long sn = data.getLong("SN");
					// Matching the serial ignores uploads made for other screens or for a
					// cancelled submit, whose serial was reset.
					if (type == 6 && sn == requestSn) {
						long fileId = data.getLong("FILE_ID");
						startUploadService(fileId);
					}
				}
			} else if (action.equals("com.selbebex.kelu.upload.file.failed")) {
				Bundle data = intent.getExtras();
				if (data != null) {
					int type = data.getInt("UPLOAD_FILE_TYPE");
					long sn = data.getLong("SN");
					if (type == 6 && sn == requestSn) {
						// An upload failure only closes the dialog, with no message to the user.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				}
			} else if (action.equals("com.selbebex.kelu.apply.organization.succeed")) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// The form is left filled and the screen stays open after success.
				new AlertDialog.Builder(OrganizationCreatedApplyActivity.this)
				.setTitle("提交成功")
				.setMessage("请耐心等待结果通知。")
				.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(true)
				.show();
			} else if (action.equals("com.selbebex.kelu.apply.organization.fail")) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// The avatar and fields stay as they are, so the user can press submit again.
				app.showToast("提交失败，请重试。", true);
			}
		}
	}
	
	/**
	 * Cancelling the progress dialog cancels this screen's pending requests and clears requestSn, so later
	 * upload results are ignored.
	 */
	private class CreateOrgCancelListener implements OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancels the HTTP requests tied to this activity on the shared client, interrupting
			// any in progress.
			httpClient.cancelRequests(OrganizationCreatedApplyActivity.this, true);
			requestSn = -1;
			progressDialog = null;
		}
	}
}
