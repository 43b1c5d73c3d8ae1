/*
 * Collects a name, description and cover image for a new zone and passes them to a confirmation
 * activity. onCreate reads the rename arguments and the shared app objects, and onCreateView
 * inflates the layout and calls initViews. initViews fills in suggested values from the app's zone
 * manager, wires the click handlers and may show a first-use guide popup. Clicks start input
 * activities or an image-source popup, and their results come back through onActivityResult. That
 * method updates the text views, runs the pick or take, then crop, save and preview chain for the
 * cover, or switches the activity to another fragment after confirmation.
 */
package com.selbebex.kelu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.activity.ZoneNameConfirmDialogActivity;
import com.selbebex.kelu.activity.ZoneNamedDescriptionInputActivity;
import com.selbebex.kelu.activity.ZoneNamedInputActivity;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.ZoneManager;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.view.imagecrop.ImageCropIntentBuilder;
import com.selbebex.kelu.widget.LoadingDialog;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.widget.NewbieGuidePopup;
import com.selbebex.kelu.widget.RoundedCornersImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 新建领地fragment类 : 填写必填信息
 */
public class ZoneFoundUnnamedFragment extends Fragment implements View.OnClickListener {

    MainActivity activity;// 关联的Activity
    MainApplication app;// 应用上下文对象
    Handler handler;// handler对象

    private Button rightButton;// 右侧按钮
    private TextView titleTv;// title实现类

    private ScrollView scrollView;// 父view
    private LinearLayout nameEditLayout; // 领地名称布局
    private TextView nameTv;// 领地名称实现类
    private Button nameEditBtn;// 领地名称
    private LinearLayout descriptionEditLayout;// 领地描述布局
    private TextView descriptionTv; // 领地描述实现类
    private Button descriptionEditBtn; // 领地描述输入按钮

    private RoundedCornersImageView coverImg; // 领地封面
    private LinearLayout coverLayout;// 封面布局
    private TextView addressTv;// 领地地址实现类
    private TextView areaTv;// 领地面积实现类
    private View backLayout;// 后退布局

    /**
     * Request codes tell onActivityResult which started activity a result belongs to; the text and
     * confirm codes are in the 100 range and the image codes in the 200 range, so they cannot
     * collide.
     */
    private int nameRequestCode = 100;
    private int descriptionRequestCode = 101;
    private int confirmRequestCode = 102;
    /**
     * IMAGE_PICK and IMAGE_TAKE results both lead into cropImage, whose result comes back under
     * IMAGE_CROP.
     */
    public static final int IMAGE_PICK = 200;
    public static final int IMAGE_TAKE = 201;
    public static final int IMAGE_CROP = 202;
    private final String tag = "ZoneFoundUnnamedFragment";
    /**
     * Rotation carried from the pick or take result to the crop result; it is read from the picked
     * file's data, and set to 0 for a camera shot whose file has already been replaced by the
     * BitmapUtils.handleImage output.
     */
    private int degree;

    /**
     * Kept so onClick can find the anchor view for the image-source popup after onCreateView has
     * returned.
     */
    private View rootView = null;

    /**
     * 重命名传参
     */
    public static final String DO_RENAME = "DO_RENAME"; // 是否是重命名
    /**
     * Both values come from the fragment arguments in onCreate and are forwarded to the confirm
     * activity as IS_RENAME and RENAME_ZONE_ID; doRename also turns off the suggested name,
     * description and guide in initViews.
     */
    private boolean doRename = false;// 是否重命名
    private long zoneId = 0;// 领地ID

    /**
     * A new popup is created on each cover click; saveCoverFromUri dismisses whichever one is
     * current.
     */
    MultiImagePopupWindow imagePopup;// 多图选择器
    AsyncHttpClient httpClient;

    /**
     * Created at the end of initViews and handed to every image popup this fragment creates.
     */
    private View.OnClickListener coverPickListener;// 封面图选择实现类

    LoadingDialog loadingDialog;
    NewbieGuidePopup newbieGuidePopup;

