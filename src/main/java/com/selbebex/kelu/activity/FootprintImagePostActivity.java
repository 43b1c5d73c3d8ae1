/*
 * Lets the user compose a post of text plus up to six pictures, optionally tagged with an
 * organization, and either publish it as new or as a replacement for an existing footprint.
 * onCreate measures the screen, wires the views, builds the image-source popup and then reads the
 * intent, which may preset the organization and the first batch of pictures. Pictures come back
 * through onActivityResult into selectedImagePaths, and refreshSelectedImages merges them into
 * imagePaths, writes an MD5-named cache copy of each and picks a preview layout. pathMap links
 * each cache copy to its source, so pictures deleted in the gallery screen can be removed again.
 * Publishing goes submitPost, then optionally the replace-note screen, then startPosting, which
 * hands the work to the application thread pool.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.BaseListAdapter;
import com.selbebex.kelu.adapter.ViewFinder;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.ImageInfo;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileTypeUtil;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ImageFileUtils;
import com.selbebex.kelu.util.MD5Utils;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.ImageLimitDialog;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.widget.NonScrollGridView;
import com.selbebex.kelu.widget.NonScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FootprintImagePostActivity extends KeluBaseActivity implements OnClickListener {
	private View backButtonLayout;
	private TextView titleText;
	View rightImage;
	ScrollView scrollView;
	private LinearLayout labelGuideLayout;
	LinearLayout guideParentLayout;
	private LinearLayout guideConfirmLayout, labelGuideConfirmLayout;
	private TextView guideTipText;
	private ImageView guideArrowImage;

	private ImageView addPicImage;
	EditText postEditText;
	private ImageView labelImage;

	private NonScrollGridView selectedGrid;
	private NonScrollListView selectedList;
	SimpleDraweeView selectedImage1, selectedImage2;
	private ImageGridAdapter gridAdapter;
	private ImageVerticalAdapter listAdapter;

	/**
	 * Latest batch of source paths from the intent, the picker or a rebuild after camera or
	 * gallery results; refreshSelectedImages merges it into imagePaths.
	 */
	private ArrayList<String> selectedImagePaths = new ArrayList<>();
	/**
	 * All chosen source paths in display order; its size is checked against the limit of six
	 * before more pictures may be added.
	 */
	ArrayList<String> imagePaths = new ArrayList<>();
	/**
	 * Maps each cache copy path to the source path it was made from, so the cache paths returned
	 * by the gallery screen can be turned back into entries of imagePaths.
	 */
	private HashMap<String, String> pathMap = new HashMap<>();
	/**
	 * Marks source paths detected as GIF; entries are only ever added in this class.
	 */
	HashMap<String, Boolean> gifMap = new HashMap<>();
	private Uri cameraUri;
	private Bitmap cameraBitmap;
	MainApplication app;
	/**
	 * Request code for PhotoGalleryActivity, whose result lists the pictures deleted there.
	 */
	private int galleryRequestCode = 99;
	private int userId;

	/**
	 * Files saved from camera shots; they are deleted when the user leaves with the back button or
	 * back key.
	 */
	private ArrayList<String> tempFiles = new ArrayList<>();
	private int screenWidth, screenHeight;
	/**
	 * imageWidth is the screen width minus 16dp and is the width of every full-width preview;
	 * contentHeight is the screen height minus 148 pixels.
	 */
	private int imageWidth, contentHeight;
	MultiImagePopupWindow imageSourcePopup;
	private OnClickListener imageSourceListener;
	private SimpleDraweeView avatarView;
	private TextView nicknameText;
	String postText;
	View labelLayout;
	TextView labelText;
	ImageView labelDeleteImage;
	String sourceActivity = "";
	/**
	 * Request code for ReplaceNoteEditActivity; its result starts the replacing post.
	 */
	private int replaceNoteRequestCode = 98;
	/**
	 * When non-null the post replaces this footprint, so submitPost asks for a replace note before
	 * posting.
	 */
	Footprint replacedFootprint;
	/**
	 * Local copy of the application's first-post flag; it decides whether the picture-limit guide
	 * is shown and is cleared once the user dismisses it or taps the add button.
	 */
	boolean firstPostImage;
	CommonNoMsgLoadingDialog loadingDialog;
	
	/**
	 * A value of 0 or below means no organization label; readIntentExtras uses -1 as the default
	 * for a missing extra.
	 */
	long organizationId = 0;
	String organizationName = "";
	ConfirmPopupWindow organizationPopup;
	private OnClickListener organizationPopupListener;
	ArrayList<UserOrganization> organizations;
	/**
	 * Created in onCreate and used for every delayed runnable; onDestroy drops all its pending
	 * callbacks.
	 */
	Handler uiHandler;

	/**
	 * 选择图片来源（相机或相册）
	 */
	private void initImageSource() {
		// The popup is built once and reused; its button clicks go to this listener.
		imageSourceListener = new ImagePickerClickListener(this);
		imageSourcePopup = new MultiImagePopupWindow(this, imageSourceListener, false, true, true,
				getString(R.string.image_source_default_text));
	}

	/**
	 * 选择发表的组织
	 */
	private void initOrganizationPopup() {
		// The confirm popup is used when the user belongs to exactly one organization.
		organizationPopupListener = new OrganizationSelectClickListener(this);
		organizationPopup = new ConfirmPopupWindow(this, organizationPopupListener);
	}

	/**
	 * Needs app and the views to be set up first, so onCreate calls it after initViews. It may
	 * replace selectedImagePaths with the intent's list, and it chooses between a fixed
	 * organization label and the normal label picker with its first-use guides.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			replacedFootprint = (Footprint) intent.getSerializableExtra("REPLACED_FOOTPRINT_BO");
			sourceActivity = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			// The -1 default makes a missing extra count as no organization, so no database lookup
			// happens.
			organizationId = intent.getLongExtra("ORGANIZATION_ID", -1);
			selectedImagePaths = intent.getStringArrayListExtra("SELECTED_IMAGES_LIST");
			// The name stays empty when the organization is not found, which keeps the fixed label
			// from being shown below.
			if (organizationId > 0) {
				UserOrganization organization = UserOrganizationManager
						.getInstance(getApplicationContext())
						.getUserOrganizationBOById(app.getUid(), organizationId);
				if (organization != null) {
					organizationName = organization.getName();
				}
			}
		}
		firstPostImage = app.isFirstPostImage();
		// With a preset organization the label is shown without a delete button and the label
		// picker is hidden, so the user cannot change or remove it on this screen.
		if (organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
			String label = String.format(
					getString(R.string.zone_footprint_organization_label),
					String.format("<b>%s</b>", organizationName));
			labelText.setText(Html.fromHtml(label));
			labelLayout.setVisibility(View.VISIBLE);
			labelText.setVisibility(View.VISIBLE);
			labelDeleteImage.setVisibility(View.GONE);
			labelImage.setVisibility(View.GONE);
			labelGuideLayout.setVisibility(View.GONE);
			// The picture-limit guide arrow gets a 34dp right margin and right gravity in this
			// layout.
			if (firstPostImage) {
				guideParentLayout.setVisibility(View.VISIBLE);
				guideTipText.setText(R.string.footprint_image_post_guide_pic_limit);
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, app.dip2px(34), 0);
				params.gravity = Gravity.RIGHT;
				guideArrowImage.setLayoutParams(params);
			}
		} else {
			// Without a preset organization the label guide comes first; the picture-limit guide
			// appears only once the label guide has been dismissed, so the two never show
			// together.
			if (app.isFirstAddLabel()) {
				labelGuideLayout.setVisibility(View.VISIBLE);
			} else {
				labelGuideLayout.setVisibility(View.GONE);
			}
			if (!app.isFirstAddLabel() && firstPostImage) {
				guideParentLayout.setVisibility(View.VISIBLE);
				guideTipText.setText(R.string.footprint_image_post_guide_pic_limit);
			}
		}
		// The title set in initViews is overwritten here to tell a new post from a replacement.
		if (replacedFootprint == null) {
			titleText.setText(R.string.footprint_post_message);
		} else {
			titleText.setText(R.string.footprint_replace_message);
		}
	}

	/**
	 * 绑定用户信息
	 */
	private void bindUserInfo() {
		// Shows the current user's avatar and nickname; userId is set in onCreate before initViews
		// calls this, and a user of 0 or below, or one not found, leaves the views untouched.
		if (userId > 0) {
			UserInfo2 userInfo = UserManager.getInstance(getApplicationContext())
					.getUserById(userId);
			if (userInfo != null) {
				avatarView.setImageURI(StringUtils.safeUri(userInfo.getAvatarNormal()));
				RoundingParams roundingParams = avatarView.getHierarchy().getRoundingParams();
				// The border colour depends on whether the gender value equals 2; with no rounding
				// params on the hierarchy, no border is set.
				if (roundingParams != null) {
					if (2 == userInfo.getGender()) {
						roundingParams.setBorder(-43657, 1.0f);
					} else {
						roundingParams.setBorder(-16733441, 1.0f);
					}
					avatarView.getHierarchy().setRoundingParams(roundingParams);
				}
				nicknameText.setText(userInfo.getNickname());
			}
		}
	}

	/**
	 * 初始化各个控件
	 */
	private void initViews() {
		// Looks up and wires every view; the title set here is only a default, which
		// readIntentExtras replaces.
		scrollView = (ScrollView) findViewById(R.id.footprint_post_scrollview);
		backButtonLayout = findViewById(R.id.activity_banner_back_img_ll);
		rightImage = findViewById(R.id.activity_banner_right_img);
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setText(R.string.footprint_post_message);
		backButtonLayout.setOnClickListener(this);

		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(new HideKeyboardClickListener(this));

		addPicImage = (ImageView) findViewById(R.id.footprint_image_post_add_pic_img);
		addPicImage.setOnClickListener(this);

		postEditText = (EditText) findViewById(R.id.footprint_image_post_text_et);
		selectedImage1 = (SimpleDraweeView) findViewById(R.id.footprint_image_selected_count1_img);
		selectedImage2 = (SimpleDraweeView) findViewById(R.id.footprint_image_selected_count2_img);
		selectedGrid = (NonScrollGridView) findViewById(R.id.footprint_image_selected_list_gv);
		selectedList = (NonScrollListView) findViewById(R.id.footprint_image_selected_list_lv);
		guideParentLayout = (LinearLayout) findViewById(R.id.footprint_image_post_guide_parent_ll);
		guideTipText = (TextView) findViewById(R.id.footprint_image_post_guide_tip_tv);
		guideConfirmLayout = (LinearLayout) findViewById(R.id.footprint_image_post_guide_confirm_ll);
		guideArrowImage = (ImageView) findViewById(R.id.footprint_image_post_guide_arrow_iv);
		guideConfirmLayout.setOnClickListener(this);

		avatarView = (SimpleDraweeView) findViewById(R.id.footprint_post_avatar_img);
		nicknameText = (TextView) findViewById(R.id.footprint_post_nickname_tv);
		labelLayout = findViewById(R.id.footprint_post_label_ll);
		labelText = (TextView) findViewById(R.id.footprint_post_label_tv);
		labelDeleteImage = (ImageView) findViewById(R.id.footprint_post_label_delete_img);
		labelDeleteImage.setOnClickListener(this);
		labelImage = (ImageView) findViewById(R.id.footprint_post_label_img);
		labelImage.setOnClickListener(this);
		labelGuideLayout = (LinearLayout) findViewById(R.id.footprint_post_label_guide_ll);
		labelGuideConfirmLayout = (LinearLayout) findViewById(R.id.footprint_post_guide_label_confirm_ll);
		labelGuideConfirmLayout.setOnClickListener(this);
		
		// Run here because it needs avatarView and nicknameText, which are found just above.
		bindUserInfo();
		postEditText.setOnClickListener(new HideFirstLabelClickListener(this));
		initOrganizationPopup();
	}

	/**
	 * 选择了相册图片或拍照结束后的界面刷新
	 */
	final void refreshSelectedImages() {
		// Merges the new batch into imagePaths without duplicates, caches every picture, and
		// rebuilds the preview for the current count. For example, imagePaths [a, b] with a new
		// batch [b, c] becomes [a, b, c].
		if (selectedImagePaths.size() == 1) {
			if (imagePaths.size() == 0) {
				imagePaths.add(selectedImagePaths.get(0));
			} else {
				if (!imagePaths.contains(selectedImagePaths.get(0))) {
					imagePaths.add(selectedImagePaths.get(0));
				}
			}
		} else if (selectedImagePaths.size() > 1) {
			if (imagePaths.size() == 0) {
				imagePaths.addAll(selectedImagePaths);
			} else {
				for (int i = 0; i < selectedImagePaths.size(); i++) {
					if (!imagePaths.contains(selectedImagePaths.get(i))) {
						imagePaths.add(selectedImagePaths.get(i));
					}
				}
			}
		} else if (selectedImagePaths.size() == 0) {
			selectedImage1.setVisibility(View.GONE);
			selectedImage2.setVisibility(View.GONE);
			selectedGrid.setVisibility(View.GONE);
			selectedList.setVisibility(View.GONE);
		}
		// Despite its name, bitmapCount counts the GIFs among the pictures; two or more switch the
		// layout to the vertical list.
		int size = imagePaths.size(), bitmapCount = 0;
		ArrayList<String> files = new ArrayList<>();
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			String path = imagePaths.get(i);
			File srcImage = new File(path);
			// The cache name comes from the file's content hash, so the same picture picked twice
			// from different paths shares one cache file, and the later source overwrites its
			// pathMap entry.
			String md5 = MD5Utils.getFileMD5(srcImage);
			String destFilePath = ImageFileUtils.getNormalImagePath(md5);
			pathMap.put(destFilePath, path);
			boolean isGif = false;
			String fileType = FileTypeUtil.getFileType(path);
			if (fileType != null
					&& fileType.equalsIgnoreCase("gif")) {
				isGif = true;
			}
			if (isGif) {
				bitmapCount++;
				gifMap.put(path, true);
			}
			File destImage = new File(destFilePath);
			// An existing cache copy is reused. Otherwise a GIF is copied byte for byte so its
			// animation survives, and any other picture is decoded and recompressed as JPEG.
			if (destImage == null || !destImage.exists()) {
				if (isGif) {
					FileUtils2.copyFile(path, destFilePath);
				} else {
					Bitmap source = BitmapUtils
							.handleImage(path);
					destFilePath = compressAndSaveBitmap(source, md5);
				}
			}
			// destImage still points at the MD5-based path computed above, so a picture is kept
			// only when that cache file exists after the attempt.
			if (destImage.exists()) {
				files.add(destFilePath);
				list.add("file://" + destFilePath);
			}
		}
		ArrayList<ImageInfo> imageInfos = new ArrayList<>();
		if (files != null && files.size() > 0) {
			for (String file : files) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.setImageUrl(file);
				imageInfos.add(imageInfo);
			}
		}
		// Every source must have produced a cache file; if any is missing, the whole selection is
		// discarded and a toast asks the user to pick again.
		if (size == files.size()) {
			// One picture: it is shown at full width in selectedImage1 alone.
			if (files.size() == 1) {
				selectedImage1.setVisibility(View.VISIBLE);
				selectedImage2.setVisibility(View.GONE);
				selectedGrid.setVisibility(View.GONE);
				selectedList.setVisibility(View.GONE);
				final String filePath = files.get(0);
				File file1 = new File(filePath);
				if (file1.exists()) {
					LayoutParams layoutParams = (LayoutParams) selectedImage1.getLayoutParams();
					layoutParams.width = imageWidth;
					BitmapFactory.Options options = BitmapUtils.getOptions(filePath);
					ImageRequestBuilder builder = ImageRequestBuilder
							.newBuilderWithSource(Uri.parse("file://" + filePath));
					if (options != null && options.outHeight > 0 && options.outWidth > 0) {
						// The ratio uses integer division: at 400x1300 it is 3, so the box becomes
						// an imageWidth square and the decode is resized; at 400x1000 it is 2, so
						// the height is imageWidth*1000/400, i.e. 2.5 times imageWidth.
						if (options.outHeight/options.outWidth >= 3) {
							builder.setResizeOptions(new ResizeOptions(imageWidth, imageWidth));
							layoutParams.height = imageWidth;
						} else {
							layoutParams.height = imageWidth * options.outHeight / options.outWidth;
						}
					} else {
						layoutParams.height = imageWidth;
					}
					selectedImage1.setLayoutParams(layoutParams);
					ControllerListener loadListener = new AvatarImageLoadListener(this);
					DraweeController draweeController = Fresco.newDraweeControllerBuilder()
							.setControllerListener(loadListener)
							.setImageRequest(builder.build())
							.setAutoPlayAnimations(true)
							.setOldController(selectedImage1.getController()).build();
					// The controller is not set here directly; the runnable that receives it runs
					// later from the view's message queue.
					selectedImage1.post(new SetPreviewControllerRunnable(this, draweeController));
					addPicImage.setImageResource(R.drawable.footprint_add_photo_img);
					selectedImage1.setOnClickListener(new AlbumClickListener(this, imageInfos));
				}
			} else if (files.size() == 2) {
				selectedImage1.setVisibility(View.VISIBLE);
				selectedImage2.setVisibility(View.VISIBLE);
				selectedGrid.setVisibility(View.GONE);
				selectedList.setVisibility(View.GONE);
				final String filePath1 = files.get(0);
				File file1 = new File(filePath1);
				if (file1.exists()) {
					LayoutParams layoutParams = (LayoutParams) selectedImage1.getLayoutParams();
					layoutParams.width = imageWidth;
					BitmapFactory.Options options = BitmapUtils.getOptions(filePath1);
					ImageRequestBuilder builder = ImageRequestBuilder
							.newBuilderWithSource(Uri.parse("file://" + filePath1));
					if (options != null && options.outHeight > 0 && options.outWidth > 0) {
						if (options.outHeight/options.outWidth >= 3) {
							builder.setResizeOptions(new ResizeOptions(imageWidth, imageWidth));
							layoutParams.height = imageWidth;
						} else {
							layoutParams.height = imageWidth * options.outHeight / options.outWidth;
						}
					} else {
						layoutParams.height = imageWidth;
					}
					selectedImage1.setLayoutParams(layoutParams);
					ControllerListener loadListener = new PreviewImageLoadListener(this);
					DraweeController draweeController = Fresco.newDraweeControllerBuilder()
							.setControllerListener(loadListener)
							.setImageRequest(builder.build())
							.setAutoPlayAnimations(true)
							.setOldController(selectedImage1.getController()).build();
					selectedImage1.post(new SetThumbnailControllerRunnable(this, draweeController));
					addPicImage.setImageResource(R.drawable.footprint_add_photo_img);
					selectedImage1.setOnClickListener(new PhotoClickListener(this, imageInfos));
				}
				final String filePath2 = files.get(1);
				File file2 = new File(filePath2);
				if (file2.exists()) {
					LayoutParams layoutParams = (LayoutParams) selectedImage2.getLayoutParams();
					layoutParams.width = imageWidth;
					BitmapFactory.Options options1 = BitmapUtils.getOptions(filePath2);
					ImageRequestBuilder builder1 = ImageRequestBuilder
							.newBuilderWithSource(Uri.parse("file://" + filePath2));
					if (options1 != null && options1.outHeight > 0 && options1.outWidth > 0) {
						if (options1.outHeight/options1.outWidth >= 3) {
							builder1.setResizeOptions(new ResizeOptions(imageWidth, imageWidth));
							layoutParams.height = imageWidth;
						} else {
							layoutParams.height = imageWidth * options1.outHeight / options1.outWidth;
						}
					} else {
						layoutParams.height = imageWidth;
					}
					selectedImage2.setLayoutParams(layoutParams);
					ControllerListener loadListener2 = new CoverImageLoadListener(this);
					DraweeController draweeController2 = Fresco.newDraweeControllerBuilder()
							.setControllerListener(loadListener2)
							.setImageRequest(builder1.build())
							.setAutoPlayAnimations(true)
							.setOldController(selectedImage2.getController()).build();
					selectedImage2.post(new SetCoverControllerRunnable(this, draweeController2));
					addPicImage.setImageResource(R.drawable.footprint_add_photo_img);
					selectedImage2.setOnClickListener(new CoverClickListener(this, imageInfos));
				}
			} else if (files.size() == 3) {
				if (bitmapCount >= 2) {
					selectedImage1.setVisibility(View.GONE);
					selectedImage2.setVisibility(View.GONE);
					selectedGrid.setVisibility(View.GONE);
					selectedList.setVisibility(View.VISIBLE);
					listAdapter = new ImageVerticalAdapter(this, list);
					selectedList.setAdapter(listAdapter);
				} else {
					selectedImage1.setVisibility(View.VISIBLE);
					selectedImage2.setVisibility(View.GONE);
					selectedGrid.setVisibility(View.VISIBLE);
					selectedList.setVisibility(View.GONE);
					final String filePath1 = files.get(0);
					File file1 = new File(filePath1);
					if (file1.exists()) {
						LayoutParams layoutParams = (LayoutParams) selectedImage1
								.getLayoutParams();
						layoutParams.width = imageWidth;
						BitmapFactory.Options options = BitmapUtils.getOptions(filePath1);
						ImageRequestBuilder builder = ImageRequestBuilder
								.newBuilderWithSource(Uri.parse("file://" + filePath1));
						if (options != null && options.outHeight > 0 && options.outWidth > 0) {
							if (options.outHeight/options.outWidth >= 3) {
								builder.setResizeOptions(new ResizeOptions(imageWidth, imageWidth));
								layoutParams.height = imageWidth;
							} else {
								layoutParams.height = imageWidth * options.outHeight / options.outWidth;
							}
						} else {
							layoutParams.height = imageWidth;
						}
						selectedImage1.setLayoutParams(layoutParams);
						ControllerListener loadListener = new ThumbnailImageLoadListener(this);
						DraweeController draweeController = Fresco.newDraweeControllerBuilder()
								.setControllerListener(loadListener)
								.setImageRequest(builder.build())
								.setAutoPlayAnimations(true)
								.setOldController(selectedImage1.getController()).build();
						selectedImage1.post(new SetGalleryControllerRunnable(this, draweeController));
						addPicImage.setImageResource(R.drawable.footprint_add_photo_img);
						selectedImage1.setOnClickListener(new ThumbClickListener(this, imageInfos));
					}
					// The first URI is dropped from the grid's list because selectedImage1 already
					// shows it, while imageInfos still holds all three.
					list.remove(0);
					selectedGrid.setNumColumns(2);
					gridAdapter = new ImageGridAdapter(this, list);
					selectedGrid.setAdapter(gridAdapter);
					selectedGrid.setOnItemClickListener(new ImagePostGridItemClickListener(this, imageInfos));
				}
			} else if (files.size() > 3) {
				if (bitmapCount >= 2) {
					selectedImage1.setVisibility(View.GONE);
					selectedImage2.setVisibility(View.GONE);
					selectedGrid.setVisibility(View.GONE);
					selectedList.setVisibility(View.VISIBLE);
					listAdapter = new ImageVerticalAdapter(this, list);
					selectedList.setAdapter(listAdapter);
				} else {
					selectedImage1.setVisibility(View.GONE);
					selectedImage2.setVisibility(View.GONE);
					selectedGrid.setVisibility(View.VISIBLE);
					selectedList.setVisibility(View.GONE);
					// Four pictures give a 2x2 grid; five or six use three columns.
					if (imagePaths.size() < 6 && size % 2 == 0) {
						selectedGrid.setNumColumns(2);
					} else {
						selectedGrid.setNumColumns(3);
					}
					gridAdapter = new ImageGridAdapter(this, list);
					selectedGrid.setAdapter(gridAdapter);
					selectedGrid.setOnItemClickListener(new ImageItemSelectListener(this, imageInfos));
				}
				// At six pictures the add button shows the change-photo image, and onClick then
				// refuses to add more.
				if (imagePaths.size() == 6) {
					addPicImage.setImageResource(R.drawable.footprint_change_photo_img);
				} else {
					addPicImage.setImageResource(R.drawable.footprint_add_photo_img);
				}
			} else {
				selectedImage1.setVisibility(View.GONE);
				selectedImage2.setVisibility(View.GONE);
				selectedGrid.setVisibility(View.GONE);
				selectedList.setVisibility(View.GONE);
				addPicImage.setImageResource(R.drawable.footprint_add_photo_img);
			}
			// Set whichever layout is visible, so the list always has a click handler once it is
			// shown.
			selectedList.setOnItemClickListener(new ImageItemOpenListener(this, imageInfos));
		} else {
			selectedImagePaths.clear();
			imagePaths.clear();
			selectedImage1.setVisibility(View.GONE);
			selectedImage2.setVisibility(View.GONE);
			selectedGrid.setVisibility(View.GONE);
			selectedList.setVisibility(View.GONE);
			addPicImage.setImageResource(R.drawable.footprint_add_photo_img);
			app.showToast("图片选择异常，请重新选择", false);
		}
		// The 200 ms delay lets the new previews take their place before the runnable runs.
		uiHandler.postDelayed(new ScrollToBottomRunnable(this), 200);
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100, then lowers the quality in steps of 10 until the
	 * data is under the size limit. The limit is 200 KB when neither side is 6 or more times the
	 * other, and 500 KB otherwise. Quality stops at 30 even if the data is still too big. The
	 * bitmap is always recycled, so callers must not use it afterwards. Returns null for a null or
	 * recycled bitmap, and an empty string when writing fails.
	 */
	private String compressAndSaveBitmap(Bitmap bitmap, String md5) {
		String destFilePath = null;
		boolean isSmallImage = false;
		if (bitmap != null && !bitmap.isRecycled()) {
			int height = bitmap.getHeight();
			int width =bitmap.getWidth();
			// Integer division decides the class: 1200x200 gives r1 = 6, so the 500 KB limit
			// applies; 1000x200 gives 5, so the 200 KB limit applies.
			int r1 = (int) Math.ceil(width/height);
			int r2 = (int) Math.ceil(height/width);
			if (r1 < 6 && r2 < 6) {
				isSmallImage = true;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int options = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			if (isSmallImage) {
				// Qualities tried go 90, 80 down to 30; at the next step 20 is raised back to 30,
				// encoded once more, and the loop ends.
				while ( baos.toByteArray().length / 1024 > 200) {
					baos.reset();
					options -= 10;
					if (options < 30) {
						options = 30;
						bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
						break;
					} 
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				} 
			} else {
				while ( baos.toByteArray().length / 1024 > 500) {
					baos.reset();
					options -= 10;
					if (options < 30) {
						options = 30;
						bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
						break;
					} 
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				} 
			}
			try {
				// Recycling is safe here because the encoded bytes are already held in baos.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				destFilePath = ImageFileUtils.getNormalImagePath(md5);
				FileOutputStream outputStream = new FileOutputStream(
						new File(destFilePath));
				outputStream.write(baos.toByteArray());
				outputStream.flush();
				outputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				destFilePath = "";
			} catch (IOException e) {
				e.printStackTrace();
				destFilePath = "";
			}
		}
		return destFilePath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// Code 200 returns the complete new selection, so imagePaths is cleared and rebuilt
			// from it instead of being merged.
			if (requestCode == 200) {
				selectedImagePaths = data.getStringArrayListExtra("SELECTED_IMAGES_LIST");
				if (imagePaths != null) {
					imagePaths.clear();
				}
				refreshSelectedImages();
				break;
			} else if (requestCode == 201) {
				// The camera writes to a fixed tmp.jpg; it is decoded and saved again under an MD5
				// name in the camera folder, and that copy is recorded for deletion on exit.
				String filePath = "";
				cameraUri = Uri.fromFile(new File(StorageUtils.ZONE_IMAGE,
						"tmp.jpg"));
				String localPath = FileUtils2.getPathFromUri(app, cameraUri);
				if (localPath != null) {
					cameraBitmap = BitmapUtils.handleImage(localPath);
					if (cameraBitmap != null) {
						filePath = FileUtils2.saveBitmap2MD5File(cameraBitmap,
								localPath, StorageUtils.CAMERA_FOLDER);
						tempFiles.add(filePath);
					}
				}
				// A shot is added only while fewer than six pictures are chosen.
				if (imagePaths.size() < 6) {
					imagePaths.add(filePath);
				}
				// selectedImagePaths is rebuilt as the whole imagePaths, so the merge adds nothing
				// new and refreshSelectedImages simply lays everything out again.
				selectedImagePaths.clear();
				if (imagePaths.size() > 0) {
					selectedImagePaths.addAll(imagePaths);
				}
				refreshSelectedImages();
				break;
			} else if (requestCode == galleryRequestCode) {
				// The gallery returns the cache paths of deleted pictures; pathMap turns each back
				// into its source path before removal.
				ArrayList<String> array = data.getStringArrayListExtra("HAS_DELETE_IMAGES");
				if (array != null && array.size() > 0) {
					for (int i = 0; i < array.size(); i++) {
						imagePaths.remove(pathMap.get(array.get(i)));
					}
					selectedImagePaths.clear();
					if (imagePaths.size() > 0) {
						selectedImagePaths.addAll(imagePaths);
					}
					refreshSelectedImages();
				}
				break;
			} else if (requestCode == replaceNoteRequestCode) {
				startPosting(true, data.getStringExtra("REPLACE_NOTE"));
			} else if (requestCode == 100) {
				organizationId = data.getLongExtra("FOOTPRINT_ORGANIZATION_ID", 0);
				organizationName = data.getStringExtra("FOOTPRINT_ORGANIZATION_NAME");
				if (organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
					labelLayout.setVisibility(View.VISIBLE);
					labelText.setVisibility(View.VISIBLE);
					labelDeleteImage.setVisibility(View.VISIBLE);
					String label = String.format(
							getString(R.string.zone_footprint_organization_label),
							String.format("<b>%s</b>", organizationName));
					labelText.setText(Html.fromHtml(label));
				} else {
					labelLayout.setVisibility(View.GONE);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 打开图片浏览界面
	 */
	void openPhotoGallery(ArrayList<ImageInfo> imageList,
			int index) {
		Intent intent = new Intent();
		intent.putExtra("HAS_SELECTED_IMAGES", imageList);
		intent.putExtra("HAS_CLICK_POSITION", index);
		intent.setClass(this, PhotoGalleryActivity.class);
		startActivityForResult(intent, galleryRequestCode);
	}

	/**
	 * 
	 * 发表照片和文字
	 */
	private void startPosting(boolean needReplace, String replaceNote) {
		rightImage.setEnabled(false);
		app.saveFirstEnterFootprint(false);
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new PostDialogCancelListener(this));
		loadingDialog.show();
		SubmitFootprintRunnable runnable = new SubmitFootprintRunnable(this, replaceNote);
		MainApplication.getThreadPool().excute(runnable);
	}

	/**
	 * 显示组织选择
	 */
	private void showOrganizationChooser() {
		// The organization list is loaded once and cached. With none a toast is shown, with one a
		// confirm popup names it, and with several the chooser screen opens under request code
		// 100.
		if (organizations == null) {
			int uid = app.getUid();
			organizations = UserOrganizationManager.getInstance(getApplicationContext())
					.getUserOrganizationBOList(uid);
		}
		if (organizations == null || organizations.size() == 0) {
			app.showToast(R.string.str_organization_label_none_tip2, false);
			return;
		} else if (organizations.size() == 1) {
			String name = organizations.get(0).getName();
			organizationPopup.getTitleTextView().setText(getString(R.string.str_organization_label_add_tip, name));
			organizationPopup.showAtLocation(findViewById(R.id.footprint_post_main_ll),
					Gravity.CENTER, 0, 0);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ChooseOrganizationLabelActivity.class);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Posting stops early without a network. The text is stored in postText before any posting
	 * path begins, and replacements first go through the replace-note screen.
	 */
	final void submitPost() {
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.str_network_error, false);
			return;
		}
		postText = postEditText.getText().toString();
		if (replacedFootprint == null) {
			startPosting(false, null);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ReplaceNoteEditActivity.class);
			startActivityForResult(intent, replaceNoteRequestCode);
		}
	}

	@Override
	public void onClick(View v) {
		// Back in the banner deletes the temporary camera files and clears imagePaths before
		// finishing.
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			if (tempFiles != null && tempFiles.size() > 0) {
				for (int i = 0; i < tempFiles.size(); i++) {
					File file = new File(tempFiles.get(i));
					if (file.exists()) {
						file.delete();
					}
				}
			}
			if (imagePaths != null && imagePaths.size() > 0) {
				imagePaths.clear();
			}
			finish();
			break;
		// Tapping the label picker clears the first-add-label flag, which lets the picture-limit
		// guide appear next.
		case R.id.footprint_post_label_img:
			showOrganizationChooser();
			app.saveFirstAddLabel(false);
			if (labelGuideLayout.getVisibility() == View.VISIBLE) {
				labelGuideLayout.setVisibility(View.GONE);
			}
			if (!app.isFirstAddLabel() && firstPostImage) {
				guideParentLayout.setVisibility(View.VISIBLE);
				guideTipText.setText(R.string.footprint_image_post_guide_pic_limit);
			}
			break;
		// Deleting the label resets the organization to none.
		case R.id.footprint_post_label_delete_img:
			organizationId = 0;
			organizationName = "";
			labelLayout.setVisibility(View.GONE);
			labelText.setVisibility(View.GONE);
			labelDeleteImage.setVisibility(View.GONE);
			break;
		// The first tap dismisses the picture-limit guide for good; at six pictures a limit dialog
		// replaces the source popup.
		case R.id.footprint_image_post_add_pic_img:
			if (firstPostImage) {
				firstPostImage = false;
				app.saveFirstPostImage(firstPostImage);
				guideParentLayout.setVisibility(View.GONE);
			}
			if (imagePaths.size() == 6) {
				new ImageLimitDialog(this).show();
				return;
			}
			// The source popup is shown after a 200 ms delay through the handler.
			uiHandler.postDelayed(new ShowPopupRunnable(this), 200);
			break;
		case R.id.footprint_post_guide_label_confirm_ll:
			app.saveFirstAddLabel(false);
			if (labelGuideLayout.getVisibility() == View.VISIBLE) {
				labelGuideLayout.setVisibility(View.GONE);
			}
			if (!app.isFirstAddLabel() && firstPostImage) {
				guideParentLayout.setVisibility(View.VISIBLE);
				guideTipText.setText(R.string.footprint_image_post_guide_pic_limit);
			}
			break;
		case R.id.footprint_image_post_guide_confirm_ll:
			if (firstPostImage) {
				firstPostImage = false;
				app.saveFirstPostImage(firstPostImage);
				guideParentLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.footprint_image_post_frame);
		uiHandler = new Handler();
		app = (MainApplication) getApplication();
		userId = app.getUid();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		screenWidth = mDisplayMetrics.widthPixels;
		screenHeight = mDisplayMetrics.heightPixels;
		// For example, a 1080-pixel-wide screen at density 3 gives 1080 - 48 = 1032 pixels.
		imageWidth = screenWidth - ScreenUtils.dip2px(this, 16);
		contentHeight = screenHeight - 148;
		initViews();
		initImageSource();
		readIntentExtras();
	}

	@Override
	protected void onStart() {
		// Posted on every start, 200 ms later, through the same handler that onDestroy clears.
		uiHandler.postDelayed(new PostActivityInitRunnable(this), 200);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Frees the last camera bitmap and drops pending delayed runnables so none run after the
		// activity is gone.
		if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
			cameraBitmap.recycle();
			cameraBitmap = null;
		}
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tempFiles != null && tempFiles.size() > 0) {
				for (int i = 0; i < tempFiles.size(); i++) {
					File file = new File(tempFiles.get(i));
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Hides the soft keyboard when the screen is left, then ends the analytics page for this
		// activity.
		InputMethodManager mInputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(postEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.onPause();
		MobclickAgent.onPageEnd("FootprintImagePostActivity");  
	    MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// Starts the analytics page that onPause ends.
		super.onResume();
		MobclickAgent.onPageStart("FootprintImagePostActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 网格显示图片的adapter
	 *         
	 */
	public class ImageGridAdapter extends BaseListAdapter<String> {
		private SimpleDraweeView imageView;

		public ImageGridAdapter(Activity activity, ArrayList<String> paths) {
			super(activity);
			items.addAll(paths);
		}

		@Override
		public View bindView(int i, View cView, ViewGroup viewGroup) {
			if (cView == null) {
				cView = inflater.inflate(R.layout.footprint_image_post_item, null);
			}
			// The imageView field is overwritten on every bind, so it only refers to the cell
			// being bound.
			imageView = (SimpleDraweeView) ViewFinder.get(cView, R.id.footprint_image_post_item_img);
			if (items.get(i) != null && !items.get(i).equals("")) {
				ControllerListener loadListener = new PostImageLoadListener(this);
				BitmapFactory.Options options = BitmapUtils.getOptions(items.get(i).replace("file://", ""));
				ImageRequestBuilder builder = ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(items.get(i)));
				if (options != null && options.outHeight > 0 && options.outWidth > 0) {
					// Pictures at least three times taller than wide are decoded at an imageWidth
					// square to limit memory.
					if (options.outHeight/options.outWidth >= 3) {
						builder.setResizeOptions(new ResizeOptions(imageWidth, imageWidth));
					}
				}
				DraweeController draweeController = Fresco.newDraweeControllerBuilder()
						.setControllerListener(loadListener)
						.setImageRequest(builder.build())
						.setAutoPlayAnimations(true)
						.setOldController(imageView.getController()).build();
				imageView.setController(draweeController);
			}
			return cView;
		}
	}

	/**
	 *显示大图的adapter
	 * 
	 */
	public class ImageVerticalAdapter extends BaseListAdapter<String> {
		private SimpleDraweeView imageView;

		public ImageVerticalAdapter(Activity activity, ArrayList<String> paths) {
			super(activity);
			items.addAll(paths);
		}

		@Override
		public View bindView(int i, View cView, ViewGroup viewGroup) {
			if (cView == null) {
				cView = inflater.inflate(R.layout.footprint_image_vertical_post_item, null);
			}
			imageView = (SimpleDraweeView) ViewFinder.get(cView, R.id.footprint_image_post_item_img);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			if (items.get(i) != null && !items.get(i).equals("")) {
				ControllerListener loadListener2 = new FootprintImageLoadListener(this);
				BitmapFactory.Options options2 = BitmapUtils.getOptions(items.get(i).replace("file://", ""));
				ImageRequestBuilder builder2 = ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(items.get(i)));
				if (options2 != null && options2.outHeight > 0 && options2.outWidth > 0) {
					if (options2.outHeight/options2.outWidth >= 3 || options2.outWidth/options2.outHeight >= 3) {
						builder2.setResizeOptions(new ResizeOptions(imageWidth, imageWidth));
						params.height = imageWidth;
					} else {
						params.height = imageWidth * options2.outHeight / options2.outWidth;
					}
				} else {
					// Unreadable bounds fall back to a square box.
					params.height = imageWidth;
				}
				imageView.setLayoutParams(params);
				DraweeController draweeController = Fresco.newDraweeControllerBuilder()
						.setControllerListener(loadListener2)
						.setImageRequest(builder2.build())
						.setAutoPlayAnimations(true)
						.setOldController(imageView.getController()).build();
				imageView.setController(draweeController);
			}
			return cView;
		}
	}

}
