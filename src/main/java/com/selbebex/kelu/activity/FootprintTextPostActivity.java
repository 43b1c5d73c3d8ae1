/*
 * Lets the user write a text footprint, or a replacement for an existing one, optionally tagged
 * with one of the user's organizations, and hands it to KeluService for posting. onCreate reads
 * the intent extras first, since the view setup depends on the preset organization and on whether
 * a footprint is being replaced. Pressing send runs onPostClicked, which checks the text and
 * either posts at once or, when replacing, first gets a note from ReplaceNoteEditActivity and
 * posts from onActivityResult. sendFootprint stores the built Footprint in the application under a
 * serial number, starts the service with that number, broadcasts the footprint and closes the
 * activity. The organization comes from the intent or from ChooseOrganizationLabelActivity; with
 * exactly one organization a confirm popup is shown instead.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

/**
 * 发布文本脚印Activity
 */
public class FootprintTextPostActivity extends KeluBaseActivity implements View.OnClickListener {
    private View backButton;
    private View avatarLayout;
    private MainApplication app;
    EditText contentEdit;
    private Handler handler;
    private View.OnClickListener labelPopupListener;
    TextView labelText;
    ImageView labelDeleteButton;// 删除足迹分组按钮
    private LinearLayout labelConfirmLayout;

    /** 足迹组织分组信息popup的布局 */
    private LinearLayout labelGuideLayout;

    private ImageView labelAddButton; // 添加足迹分组按钮

    View labelLayout;// 分组标签的父布局
    ConfirmPopupWindow labelPopup;// 用于添加分组的popup
    /**
     * Loaded from the local store on the first label tap and reused after that, so organizations
     * added later are not seen while this activity lives.
     */
    ArrayList<UserOrganization> organizationList;
    /**
     * A value of 0 or less means no organization; the intent default is -1 and the delete button
     * resets it to 0.
     */
    long organizationId = 0;
    String organizationName = "";
    private SimpleDraweeView avatarImage;
    private TextView nicknameText;
    /**
     * Overwritten by the intent extra, which is null when absent, and passed on unchanged to the
     * service intent and the broadcast.
     */
    private String postActivityKey = "";
    private CommonNoMsgLoadingDialog progressDialog;
    View sendButton;
    ScrollView scrollView;
    /**
     * Non-null only when the intent carries REPLACED_FOOTPRINT_BO; it switches the title and
     * routes sending through the replace-note screen.
     */
    private Footprint replacedFootprint;

    private TextView titleText;
    /**
     * Set in onPostClicked and read by sendFootprint, so a send must follow the click that stored
     * it.
     */
    private String content = null;
    private int uid;

    /** 添加替换留言的请求码 */
    private int replaceRequestCode = 98;