    /**
     * 填充领地extras
     */
    private void fillZoneExtras(Intent intent) {
        // When offline, no extras are added, and onClick relies on the missing "zoneBO" extra to
        // skip the confirm step.
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.str_network_error, false);
            return;
        }

        long sn = app.getSn();

        Zone zone = new Zone();
        // The zone carries the temporary cover file path rather than image data, so the confirm
        // activity sees whatever saveCoverFromUri last wrote there.
        zone.setZoneCover(StorageUtils.ZONE_COVER_TMP);
        zone.setZoneName(nameTv.getText().toString());
        zone.setZoneDesc(descriptionTv.getText().toString());


        intent.putExtra("SN", sn);
        intent.putExtra("zoneBO", zone);
    }

    /**
     * 保存封面图
     */
    private void saveCoverFromUri(Uri photoUri) {
        // 关闭popupWindow
        imagePopup.dismiss();
        // Every cover is written to this one temporary path, so each new crop overwrites the
        // previous cover and showCoverPreview reads from the same place.
        String coverPath = StorageUtils.ZONE_COVER_TMP;
        try {
            // The Uri string is used directly as a file path, which matches how the crop result is
            // decoded with BitmapFactory.decodeFile in onActivityResult.
            Bitmap bitmap = BitmapFactory
                    .decodeStream(new FileInputStream(photoUri.toString()));

            // Scales to exactly 480x480 whatever the source shape, e.g. a 960x640 image is
            // squeezed horizontally by half and stretched vertically by 0.75.
            Bitmap rescaleBitmap = Bitmap.createScaledBitmap(bitmap, 480, 480,
                    true);

            FileOutputStream fos = new FileOutputStream(coverPath);
            rescaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            rescaleBitmap.recycle();
            bitmap.recycle();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void cropImage(Uri fileUri, int degree) {
        // The same Uri is given as both the crop output and the source, so the cropped 480x480
        // image replaces the picked or taken file; degree lets the crop screen apply the rotation
        // read earlier.
        ImageCropIntentBuilder builder = new ImageCropIntentBuilder(480, 480, fileUri);
        builder.setSourceImage(fileUri);
        builder.setDegree(degree);
        startActivityForResult(builder.getIntent(activity), IMAGE_CROP);
    }


    /**
     * 实例化view实现类
     */
    private void initViews(View view) {

        scrollView = (ScrollView) view
                .findViewById(R.id.zone_create_site_parent_sv);

        // 初始化实现类
        backLayout = view.findViewById(R.id.activity_banner_back_img_ll);
        // This screen shows no back control in its banner.
        backLayout.setVisibility(View.GONE);

        titleTv = (TextView) view.findViewById(R.id.activity_banner_title_tv);
        titleTv.setText(R.string.str_create_site);

        // The right banner button is the submit action handled by the first case in onClick.
        rightButton = (Button) view.findViewById(R.id.activity_banner_right_button);
        rightButton.setText(R.string.str_site_finish_create);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        // 隐藏抽屉
        activity.getActionBar().hide();
        // The drawer is locked closed while this form is shown; a null drawer layout is tolerated.
        DrawerLayout drawerLayout = activity.getDrawerLayout();
        if (drawerLayout != null){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // The zone manager may be null, and the address is then left as the layout's default.
        ZoneManager httpZoneManager = app.getHttpZoneManager();

        addressTv = (TextView) view.findViewById(R.id.zone_address_tv);
        if (httpZoneManager != null) {
            addressTv.setText(httpZoneManager.getZoneAddress());
        }


        areaTv = (TextView) view.findViewById(R.id.zone_create_site_float_area_tv);


        // 实例化名称描述实现类
        nameTv = (TextView) view.findViewById(R.id.zone_create_site_named_et);
        descriptionTv = (TextView) view.findViewById(R.id.zone_create_site_description_et);
        nameEditBtn = (Button) view.findViewById(R.id.zone_create_site_named_edit_btn);
        descriptionEditBtn = (Button) view
                .findViewById(R.id.zone_create_site_description_edit_btn);

        nameEditBtn.setOnClickListener(this);
        descriptionEditBtn.setOnClickListener(this);

        // 建议名称和描述
        if (!doRename) {
            // Suggestions are applied only when creating, not renaming; a null or empty suggestion
            // leaves the layout's text.
            String adviceZoneName = httpZoneManager.getAdviceZoneName();
            String adviceZoneDesc = httpZoneManager.getAdviceZoneDesc();


            if (adviceZoneName != null && !adviceZoneName.equals("")) {
                nameTv.setText(adviceZoneName);
            }

            if (adviceZoneDesc != null && !adviceZoneDesc.equals("")) {
                descriptionTv.setText(adviceZoneDesc);
            }

            // 新手指引
            int uid = app.getUid();
            // The guide runs only when both checks pass for this uid; the three guide setters are
            // called before the popup is built.
            if (app.isNewRegisterUser(uid) && app.isFoundUnNamedZoneGuide(uid)) {
                app.setFoundNamedZoneGuide(uid);
                app.setFoundCrackZoneGuide(uid);
                app.setFoundUnNamedZoneGuide(uid);
                ZoneFoundNewbieGuideClickListener clickListener = new ZoneFoundNewbieGuideClickListener(this);
                // Builds HTML from four tip strings, with the second and fourth shown bold in a
                // different colour from the first and third.
                String msgContent = String.format("<font color='#646464'>%s</font>", getString(R.string.newbie_guide_found_unnamed_zone_tip2)) +
                        String.format("<b><font color='#1ea7bb'>%s</font></b>", getString(R.string.newbie_guide_found_unnamed_zone_tip3)) +
                        String.format("<font color='#646464'>%s</font>", getString(R.string.newbie_guide_found_unnamed_zone_tip4)) +
                        String.format("<b><font color='#1ea7bb'>%s</font></b>", getString(R.string.newbie_guide_found_unnamed_zone_tip5));
                UserInfo2 user = UserManager.getInstance(app).getUserById(app.getUid());
                // The default button label is kept when no user record is found; a gender value of
                // 1 selects the other label.
                int btnStrRes = R.string.str_ben_gong_got_it;
                if (user != null && user.getGender() == 1){
                    btnStrRes = R.string.str_zhen_got_it;
                }
                newbieGuidePopup = new NewbieGuidePopup(activity, R.drawable.newbie_guide_bg1,
                        getString(R.string.newbie_guide_found_unnamed_zone_tip1),
                        msgContent, getString(btnStrRes), R.drawable.newbie_guide_btn1_bg, clickListener);
                // 显示弹出框
                newbieGuidePopup.showAtLocation((View) view.findViewById(R.id.zone_create_site_parent_ll), Gravity.CENTER, 0, 0);
            }
        }

        // 获取默认的领地封面
        String adviceZoneCoverUrl = httpZoneManager != null ? httpZoneManager.getAdviceZoneCoverUrl() : null;
        if (adviceZoneCoverUrl != null && !adviceZoneCoverUrl.equals("")) {
            loadCoverFromUrl(adviceZoneCoverUrl);
        }

        nameEditLayout = (LinearLayout) view.findViewById(R.id.zone_create_site_named_edit_ll);
        nameEditLayout.setOnClickListener(this);

        descriptionEditLayout = (LinearLayout) view.findViewById(R.id.zone_create_site_description_edit_ll);
        descriptionEditLayout.setOnClickListener(this);

        // 领地封面
        coverImg = (RoundedCornersImageView) view.findViewById(R.id.zone_create_site_cover_iv);
        coverImg.setOnClickListener(this);
        coverLayout = (LinearLayout) view.findViewById(R.id.zone_create_site_cover_ll);
        coverLayout.setOnClickListener(this);

        // 领地长宽
        long zoneHeight = app.getZoneHeight();
        long zoneWidth = app.getZoneWidth();

        // The format string receives height first, then width.
        areaTv.setText(getString(R.string.zone_area_proportion, zoneHeight, zoneWidth));

        coverPickListener = new ZoneAvatarPickClickListener(this);
    }

    final void loadCoverFromUrl(String photoUrl) {
        // The GET is made without a context argument, so it is not covered by the context-based
        // cancel in onPause.
        httpClient.get(photoUrl, new DefaultCoverDownloadHandler(this));
    }

    /**
     * 默认封面图
     */
    final void requestDefaultCover() {
        // Posts uid, dynamic key, sn and version 1 to the default-cover endpoint; passing the
        // activity ties the request to the context cancelled in onPause.
        int uid = app.getUid();
        String dynamicKey = app.getDynamicKey();
        long sn = app.getSn();

        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("userKey", dynamicKey);
        params.put("version", 1);
        params.put("sn", sn);

        httpClient.post(activity, ServerUrls.getZoneDefaultCoverUrl, params,
                new ZoneFoundDefaultImageHandler(this));

    }

    /**
     * Checks run in order name, description, cover, and only the first failure is reported; e.g.
     * an empty name with no cover shows only the name toast.
     */
    private boolean checkInput(){
        boolean result = false;

        if (nameTv.getText().toString().length() <= 0){
            app.showToast(R.string.str_enter_site_name_hint, false);
        }else if (descriptionTv.getText().toString().length() <= 0){
            app.showToast(R.string.str_enter_site_description_hint, false);
        }else if (coverImg.getVisibility() != View.VISIBLE){
            app.showToast(R.string.str_enter_site_zone_cover_hint, false);
            coverImg.requestFocus();
            // Scrolls to the bottom of the form so the cover area is brought into view.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }else{
            result = true;
        }

        return result;
    }

    /**
     * 显示封面预览
     */
    final void showCoverPreview() {
        try {
            // Reads the temporary cover file back as a drawable; a missing or unreadable file is
            // printed and the view is left unchanged.
            Drawable sd = BitmapDrawable.createFromStream(new FileInputStream(StorageUtils.ZONE_COVER_TMP), null);
            if (sd != null){
                coverImg.setVisibility(View.VISIBLE);
                coverImg.setImageDrawable(sd);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Cancelled results return before anything else, including the super call at the end.
        if (resultCode != Activity.RESULT_OK){
            return;
        }

        if (requestCode == nameRequestCode) {
            if (data != null) {
                String zoneName = data.getStringExtra("ZONE_NEW_NAME");
                nameTv.setText(zoneName);
            }
        } else if (requestCode == descriptionRequestCode) {
            if (data != null) {
                String zoneDesc = data.getStringExtra("ZONE_NEW_DESCRIBE");
                descriptionTv.setText(zoneDesc);
            }
        }else if (requestCode == confirmRequestCode){
            // Both flags default to false when no data comes back; "located" is checked first, so
            // if both are set, only ZONE_BEEN_LOCATED is passed on.
            boolean hasBeenLocated = false;
            boolean hasBeenRenamed = false;

            if (data != null){
                hasBeenLocated = data.getBooleanExtra("ZONE_BEEN_LOCATED", false);
                hasBeenRenamed = data.getBooleanExtra("ZONE_BEEN_RENAMED", false);
            }

            if (hasBeenLocated){
                Bundle bundle = new Bundle();
                bundle.putBoolean("ZONE_BEEN_LOCATED", hasBeenLocated);
                bundle.putSerializable("ZONE", app.getZone());
                ZoneInfoFragment fragment = new ZoneInfoFragment();
                fragment.setArguments(bundle);
                activity.showFragment(fragment);
            }else if (hasBeenRenamed){
                Bundle bundle = new Bundle();
                bundle.putBoolean("ZONE_BEEN_RENAMED", hasBeenRenamed);
                bundle.putSerializable("ZONE", app.getZone());
                ZoneInfoFragment fragment = new ZoneInfoFragment();
                fragment.setArguments(bundle);
                activity.showFragment(fragment);
            }else{
                // With neither flag set, the activity shows the footprint browse fragment and
                // KeluService is started with action 14 and the app's current zone ID.
                Fragment newFragment = new ZoneFootprintBrowseFragment();
                Bundle args = new Bundle();
                args.putBoolean("CLICK_ENTER_LAND",
                        true);
                newFragment.setArguments(args);

                activity.showFragment(newFragment);
                Intent i = new Intent();
                i.setClass(this.activity, KeluService.class);
                i.putExtra("ACTION", 14);
                i.putExtra("ZONE_ID", app.getZoneID());
                activity.startService(i);
            }

        } else {
            switch (requestCode) {
                case IMAGE_PICK:
                    if (data != null) {
                        // Only the first selected image path is used, both for the file Uri and
                        // for reading the rotation.
                        ArrayList<String> arrayList = data.getStringArrayListExtra("SELECTED_IMAGES_LIST");
                        Uri photoUri = Uri.fromFile(new File(arrayList.get(0)));

                        degree = BitmapUtils.readPictureDegree(arrayList.get(0));

                        cropImage(photoUri, degree);
                    }
                    break;
                case IMAGE_TAKE:
                    // The camera writes to the avatar temporary file; if it does not exist,
                    // nothing happens and no crop starts.
                    File file = new File(StorageUtils.AVATAR_TMPFILE);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapUtils.handleImage(file.getAbsolutePath());
                        if (bitmap != null){
                            // 用处理后的图片覆盖原图
                            FileUtils2.saveBitmap2File(bitmap, file.getAbsolutePath());
                        }
                        degree = 0;
                        cropImage(Uri.fromFile(file), degree);
                    }
                    break;
                case IMAGE_CROP:
                    if (data != null) {
                        // The crop result Uri comes back under the "data" extra; decoding it first
                        // means the save and preview run only when the cropped file decodes into a
                        // bitmap.
                        Uri photoUri = data.getParcelableExtra("data");
                        if (photoUri != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(photoUri.toString());
                            if (bitmap != null){
                                if (degree != 0) {
                                    BitmapUtils.rotaingImageView(degree, bitmap);
                                }
                                saveCoverFromUri(photoUri);
                                showCoverPreview();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // One Intent is shared by every case; only the branch that matches the clicked view fills
        // it and starts an activity.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.activity_banner_right_button:// 进入领地
                // The button is disabled around validation and starting the confirm activity, and
                // is re-enabled afterwards whether or not the activity was started.
                rightButton.setEnabled(false);
                if (checkInput()){
                    // The zone extras are filled before the target class and the rename extras are
                    // set. fillZoneExtras returns early when the network is down, and then the
                    // confirm activity is not started.
                    fillZoneExtras(intent);
                    if (intent.hasExtra("zoneBO")) {
                        intent.setClass(activity, ZoneNameConfirmDialogActivity.class);
                        intent.putExtra("IS_RENAME", doRename);
                        intent.putExtra("RENAME_ZONE_ID", zoneId);
                        startActivityForResult(intent, confirmRequestCode);
                    }
                }
                rightButton.setEnabled(true);
                break;
            case R.id.zone_create_site_named_edit_ll:
            case R.id.zone_create_site_named_edit_btn:
                intent.setClass(activity, ZoneNamedInputActivity.class);
                startActivityForResult(intent, nameRequestCode);
                break;
            case R.id.zone_create_site_description_edit_ll:
            case R.id.zone_create_site_description_edit_btn:
                intent.setClass(activity, ZoneNamedDescriptionInputActivity.class);
                startActivityForResult(intent, descriptionRequestCode);
                break;
            case R.id.zone_create_site_cover_ll:
            case R.id.zone_create_site_cover_iv:
                // 显示图片来源选择弹窗
                imagePopup = new MultiImagePopupWindow(activity,
                        coverPickListener, true, true, true, getString(R.string.image_source_default_text2));
                imagePopup.showAtLocation(
                        (View) rootView.findViewById(R.id.zone_create_site_parent_ll),
                        Gravity.CENTER, 0, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(tag, "onCreate called.");

        // The host activity must be a MainActivity; app, handler and httpClient are set here
        // because onCreate runs before onCreateView, whose initViews uses them.
        activity = (MainActivity) getActivity();
        app = (MainApplication) activity.getApplication();
        handler = new Handler();
        httpClient = app.getHttpClient();

        // 判断是否重命名领地
        Bundle arguments = this.getArguments();
        // Without arguments, the fragment stays in create mode with zoneId 0.
        if (arguments != null) {
            doRename = arguments.getBoolean(DO_RENAME);
            zoneId = arguments.getLong("ZONE_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v(tag, "onCreateView called.");

        // Inflated without attaching, so the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(
                R.layout.zone_check_newland, container, false);

        initViews(rootView);


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Drops queued handler work and cancels HTTP requests started with the activity context,
        // interrupting them so their handlers do not run against a paused fragment.
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(activity, true);
        super.onPause();
        // Ends the analytics page that onResume starts under the same name.
        MobclickAgent.onPageEnd("ZoneFoundUnnamedFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZoneFoundUnnamedFragment");
    }

    @Override
    public void onStart() {
        Log.v(tag, "onStart called.");
        super.onStart();
    }

}
