/*
 * Builds a two-image vote post: a question, a left image and a right image, each picked from an
 * album or taken with the camera, plus an optional organization label. onCreate reads the intent
 * extras first and then wires the views, because the label setup depends on the organization
 * fields those extras fill. Button taps open a popup, and the popup's camera and album rows come
 * back to onClick, which launches activities whose results onActivityResult sorts by request code.
 * Submitting runs validateAndPost, which asks for a replace note (request 98) before postVote when
 * a footprint is being replaced. The organizationId and organizationName pair is shared state: an
 * id above 0 with a non-empty name means a label is attached.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ImageFileUtils;
import com.selbebex.kelu.util.MD5Utils;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.widget.ClipImageView;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.FootprintVoteGestureTipPopupWindow;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FootprintVotePostActivity extends KeluBaseActivity implements View.OnClickListener {

	/**
	 * Request codes in the 100s drive the left image and those in the 200s the right one. PICK
	 * results carry a path list from the album screen, and TAKE results mean the camera wrote
	 * tmp.jpg under StorageUtils.ZONE_IMAGE. Requests 98 (replace note) and 99 (organization
	 * choice) are written as literals.
	 */
	public static final int IMAGE_LEFT_PICK = 100;

	public static final int IMAGE_LEFT_TAKE = 101;

	public static final int IMAGE_CROP = 102;

	public static final int IMAGE_RIGHT_PICK = 200;

	public static final int IMAGE_RIGHT_TAKE = 201;

	MainApplication mainApplication;

	Handler handler;

	/**
	 * Set from the application uid in onCreate; showOrganizationLabelPicker declares its own local
	 * of the same name.
	 */
	private int userId = 0;

	CommonNoMsgLoadingDialog progressDialog;

	private RelativeLayout rootLayout;

	private MultiImagePopupWindow imagePickPopup;

	ClipImageView leftImageView;

	private Button leftImageButton;

	ClipImageView rightImageView;

	private Button rightImageButton;

	EditText questionEditText;

	/**
	 * Non-null only when the intent carried "REPLACED_FOOTPRINT_BO"; in that case validateAndPost
	 * asks for a replace note before posting.
	 */
	Footprint replacedFootprint;

	String questionText;

	private View bannerBackLayout;

	View bannerRightImage;

	private TextView bannerTitleText;

	/**
	 * readIntentExtras overwrites this with -1 when the extra is absent, and every check here
	 * treats only values above 0 as a chosen label.
	 */
	long organizationId = 0; // 组织的ID

	String organizationName = ""; // 组织的名字

	View organizationLabelLayout;// 选择组织标签的布局

	TextView organizationLabelText;// 显示选择的组织标签

	ImageView organizationLabelDeleteImage;// 删除已选择的组织标签

	private ImageView organizationLabelImage; // 添加组织标签的图片

	private LinearLayout labelGuideLayout;// 标签指引的布局

	private LinearLayout labelGuideConfirmLayout;// 标签指引的确认按钮

	ConfirmPopupWindow organizationPopup;// 选择属于哪个组织标签

	private View.OnClickListener organizationPopupListener;// 选择属于哪个组织标签的监听器

	/**
	 * Loaded on the first label tap and kept afterwards; a null result is queried again on the
	 * next tap, but an empty list is not.
	 */
	ArrayList<UserOrganization> organizationList; // 属于哪个组织的列表

	String sourceActivity = ""; // 来源activity

	/**
	 * Returns null for a null or recycled bitmap, "" when writing fails, and otherwise the written
	 * file path. The bitmap is recycled here, so the caller must not draw it afterwards.
	 */
	String saveVoteImage(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		String _uri = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality starts at 100 and drops by 10 while the output exceeds 200 KB. Integer division
		// means anything under 201 KB passes. Traced: 100, 90 … 30; if 30 is still too big,
		// options becomes 20, which is under 30, so one more pass at 30 runs and the loop stops.
		// The file can therefore stay above 200 KB.
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 200) {
			baos.reset();
			options -= 10;
			if (options < 30) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
				break;
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		try {
			// The compressed bytes are already in baos, so the bitmap is no longer needed and is
			// freed before the file write.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}

			// The file is named by the MD5 of the compressed bytes, so identical output always
			// maps to the same path and overwrites it.
			_uri = ImageFileUtils
					.getVoteImagePath(MD5Utils.getBytesMD5(baos.toByteArray()));
			FileOutputStream fos = new FileOutputStream(new File(_uri));
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			_uri = "";
		} catch (IOException e) {
			e.printStackTrace();
			_uri = "";
		}
		return _uri;
	}

	private void postVote(boolean replace, String replaceNote) {
		// Disabling the submit view stops a second post while the task runs. The first-entry flag
		// is cleared as soon as a post starts.
		bannerRightImage.setEnabled(false);
		mainApplication.saveFirstEnterFootprint(false);
		progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// Cancelling is allowed by back press but not by an outside touch; what a cancel does is
		// left to VotePostCancelListener.
		progressDialog.setOnCancelListener(new VotePostCancelListener(this));
		progressDialog.show();
		FootprintPostTask postTask = new FootprintPostTask(this, replaceNote);
		// The upload runs on the application thread pool, off the UI thread. The activity and the
		// note (null for a plain post) go to the task.
		MainApplication.getThreadPool().excute(postTask);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			replacedFootprint = (Footprint) intent
					.getSerializableExtra("REPLACED_FOOTPRINT_BO");
			sourceActivity = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			// Defaults to -1 when the extra is missing, which the > 0 checks treat as no
			// organization.
			organizationId = intent.getLongExtra("ORGANIZATION_ID", -1);
		}
		// The name comes from the local organization store for this user. If nothing matches,
		// organizationName stays "" and initViews shows no label.
		if (organizationId > 0) {
			// 根据组织ID查找组织名字
			UserOrganizationManager usrOrganizationManager = UserOrganizationManager
					.getInstance(this.getApplicationContext());
			UserOrganization selectedOrganization = usrOrganizationManager
					.getUserOrganizationBOById(mainApplication.getUid(),
							organizationId);
			if (selectedOrganization != null) {
				organizationName = selectedOrganization.getName();
			}
		}
	}

	/**
	 * Must run after readIntentExtras and after mainApplication is set, because the label branch
	 * reads organizationId, organizationName and the first-add flag.
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.footprint_vote_post_rl);

		bannerBackLayout = this
				.findViewById(R.id.activity_banner_back_img_ll);
		// post按钮
		bannerRightImage = this
				.findViewById(R.id.activity_banner_right_img);
		bannerTitleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		bannerTitleText.setText(R.string.footprint_post_message);
		bannerBackLayout.setOnClickListener(this);
		bannerRightImage.setVisibility(View.VISIBLE);
		bannerRightImage
				.setOnClickListener(new FootprintVotePostSubmitClickListener(
						this));

		organizationLabelLayout = findViewById(R.id.footprint_post_label_ll);
		organizationLabelText = (TextView) findViewById(R.id.footprint_post_label_tv);
		organizationLabelDeleteImage = (ImageView) findViewById(R.id.footprint_post_label_delete_img);
		organizationLabelDeleteImage.setOnClickListener(this);
		organizationLabelImage = (ImageView) findViewById(R.id.footprint_post_label_img);
		organizationLabelImage.setOnClickListener(this);

		labelGuideLayout = (LinearLayout) findViewById(R.id.footprint_post_label_guide_ll);
		labelGuideConfirmLayout = (LinearLayout) findViewById(R.id.footprint_post_guide_label_confirm_ll);
		labelGuideConfirmLayout.setOnClickListener(this);
		// 设置选择组织之后的标签
		if (organizationId > 0 && organizationName != null
				&& !"".equals(organizationName)) {
			// 显示选择的组织标签
			// 删除标签的图片隐藏，添加标签的图片隐藏，标签指引的布局隐藏
			String organizationLabelStr = String.format(
					getString(R.string.zone_footprint_organization_label),
					String.format("<b>%s</b>", organizationName));
			// A label that comes with the intent is shown with both the delete and add icons
			// hidden, so the preset organization cannot be changed from this screen.
			organizationLabelText.setText(Html.fromHtml(organizationLabelStr));
			organizationLabelLayout.setVisibility(View.VISIBLE);
			organizationLabelText.setVisibility(View.VISIBLE);
			organizationLabelDeleteImage.setVisibility(View.GONE);
			organizationLabelImage.setVisibility(View.GONE);
			labelGuideLayout.setVisibility(View.GONE);
		} else {
			// 第一次添加标签时显示标签指引的布局
			if (mainApplication.isFirstAddLabel()) {
				// The guide stays visible only while isFirstAddLabel is true. Tapping the
				// add-label image or the guide's confirm row clears that flag.
				labelGuideLayout.setVisibility(View.VISIBLE);
			} else {
				labelGuideLayout.setVisibility(View.GONE);
			}
		}

		leftImageView = (ClipImageView) findViewById(R.id.footprint_vote_post_add_left_image_civ);
		leftImageButton = (Button) findViewById(R.id.footprint_vote_post_add_left_image_btn);
		rightImageView = (ClipImageView) findViewById(R.id.footprint_vote_post_add_right_image_civ);
		rightImageButton = (Button) findViewById(R.id.footprint_vote_post_add_right_image_btn);
		questionEditText = (EditText) findViewById(R.id.footprint_vote_post_edit_question_et);
		leftImageButton.setOnClickListener(this);
		rightImageButton.setOnClickListener(this);
		// The question watcher is given the activity itself so it can reach the fields.
		questionEditText.addTextChangedListener(new VotePostQuestionTextWatcher(
				this));

		// 多图PopupWindow
		imagePickPopup = new MultiImagePopupWindow(this, this, false, true,
				true, null);

		// The image popup gets this activity as its listener, which is why its camera and album
		// ids are handled in onClick. The organization popup is built once here and reused on
		// every label tap.
		initOrganizationPopup();
	}

	/**
	 * 初始化选择属于哪个组织标签的点击框
	 */
	private void initOrganizationPopup() {
		// Taps inside the confirm popup go to VotePostOrganizationClickListener rather than to
		// onClick.
		organizationPopupListener = new VotePostOrganizationClickListener(this);
		organizationPopup = new ConfirmPopupWindow(this,
				organizationPopupListener);
	}

	/**
	 * 显示点击选择哪个组织标签（图片）
	 */
	private void showOrganizationLabelPicker() {
		// Handles three cases. With exactly one organization, the confirm popup is titled with its
		// name. With several, ChooseOrganizationLabelActivity opens as request 99 and its answer
		// is applied in onActivityResult. With none, or when the list is null, only a toast
		// appears.
		if (organizationList == null) {
			int userId = mainApplication.getUid();
			UserOrganizationManager userOrganizationManager = UserOrganizationManager
					.getInstance(this.getApplicationContext());
			organizationList = userOrganizationManager
					.getUserOrganizationBOList(userId);
		}
		if (organizationList != null && organizationList.size() != 0) {
			if (organizationList.size() == 1) {
				// 如果只有一个组织标签
				String JGFootPrintTips = organizationList.get(0).getName();
				organizationPopup.getTitleTextView().setText(
						getString(R.string.str_organization_label_add_tip,
								JGFootPrintTips));
				organizationPopup.showAtLocation(
						findViewById(R.id.footprint_post_main_ll),
						Gravity.CENTER, 0, 0);
			} else {
				// 否则，跳到ChooseOrganizationLabelActivity选择哪个组织标签
				Intent intent = new Intent();
				intent.setClass(this, ChooseOrganizationLabelActivity.class);
				startActivityForResult(intent, 99);
			}
		} else {
			mainApplication.showToast(
					R.string.str_organization_label_none_tip2, false);
		}
	}

	/**
	 * Checks run in order, and only the first failure shows a toast. Emptiness is tested on the
	 * raw text, but the 40-character limit uses the trimmed text. For example, 41 letters fail,
	 * while 40 letters with spaces around them pass.
	 */
	final void validateAndPost() {
		if (!mainApplication.isNetworkAvailable()) {
			mainApplication.showToast(R.string.str_network_error, false);
		} else {
			questionText = questionEditText.getText().toString();
			if (questionText == null || questionText.equals("")) {
				mainApplication.showToast(R.string.str_vote_question_none_tip,
						false);
			} else if (questionText.trim().length() > 40) {
				mainApplication.showToast(
						R.string.str_vote_question_out_length_tip, false);
			} else if (leftImageView.getDrawable() == null) {
				mainApplication.showToast(R.string.str_vote_no_left_image_tip,
						false);
			} else if (rightImageView.getDrawable() == null) {
				mainApplication.showToast(R.string.str_vote_no_right_image_tip,
						false);
			} else {
				// A plain post goes straight out. A replacement first opens
				// ReplaceNoteEditActivity as request 98, and postVote runs when that result
				// returns.
				if (replacedFootprint == null) {
					postVote(false, null);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, ReplaceNoteEditActivity.class);
					startActivityForResult(intent, 98);
				}
			}
		}
	}

	/**
	 * When the result is OK, a null data on request 98, 99 or an album pick returns early and also
	 * skips the gesture tip and the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Cancelled or failed results skip everything, including the gesture tip and the super
		// call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 98:
				if (data != null) {
					// The note typed on the replace screen becomes the replaceNote handed to the
					// post task.
					postVote(true, data.getStringExtra("REPLACE_NOTE"));
				} else {
					return;
				}
				break;
			case 99:
				// 当选择完组织标签后，显示用户选择的标签
				// 如果ID>0 并且名字不为空，则显示用户选择的标签
				if (data != null) {
					// A missing id reads as 0 and hides the label layout. A valid choice shows the
					// label with its delete icon, so it can be removed here, unlike a label preset
					// by the intent.
					organizationId = data.getLongExtra(
							"FOOTPRINT_ORGANIZATION_ID", 0);
					organizationName = data
							.getStringExtra("FOOTPRINT_ORGANIZATION_NAME");
					if (organizationId > 0 && organizationName != null
							&& !"".equals(organizationName)) {
						organizationLabelLayout.setVisibility(View.VISIBLE);
						organizationLabelText.setVisibility(View.VISIBLE);
						organizationLabelDeleteImage
								.setVisibility(View.VISIBLE);
						String organizationLabelStr = String
								.format(getString(R.string.zone_footprint_organization_label),
										String.format("<b>%s</b>",
												organizationName));
						organizationLabelText.setText(Html
								.fromHtml(organizationLabelStr));
					} else {
						organizationLabelLayout.setVisibility(View.GONE);
					}
				} else {
					return;
				}
				break;
			// The previous bitmap is recycled before the new one is set, so each side holds one
			// decoded bitmap. Only the first path is used, matching the album's limit of 1.
			case IMAGE_LEFT_PICK:
				if (data != null) {
					// 清除之前已经存在的图
					Drawable thumbDrawable = leftImageView.getDrawable();
					if (thumbDrawable != null
							&& thumbDrawable instanceof BitmapDrawable) {
						Bitmap thumbBitmap = ((BitmapDrawable) thumbDrawable)
								.getBitmap();
						if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
							thumbBitmap.recycle();
						}
					}
					ArrayList<String> selectedImagesList = data
							.getStringArrayListExtra("SELECTED_IMAGES_LIST");
					leftImageView.setJusted(false);
					leftImageView
							.setImageBitmap(BitmapUtils
									.handleVoteImage(selectedImagesList.get(0)));
					leftImageButton
							.setText(R.string.footprint_vote_post_change_image_str);
					Drawable rightDrawable = getResources().getDrawable(
							R.drawable.footprint_vote_post_change_image_icon);
					rightDrawable.setBounds(0, 0,
							rightDrawable.getMinimumWidth(),
							rightDrawable.getMinimumHeight());
					leftImageButton.setCompoundDrawables(rightDrawable, null,
							null, null);
				} else {
					return;
				}
				break;
			case IMAGE_LEFT_TAKE:
				// Reads the fixed tmp.jpg that onClick passed as EXTRA_OUTPUT. Both sides share
				// this path, so each photo overwrites the previous one.
				Uri uri = Uri.fromFile(new File(StorageUtils.ZONE_IMAGE,
						"tmp.jpg"));
				String path = FileUtils2.getPathFromUri(mainApplication, uri);
				if (path != null) {
					Bitmap bitmap = BitmapUtils.handleVoteImage(path);
					// 清除之前已经存在的图
					Drawable thumbDrawable = leftImageView.getDrawable();
					if (bitmap != null && thumbDrawable != null
							&& thumbDrawable instanceof BitmapDrawable) {
						Bitmap thumbBitmap = ((BitmapDrawable) thumbDrawable)
								.getBitmap();
						if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
							thumbBitmap.recycle();
						}
					}
					// Unlike the pick branches, the new image and button change are applied only
					// when decoding succeeds, and the old bitmap is recycled only then as well.
					if (bitmap != null) {
						leftImageView.setJusted(false);
						leftImageView.setImageBitmap(bitmap);
						leftImageButton
								.setText(R.string.footprint_vote_post_change_image_str);
						Drawable rightDrawable = getResources().getDrawable(
								R.drawable.footprint_vote_post_change_image_icon);
						rightDrawable.setBounds(0, 0,
								rightDrawable.getMinimumWidth(),
								rightDrawable.getMinimumHeight());
						leftImageButton.setCompoundDrawables(rightDrawable,
								null, null, null);
					}
				}
				break;
			// No work is done here, but the gesture-tip check and the super call below still run.
			case IMAGE_CROP:
				break;
			case IMAGE_RIGHT_PICK:
				if (data != null) {
					// 清除之前已经存在的图
					Drawable thumbDrawable = rightImageView.getDrawable();
					if (thumbDrawable != null
							&& thumbDrawable instanceof BitmapDrawable) {
						Bitmap thumbBitmap = ((BitmapDrawable) thumbDrawable)
								.getBitmap();
						if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
							thumbBitmap.recycle();
						}
					}
					ArrayList<String> selectedImagesList = data
							.getStringArrayListExtra("SELECTED_IMAGES_LIST");
					rightImageView.setJusted(false);
					rightImageView
							.setImageBitmap(BitmapUtils
									.handleVoteImage(selectedImagesList.get(0)));
					rightImageButton
							.setText(R.string.footprint_vote_post_change_image_str);
					Drawable rightDrawable = getResources().getDrawable(
							R.drawable.footprint_vote_post_change_image_icon);
					rightDrawable.setBounds(0, 0,
							rightDrawable.getMinimumWidth(),
							rightDrawable.getMinimumHeight());
					rightImageButton.setCompoundDrawables(rightDrawable, null,
							null, null);
				} else {
					return;
				}
				break;
			case IMAGE_RIGHT_TAKE:
				Uri uri2 = Uri.fromFile(new File(StorageUtils.ZONE_IMAGE,
						"tmp.jpg"));
				String path2 = FileUtils2.getPathFromUri(mainApplication, uri2);
				if (path2 != null) {
					Bitmap bitmap = BitmapUtils.handleVoteImage(path2);
					// 清除之前已经存在的图
					Drawable thumbDrawable = rightImageView.getDrawable();
					if (bitmap != null && thumbDrawable != null
							&& thumbDrawable instanceof BitmapDrawable) {
						Bitmap thumbBitmap = ((BitmapDrawable) thumbDrawable)
								.getBitmap();
						if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
							thumbBitmap.recycle();
						}
					}
					if (bitmap != null) {
						rightImageView.setJusted(false);
						rightImageView.setImageBitmap(bitmap);
						rightImageButton
								.setText(R.string.footprint_vote_post_change_image_str);
						Drawable rightDrawable = getResources().getDrawable(
								R.drawable.footprint_vote_post_change_image_icon);
						rightDrawable.setBounds(0, 0,
								rightDrawable.getMinimumWidth(),
								rightDrawable.getMinimumHeight());
						rightImageButton.setCompoundDrawables(rightDrawable,
								null, null, null);
					}
				}
				break;
			}
			// The tip appears once, the first time both images are set while the flag is on.
			// Saving false stops it from returning.
			if (mainApplication.isFootprintVotePostGestureTipShow()
					&& rightImageView.getDrawable() != null
					&& leftImageView.getDrawable() != null) {
				FootprintVoteGestureTipPopupWindow popWindow = new FootprintVoteGestureTipPopupWindow(
						this);
				popWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
				mainApplication.saveFootprintVotePostGestureTipShow(false);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		// Handles the banner, the two image buttons, the popup rows and the label controls; any
		// other id is ignored.
		switch (view.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		case R.id.footprint_vote_post_add_left_image_btn:
			// The side is stored on the popup so that the later camera or album tap knows which
			// request code to use.
			imagePickPopup.setVoteImageLeftOrRight("left");
			imagePickPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
			break;
		case R.id.footprint_vote_post_add_right_image_btn:
			imagePickPopup.setVoteImageLeftOrRight("right");
			imagePickPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
			break;
		// 以下处理相册的点击
		case R.id.popupwindow_image_camera_ll:
			// 关闭相册选择
			if (imagePickPopup != null) {
				imagePickPopup.dismiss();
			}
			// 判断是左边还是右边

			String leftOrRight = imagePickPopup.getVoteImageLeftOrRight();
			if (leftOrRight == null)
				leftOrRight = "";
			// 调用相机拍照
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera saves the full image to this file instead of returning a thumbnail, and
			// the TAKE cases read it back.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					StorageUtils.ZONE_IMAGE, "tmp.jpg")));
			if (leftOrRight.equalsIgnoreCase("left")) {
				startActivityForResult(cameraIntent, IMAGE_LEFT_TAKE);
			} else if (leftOrRight.equalsIgnoreCase("right")) {
				startActivityForResult(cameraIntent, IMAGE_RIGHT_TAKE);
			}
			break;
		case R.id.popupwindow_image_albums_ll:
			// 关闭相册选择
			if (imagePickPopup != null) {
				imagePickPopup.dismiss();
			}
			// 判断是左边还是右边

			String leftOrRight2 = imagePickPopup.getVoteImageLeftOrRight();
			if (leftOrRight2 == null)
				leftOrRight2 = "";
			// 跳转到选择图片界面
			Intent imagesIntent = new Intent();
			imagesIntent.setClass(this, SinglePhotoListActivity.class);
			// Limits the album screen to one image, since the PICK cases use only the first entry.
			imagesIntent.putExtra("SELECT_IMAGE_LIMIT", 1);

			if (leftOrRight2.equalsIgnoreCase("left")) {
				startActivityForResult(imagesIntent, IMAGE_LEFT_PICK);
			} else if (leftOrRight2.equalsIgnoreCase("right")) {
				startActivityForResult(imagesIntent, IMAGE_RIGHT_PICK);
			}
			break;
		// 显示点击选择哪个组织标签（图片）
		case R.id.footprint_post_label_img:
			showOrganizationLabelPicker();
			// The first-add flag is cleared even when the picker only shows the no-organization
			// toast.
			mainApplication.saveFirstAddLabel(false);
			// 如果是第一次使用标签，点击之后，把标签指引的布局隐藏
			if (labelGuideLayout.getVisibility() == View.VISIBLE) {
				labelGuideLayout.setVisibility(View.GONE);
			}
			break;
		// 删除已经选择的组织标签
		case R.id.footprint_post_label_delete_img:
			// 标签布局隐藏
			// 将organizationId（大于0，否则将不标记）的值清零
			// 将organizationName的值清空
			organizationId = 0;
			organizationName = "";
			organizationLabelLayout.setVisibility(View.GONE);
			organizationLabelText.setVisibility(View.GONE);
			organizationLabelDeleteImage.setVisibility(View.GONE);
			break;
		case R.id.footprint_post_guide_label_confirm_ll:
			// 关闭标签指引
			mainApplication.saveFirstAddLabel(false);
			if (labelGuideLayout.getVisibility() == View.VISIBLE) {
				labelGuideLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.footprint_vote_post_frame);
		mainApplication = (MainApplication) getApplication();
		// Reads the uid into the field before the views are built.
		userId = mainApplication.getUid();
		handler = new Handler();
		// Extras must be read before initViews, whose label branch depends on them.
		readIntentExtras();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard opened by the question field when the screen pauses.
		imm.hideSoftInputFromWindow(questionEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The page name passed to onPageEnd matches the one passed to onPageStart in onResume, so
		// analytics can pair the two calls.
		MobclickAgent.onPageEnd("[FootprintVotePostActivity]");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("[FootprintVotePostActivity]");
		MobclickAgent.onResume(this);
	}

}