    /** 选择分组的请求码 */
    private int organizationRequestCode = 100;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.footprint_text_post_frame);
        this.app = (MainApplication) getApplication();
        this.uid = this.app.getUid();
        this.handler = new Handler();
        readIntentExtras();
        initViews();
    }

    /**
     * 读取intent传递过来的extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.replacedFootprint = (Footprint) intent.getSerializableExtra("REPLACED_FOOTPRINT_BO");
            this.postActivityKey = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");

            this.organizationId = intent.getLongExtra("ORGANIZATION_ID", -1L);
            // The name is looked up in the local store; if there is no match, organizationName
            // stays empty and the label counts as unset.
            if (this.organizationId > 0) {
                UserOrganization userOrganizationBO = UserOrganizationManager.getInstance(getApplicationContext())
                        .getUserOrganizationBOById(app.getUid(), organizationId);
                if (userOrganizationBO != null) {
                    organizationName = userOrganizationBO.getName();
                }
            }
        }
    }

    /** 初始化views */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.footprint_post_scrollview);
        backButton = findViewById(R.id.activity_banner_back_img_ll);
        backButton.setOnClickListener(this);
        sendButton = findViewById(R.id.activity_banner_right_img);
        sendButton.setVisibility(View.VISIBLE);
        // Sending goes through TextPostNoDoubleClickListener rather than onClick, which has no
        // case for the send button.
        sendButton.setOnClickListener(new TextPostNoDoubleClickListener(this));
        titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
        contentEdit = (EditText) findViewById(R.id.footprint_text_post_edittext);
        avatarLayout = findViewById(R.id.footprint_post_avatar_rl);
        avatarImage = (SimpleDraweeView) findViewById(R.id.footprint_post_avatar_img);
        nicknameText = (TextView) findViewById(R.id.footprint_post_nickname_tv);

        labelLayout = findViewById(R.id.footprint_post_label_ll);
        labelText = (TextView) findViewById(R.id.footprint_post_label_tv);

        labelDeleteButton = (ImageView) findViewById(R.id.footprint_post_label_delete_img);
        labelDeleteButton.setOnClickListener(this);

        labelAddButton = (ImageView) findViewById(R.id.footprint_post_label_img);
        labelAddButton.setOnClickListener(this);

        labelGuideLayout = (LinearLayout) findViewById(R.id.footprint_post_label_guide_ll);
        labelConfirmLayout = (LinearLayout) findViewById(R.id.footprint_post_guide_label_confirm_ll);
        labelConfirmLayout.setOnClickListener(this);
        // A preset organization is shown with neither delete nor add button, so it cannot be
        // changed on this screen.
        if (organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
            String tip = String.format(getString(R.string.zone_footprint_organization_label),
                    String.format("<b>%s</b>", organizationName));
            labelText.setText(Html.fromHtml(tip));

            labelLayout.setVisibility(View.VISIBLE);
            labelText.setVisibility(View.VISIBLE);
            labelDeleteButton.setVisibility(View.GONE);

            labelAddButton.setVisibility(View.GONE);
            labelGuideLayout.setVisibility(View.GONE);
        } else {
            // The guide keeps appearing until the user taps the add button or the guide's confirm
            // area, both of which clear the first-add flag.
            if (app.isFirstAddLabel()) {
                labelGuideLayout.setVisibility(View.VISIBLE);
            } else {
                labelGuideLayout.setVisibility(View.GONE);
            }
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        // Both branches show the keyboard; only the title differs between posting and replacing.
        if (replacedFootprint == null) {
            titleText.setText(R.string.footprint_post_message);

            inputMethodManager.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);

        } else {
            titleText.setText(R.string.footprint_replace_message);

            inputMethodManager.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
        }

        // 加载发布者信息
        loadAuthorInfo();
        // 初始化分组popup
        initLabelPopup();
    }

    /**
     * 加载发布者的信息，例如头像和昵称等等
     */
    private void loadAuthorInfo() {
        // Nothing is shown when uid is not positive or the user is not in the local store.
        if (this.uid > 0) {
            UserInfo2 user = UserManager.getInstance(getApplicationContext()).getUserById(
                    this.uid);
            if (user != null) {
                this.avatarImage.setImageURI(StringUtils.safeUri(user.getAvatarNormal()));
                // Gender 2 picks the female background; every other value gets the male one.
                if (2 == user.getGender()) {
                    this.avatarLayout.setBackgroundResource(R.drawable.avatar_gender_female_samll_bg);
                } else {
                    this.avatarLayout.setBackgroundResource(R.drawable.avatar_gender_male_samll_bg);
                }
                this.nicknameText.setText(user.getNickname());
            }
        }
    }

    /**
     * 初始化组织分组Popup
     */
    private void initLabelPopup() {
        this.labelPopupListener = new TextPostOrganizationConfirmListener(this);

        this.labelPopup = new ConfirmPopupWindow(FootprintTextPostActivity.this,
                labelPopupListener);
    }

    /**
     * 选择组织分组
     */
    private void openOrganizationLabel() {
        if (organizationList == null) {
            int uid = this.app.getUid();
            organizationList = UserOrganizationManager.getInstance(getApplicationContext())
                    .getUserOrganizationBOList(uid);
        }

        // Three cases: none shows a toast, exactly one asks for confirmation in the popup with
        // that organization's name in its title, and more than one opens the chooser with
        // organizationRequestCode.
        if (organizationList == null || organizationList.size() == 0) {
            this.app.showToast(R.string.str_organization_label_none_tip2, false);
            return;
        } else if (organizationList.size() == 1) {
            String organizationName = organizationList.get(0).getName();
            this.labelPopup
                    .getTitleTextView()
                    .setText(getString(R.string.str_organization_label_add_tip, organizationName));
            this.labelPopup.showAtLocation(findViewById(R.id.footprint_post_main_ll), 17, 0, 0);
        } else {
            Intent intent = new Intent();
            intent.setClass(FootprintTextPostActivity.this, ChooseOrganizationLabelActivity.class);
            startActivityForResult(intent, organizationRequestCode);
        }
    }

    /**
     * 发布足迹
     */
    private void sendFootprint(boolean isReplace, String replaceNote) {
        // Send is disabled while the dialog is up, to block a second post.
        this.sendButton.setClickable(false);
        this.app.saveFirstEnterFootprint(false);

        this.progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // The dialog can be cancelled with back but not by touching outside it; a cancel goes to
        // TextPostCancelListener.
        this.progressDialog.setOnCancelListener(new TextPostCancelListener(this));
        this.progressDialog.show();

        Footprint footprint = new Footprint();
        footprint.setType(1);
        footprint.setRootZone(this.app.getZone());
        footprint.setAuthor(UserManager.getInstance(this.app).getUserById(app.getUid()));
        // Turning the current time into a string and back with the same format keeps only the
        // fields that format holds.
        footprint.setPostTime(DateUtils.toDate(
                DateUtils.toString(new Date(), DateUtils.DATE_FORMAT_YMDHMS_EN),
                DateUtils.DATE_FORMAT_YMDHMS_EN));
        String parsedText = EmojiParser.getInstance(getApplicationContext()).parseEmoji(content);
        footprint.setFootprintText(parsedText);

        // 标签文字处理
        if (organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
            Organization organization = new Organization();
            organization.setOrganizationID(organizationId);
            organization.setOrganizationName(organizationName);
            footprint.setFootprintOrganizationBO(organization);
        }

        Intent kip = new Intent();
        kip.setClass(FootprintTextPostActivity.this, KeluService.class);
        long sn = this.app.getSn();
        kip.putExtra("FOOTPRINT_POST_ACTIVITY", this.postActivityKey);
        // A replace needs both the flag and the stored footprint; otherwise the intent carries the
        // plain post action.
        if (isReplace && this.replacedFootprint != null) {
            footprint.setReplacedMsgID(replacedFootprint.getFootprintID());
            footprint.setReplacedFootprintOrganization(replacedFootprint.getFootprintOrganizationBO());
            UserInfo2 messageAuthor = replacedFootprint.getAuthor();
            footprint.setReplacedMsgAuthorID(messageAuthor.getUid());
            footprint.setReplacedMsgAuthorName(messageAuthor.getNickname());
            kip.putExtra("FOOTPRINT_REPLACE_NOTE", replaceNote);
            kip.putExtra("ACTION", 9);
        } else {
            kip.putExtra("ACTION", 4);
        }
        // The footprint itself is not put in the service intent; the service gets only SN and must
        // find the object saved here under that number.
        this.app.saveObject(sn, footprint);
        kip.putExtra("SN", sn);
        startService(kip);

        // The dialog is closed right after the service is started, so it does not wait for the
        // post to finish.
        if (progressDialog != null) {
            progressDialog.dismiss();
            sendButton.setClickable(true);
        }

        // The broadcast carries the posted footprint and the activity key, plus the original
        // footprint when replacing.
        Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.footprint.ready.to.post");
        intent.putExtra("FOOTPRINT_POST_ACTIVITY", postActivityKey);
        intent.putExtra("POST_FOOTPRINT_BO", footprint);
        if (this.replacedFootprint != null) {
            intent.putExtra("REPLACED_FOOTPRINT_BO", replacedFootprint);
        }
        sendBroadcast(intent);
        finish();
    }

    final void onPostClicked() {
        // Nothing is read or sent while the network is unavailable.
        if (!this.app.isNetworkAvailable()) {
            this.app.showToast(R.string.str_network_error, false);
            return;
        }
        this.content = this.contentEdit.getText().toString();
        // Length rules use the trimmed text, but the untrimmed text is what gets posted; e.g. "
        // hi  " passes and is sent with its spaces.
        if (this.content.trim().length() == 0) {
            this.app.showToast(R.string.str_text_none_tip, false);
        } else if (this.content.trim().length() > 5000) {// 文本内容不能超过5000字
            this.app.showToast(R.string.str_footprint_text_out_length_tip, false);
        } else if (this.replacedFootprint == null) {
            sendFootprint(false, null);
        } else {
            Intent intent = new Intent();
            intent.setClass(FootprintTextPostActivity.this, ReplaceNoteEditActivity.class);
            startActivityForResult(intent, replaceRequestCode);
        }
    }

    /** 回调函数 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored, so backing out of the note screen sends nothing and leaves
        // the text in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == replaceRequestCode) {
                String replaceNote = data.getStringExtra("REPLACE_NOTE");
                sendFootprint(true, replaceNote);
            } else if (requestCode == organizationRequestCode) {
                // A missing id reads as 0 and a missing name as null; either one hides the label.
                organizationId = data.getLongExtra("FOOTPRINT_ORGANIZATION_ID", 0L);
                organizationName = data.getStringExtra("FOOTPRINT_ORGANIZATION_NAME");

                if (organizationId > 0 && organizationName != null
                        && !"".equals(organizationName)) {
                    labelLayout.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    // Unlike a preset organization, a chosen one can be removed with the delete
                    // button.
                    labelDeleteButton.setVisibility(View.VISIBLE);
                    String tip = String.format(getString(R.string.zone_footprint_organization_label),
                            String.format("<b>%s</b>", organizationName));
                    labelText.setText(Html.fromHtml(tip));
                } else {
                    labelLayout.setVisibility(View.GONE);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 响应点击事件 */
    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        switch (v.getId()) {
        case R.id.activity_banner_back_img_ll:
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            finish();
            break;
        case R.id.footprint_post_label_img: // 点击添加组织分组
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // The flag is cleared even when the user has no organizations, so the guide does not
            // come back.
            openOrganizationLabel();
            app.saveFirstAddLabel(false);
            if (labelGuideLayout.getVisibility() == View.VISIBLE) {
                labelGuideLayout.setVisibility(View.GONE);
            }
            break;
        case R.id.footprint_post_label_delete_img: // 点击删除标签
            // Resetting both values makes sendFootprint leave the organization off.
            organizationId = 0;
            organizationName = "";
            labelLayout.setVisibility(View.GONE);
            labelText.setVisibility(View.GONE);
            labelDeleteButton.setVisibility(View.GONE);
            break;
        case R.id.footprint_post_guide_label_confirm_ll:
            app.saveFirstAddLabel(false);
            if (labelGuideLayout.getVisibility() == View.VISIBLE) {
                labelGuideLayout.setVisibility(View.GONE);
            }
            break;
        }
    }

    /** 当焦点离开时，收起软键盘 */
    @Override
    public void onPause() {
        // The keyboard is hidden before the activity leaves the foreground.
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        super.onPause();
        MobclickAgent.onPageEnd("FootprintTextPostActivity"); // 保证 onPageEnd 在onPause
                                                              // 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FootprintTextPostActivity"); // 统计页面
        MobclickAgent.onResume(this);
        // The scroll task runs through the handler after onResume returns rather than inside it.
        handler.post(new TextPostScrollToBottomTask(this));
    }
}
