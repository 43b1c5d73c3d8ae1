/*
 * Collects the final registration details (nickname, gender and an avatar) for the phone number
 * and password passed in the launching Intent, then posts them with device details to the
 * phone-registration URL. Choosing an avatar is a chain of activity results. The photo area opens
 * a source popup, and a returned image (request 200 or 201) goes to startPhotoZoom. The crop
 * result (request 202) is saved to StorageUtils.AVATAR_TMPFILE and shown, and it hides the upload
 * prompts that validateInput checks. photoDegree and that temp file are the state shared across
 * these steps.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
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
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.imagecrop.ImageCropIntentBuilder;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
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

//用户填写完资料提交注册的界面
public class RegisterByMobileLastStepActivity extends KeluBaseActivity implements View.OnClickListener {
    private LinearLayout parentLayout;
    private View backLayout;
    private View rightImage;
    private TextView titleText;
    private Button registerButton;
    EditText nicknameEdit;
    private View photoLayout;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private TextView agreementText;

    /**
     * Like handler, it has all pending callbacks and messages removed in onDestroy.
     */
    private Handler mainHandler = new Handler();
    /**
     * When true, submitRegister writes the bundled default avatar into AVATAR_TMPFILE before
     * posting. A crop result in request 202 sets it back to false.
     */
    boolean useDefaultAvatar = false;
    /**
     * Read from the Intent's password extra in loadIntentExtras and posted unchanged as the
     * password parameter.
     */
    String password;
    /**
     * Rotation read from the picked image in requests 200 and 201 and applied to the cropped
     * bitmap in request 202. The 201 branch resets it to 0 after rewriting the image, so no
     * rotation is applied to that crop.
     */
    private int photoDegree;
    /**
     * The current avatar: either the cropped image or the default drawable. It is recycled in
     * onDestroy.
     */
    private Bitmap avatarBitmap;
    View nicknameLayout;
    CommonNoMsgLoadingDialog progressDialog;

    private Uri photoUri;
    private String phone;
    /**
     * Image reloaded from AVATAR_TMPFILE in request 201. It is kept in a field so that onDestroy
     * can recycle it.
     */
    private Bitmap tmpBitmap;
    String avatarPath = "";//注册用户的头像存储位置
    RoundedCornersImageView avatarImage;
    ImageView photoUploadIcon;
    TextView photoUploadText;

    Handler handler;

    MainApplication app;
    AsyncHttpClient httpClient;
    MultiImagePopupWindow imageSourcePopup;


    /**
     * An extra is null if the caller did not put it. onCreate runs this before initViews, so phone
     * and password are set before any submit.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
    }

    /**
     * Routes every clickable view to onClick. The banner's right image is made visible because it
     * submits just like the register button.
     */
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

        titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleText.setText(R.string.register_mobile_title);

        nicknameEdit = (EditText) findViewById(R.id.register_nickname_et);
        nicknameEdit.setOnFocusChangeListener(focusListener);

        photoLayout = findViewById(R.id.register_photo_layout);
        femaleRadio = (RadioButton) findViewById(R.id.register_female_rb);
        maleRadio = (RadioButton) findViewById(R.id.register_male_rb);
        nicknameLayout = findViewById(R.id.register_nickname_rl);

        photoUploadIcon = (ImageView) findViewById(R.id.register_photo_upload_icon_iv);
        photoUploadText = (TextView) findViewById(R.id.register_photo_upload_tv);
        photoLayout.setOnClickListener(this);
        avatarImage = (RoundedCornersImageView) findViewById(R.id.register_avatar_riv);

        initAgreementText();
    }

    /**
     * Colours the agreement sentence from its first 《 up to, but not including, its first 。, and
     * makes the text open the agreement screen.
     */
    private void initAgreementText() {
        agreementText = (TextView) findViewById(R.id.login_kelu_title);
        String agreementString = getApplicationContext().getResources().getString(R.string.register_agreement);
        int pressedColor = getApplicationContext().getResources().getColor(R.color.common_text_pressed_color);

        SpannableString span = new SpannableString(agreementString);
        // The string resource must contain 《 before 。, or setSpan gets an invalid range. For
        // example, with 《 at index 5 and 。 at 12, characters 5 to 11 are coloured.
        int start = agreementString.indexOf("《");
        int end = agreementString.indexOf("。");
        span.setSpan(new ForegroundColorSpan(pressedColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setText(span);
        agreementText.setOnClickListener(this);
    }


    /**
     * Checks the network first, then validates input, shows a cancellable loading dialog and posts
     * the registration. Nothing is sent if either check fails.
     */
    private void submitRegister() {
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.err_network_not_available, false);
            return;
        }
        // 1: male, 2: female, 0: not chosen
        int gender;
        if (maleRadio.isChecked()) {
            gender = 1;
        } else if (femaleRadio.isChecked()) {
            gender = 2;
        } else {
            // Gender 0 never reaches the request, because validateInput returns false when neither
            // radio button is checked.
            gender = 0;
        }
        String nickName = nicknameEdit.getText().toString();

        if (validateInput()) {
            progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
            progressDialog.setTitle(null);
            progressDialog.setCancelable(true);
            // Cancelling the dialog cancels every request the shared client tagged with this
            // activity, so RegisterResponseCallback is not left waiting.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (httpClient != null) {
                        httpClient.cancelRequests(RegisterByMobileLastStepActivity.this, true);
                        progressDialog.dismiss();
                    }
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // The default drawable is stored as a JPEG at quality 100 in the same temp file the
            // crop flow uses. A failed write is only printed.
            if (useDefaultAvatar) {
                File file = new File(StorageUtils.AVATAR_TMPFILE);
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_register);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] b = baos.toByteArray();

                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(b);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The path is always the shared temp file, whichever way the avatar was produced.
            avatarPath = StorageUtils.AVATAR_TMPFILE;

            // The request combines the user's inputs with device and install details from
            // MainApplication.
            RequestParams params = new RequestParams();
            params.put("version", 1);
            params.put("sn", app.getSn());
            params.put("phone", phone);
            params.put("password", password);
            params.put("nickname", nickName);
            params.put("gender", gender);
            params.put("brand", app.getMobileBrand());
            params.put("model", app.getMobileModel());
            params.put("os", app.getReleaseVersion());
            params.put("versioncode", app.getApkVersionCode());
            params.put("imei", app.getIMEI());

            params.put("market", app.getCurrentMarket());

            // The response is handled by RegisterResponseCallback, which is given this activity.
            httpClient.post(this, ServerUrls.registerByPhoneUrl, params, new RegisterResponseCallback(this));
        }
    }


    /**
     * Checks run in order: nickname not empty, StringUtils.length of the nickname at most 16, a
     * gender chosen, and an avatar chosen. The first failure shakes the field or shows a toast and
     * stops, and true is returned only when all four pass.
     */
    private boolean validateInput() {
        boolean ret = false;
        String nickName = nicknameEdit.getText().toString();
        if (nickName != null && nickName.length() > 0) {
            if (StringUtils.length(nickName) > 16) {
                AnimationHelper.shakeWithToast(this, nicknameEdit, this.getString(R.string.err_register_nickname_len_invalid));
            } else {
                if (!femaleRadio.isChecked() && !maleRadio.isChecked()) {
                    app.showToast(R.string.err_register_gender_empty, false);
                } else {
                    // The upload icon and text are hidden only by a successful crop result, so
                    // both still being visible means no avatar has been picked.
                    if (photoUploadIcon.getVisibility() == View.VISIBLE && photoUploadText.getVisibility() == View.VISIBLE) {
                        AnimationHelper.shakeWithToast(this, photoLayout, this.getString(R.string.err_avatar_empty));
                    } else {
                        ret = true;
                    }
                }
            }
        } else {
            AnimationHelper.shakeWithToast(this, nicknameEdit, this.getString(R.string.err_register_nickname_empty));
        }

        return ret;
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality argument of 100 has no effect
     * on the bytes.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Switches the nickname box background between its selected and normal drawables as the field
     * gains or loses focus.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.register_nickname_et:
                    if (hasFocus) {
                        nicknameLayout.setBackgroundResource(R.drawable.pub_box_sl);
                    } else {
                        nicknameLayout.setBackgroundResource(R.drawable.pub_box_info_bg);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled picker or crop leaves the current avatar and
        // prompts unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    if (data != null) {
                        // Only the first selected path is used. Its EXIF rotation is read before
                        // cropping so request 202 can rotate the cropped result.
                        ArrayList<String> selectedImages = data.getStringArrayListExtra("SELECTED_IMAGES_LIST");
                        photoUri = Uri.fromFile(new File(selectedImages.get(0)));
                        String albumPath = selectedImages.get(0).toString();
                        photoDegree = BitmapUtils.readPictureDegree(albumPath);
                        startPhotoZoom(photoUri, photoDegree);
                    } else {
                        return;
                    }
                    break;
                case 201:
                    // Request 201 expects an image already written to AVATAR_TMPFILE. It is
                    // reloaded through BitmapUtils.handleImage, written back to the same file, and
                    // then cropped with degree 0.
                    File avatarFile = new File(StorageUtils.AVATAR_TMPFILE);
                    photoDegree = BitmapUtils.readPictureDegree(avatarFile.getAbsolutePath());
                    tmpBitmap = BitmapUtils.handleImage(avatarFile.getAbsolutePath());
                    if (tmpBitmap != null) {
                        FileUtils2.saveBitmap2File(tmpBitmap, StorageUtils.AVATAR_TMPFILE);
                        photoDegree = 0;
                        photoUri = Uri.fromFile(avatarFile);
                        startPhotoZoom(photoUri, photoDegree);
                    }
                    break;
                case 202:
                    if (data != null) {
                        useDefaultAvatar = false;
                        // The crop activity returns the cropped file as a Uri in the data extra,
                        // and its string form is decoded as a file path.
                        Uri result = data.getParcelableExtra("data");
                        avatarBitmap = BitmapFactory.decodeFile(result.toString());
                        if (photoDegree != 0) {
                            avatarBitmap = BitmapUtils.rotaingImageView(photoDegree, avatarBitmap);
                        }
                        FileUtils2.saveBitmap2File(avatarBitmap, StorageUtils.AVATAR_TMPFILE);
                        avatarImage.setVisibility(View.VISIBLE);
                        avatarImage.setImageBitmap(avatarBitmap);
                        // Hiding both prompts is what validateInput treats as an avatar having
                        // been chosen.
                        photoUploadIcon.setVisibility(View.GONE);
                        photoUploadText.setVisibility(View.GONE);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Handles the choices in the avatar source popup.
     */
    private View.OnClickListener imageSourceListener = new AvatarPickerClickListener(this);

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.activity_banner_back_img_ll:
                finish();
                break;
            case R.id.activity_banner_right_img:
                submitRegister();
                break;
            case R.id.register_rgbtn:
                submitRegister();
                break;
            case R.id.register_photo_layout:
                // A new popup is created on each tap and shown centred over the root layout.
                imageSourcePopup = new MultiImagePopupWindow(RegisterByMobileLastStepActivity.this, imageSourceListener, true, true, true, getString(R.string.image_source_default_text));
                imageSourcePopup.showAtLocation(findViewById(R.id.register_parent_ll), Gravity.CENTER,
                        0, 0);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.register_parent_ll:
                // Tapping empty space in the root layout hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // This case falls into default, which only breaks.
            case R.id.login_kelu_title:
                intent.setClass(RegisterByMobileLastStepActivity.this, KeluUserAgreementActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    /**
     * app and httpClient are fetched before the views are set up, because submit and onDestroy use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApplication) getApplication();
        httpClient = app.getHttpClient();
        handler = new Handler();
        setContentView(R.layout.register_mobile_laststep);
        loadIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Each bitmap is recycled only if it has not been recycled already, and the field is then
        // cleared.
        if (avatarBitmap != null) {
            if (!avatarBitmap.isRecycled()) {
                avatarBitmap.recycle();
                avatarBitmap = null;
            }
        }

        if (tmpBitmap != null) {
            if (!tmpBitmap.isRecycled()) {
                tmpBitmap.recycle();
                tmpBitmap = null;
            }
        }

        handler.removeCallbacksAndMessages(null);
        // Cancels any in-flight registration tied to this activity before it is destroyed.
        httpClient.cancelRequests(this, true);
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page and session tracking for analytics, paired with the calls in onResume.
        MobclickAgent.onPageEnd("RegisterByMobileLastStepActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterByMobileLastStepActivity");
        MobclickAgent.onResume(this);
    }


    /**
     * Launches the crop screen for a 480 by 480 result with the given rotation. Its result comes
     * back to onActivityResult as request 202.
     */
    public void startPhotoZoom(Uri uri, int photoDegree) {
        ImageCropIntentBuilder intent = new ImageCropIntentBuilder(480, 480, uri);
        intent.setSourceImage(uri);
        intent.setDegree(photoDegree);
        startActivityForResult(intent.getIntent(this), 202);
    }
}
