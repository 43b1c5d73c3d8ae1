/*
 * Lets the user write a reason for a friend request and hands it to KeluService. onCreate gets the
 * application object and the input method manager, then reads the extras, and only then builds the
 * views, since both later steps need what the earlier ones set. The banner's right button runs
 * submitFriendRequest, which checks the input, hides the keyboard, converts emoji, starts the
 * service and closes the screen. The back button and the Back key hide the keyboard first, and
 * onResume/onPause report the page to Umeng.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.umeng.analytics.MobclickAgent;

public class AddFriendDialogActivity extends KeluBaseActivity implements
        View.OnClickListener {

    private MainApplication app;

    // 添加好友请求发起方的用户UID
    private int selfUid = 0;

    // 添加好友请求接收方的用户UID
    private int peerUid = 0;

    // 添加好友请求接收方的用户昵称
    private String peerNickname = "";

    // 控件实例：标题栏返回按钮、添加好友对话框标题、标题栏标题、发送好友请求按钮
    private View backLayout;
    private TextView dialogTitleView;
    private TextView titleView;
    private View rightButton;

    // 输入框控件实例
    EditText reasonEdit;
    TextView reasonCountView;

    // 输入法管理器
    private InputMethodManager inputMethodManager;

    // 解析执行当前动作所需的参数
    private void readIntentExtras() {
        // Needs app to be assigned already, because it is used for the default of "SELF_UID";
        // without an intent every field keeps its initializer.
        Intent intent = getIntent();
        if (intent != null) {
            selfUid = intent.getIntExtra("SELF_UID", app.getUid());
            peerUid = intent.getIntExtra("PEER_UID", 0);
            // getStringExtra gives null when the extra is missing, which overwrites the ""
            // default; String.format then writes "null" into the dialog title.
            peerNickname = intent.getStringExtra("PEER_NICKNAME");
        }
    }

    // 初始化控件
    private void initViews() {
        titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleView.setText(R.string.addfriend_title);
        dialogTitleView = (TextView) findViewById(R.id.homepage_add_friend_dialog_title_tv);
        reasonEdit = (EditText) findViewById(R.id.homepage_add_friend_dialog_reason_et);
        reasonCountView = (TextView) findViewById(R.id.homepage_add_friend_dialog_reason_count_tv);
        backLayout = findViewById(R.id.activity_banner_back_img_ll);
        rightButton = findViewById(R.id.activity_banner_right_img);

        rightButton.setVisibility(View.VISIBLE);

        // The nickname is wrapped in <b> tags before it is placed into the title resource, and
        // Html.fromHtml on the next line renders that part in bold.
        String title = String.format(getString(R.string.homepage_add_friend_title), String.format("<b>%s</b>", peerNickname));
        dialogTitleView.setText(Html.fromHtml(title));

        reasonEdit.addTextChangedListener(new AddFriendTextWatcher(this));
        // The counter text starts at "50" before anything is typed; the watcher created above is
        // given this activity.
        reasonCountView.setText("50");

        backLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    // 提交好友请求
    private void submitFriendRequest() {
        // Checks run in this order: network, empty reason, maximum length. Each failure shows a
        // toast and returns without finishing, so the user can edit and try again.
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.err_network_not_available, false);
            return;
        }
        // Because of trim(), a reason made only of spaces counts as empty.
        String s = reasonEdit.getText().toString().trim();
        if (s.length() == 0) {
            app.showToast(R.string.addfriend_tip, false);
            return;
        }
        // 检查输入是否超过最大长度
        if (EmojiParser.isExceedMaxLength(s)) {
            app.showToast(R.string.input_max_length_tip, false);
            return;
        }
        // The keyboard is hidden before finish() so it does not stay open over the previous
        // screen.
        inputMethodManager.hideSoftInputFromWindow(
                reasonEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        /**
         * 解析并标注emoji的编号
         */
        EmojiParser instance = EmojiParser.getInstance(getApplicationContext());
        // The parsed text, with emoji marked, is what gets sent, not the raw input s.
        String parseEmoji = instance.parseEmoji(s);

        // Sending is left to KeluService, chosen by ACTION 16 with both uids and the reason; the
        // screen closes at once and shows no result.
        Intent intent = new Intent(this, KeluService.class);
        intent.putExtra("ACTION", 16);
        intent.putExtra("SELF_ID", selfUid);
        intent.putExtra("PEER_ID", peerUid);
        intent.putExtra("REASON", parseEmoji);
        startService(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_banner_back_img_ll:
                inputMethodManager.hideSoftInputFromWindow(
                        v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.activity_banner_right_img:
                submitFriendRequest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_add_friend_dialog);
        app = (MainApplication) getApplication();
        // Fetched once here and reused by submitFriendRequest and the back button.
        inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard only when a view has focus, then always passes the key on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getCurrentFocus() != null) {
            ((InputMethodManager) getApplicationContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddFriendDialogActivity");
        MobclickAgent.onPause(AddFriendDialogActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddFriendDialogActivity");
        MobclickAgent.onResume(this);

    }

}
