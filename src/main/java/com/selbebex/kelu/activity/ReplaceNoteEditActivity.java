/*
 * Edits a short replacement note and returns it to the caller as the REPLACE_NOTE result extra,
 * after passing it through EmojiParser. A text watcher keeps a remaining-length counter up to
 * date, using countLength, which counts ASCII as half a character. The confirm button rejects
 * blank notes and notes longer than maxLength.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.view.emoji.EmojiEditText;
import com.umeng.analytics.MobclickAgent;

public class ReplaceNoteEditActivity extends KeluBaseActivity implements View.OnClickListener {

    EmojiEditText contentEdit;
    private Button confirmButton;
    private TextView limitText;
    private MainApplication app;
    /**
     * The limit is measured in countLength units, not in chars.
     */
    int maxLength = 30;

    TextWatcher textWatcher = new NoteLengthWatcher(this);

    // ASCII characters count as half a character
    long countLength(CharSequence s) {
        double result = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Anything outside 1 to 126, including each half of a surrogate pair, adds 1. The sum
            // is rounded half up. For example, "ab中" gives 2, and "abc" gives 1.5, which rounds to
            // 2.
            if (c > 0 && c < 127) {
                result += 0.5;
            } else {
                result += 1;
            }
        }
        return Math.round(result);
    }

    /**
     * Shows the remaining allowance, which goes negative once the note is over the limit.
     */
    final void updateLimitText() {
        limitText.setText(String.valueOf(maxLength - currentLength()));
    }

    private long currentLength() {
        return countLength(contentEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footprint_replace_leave_msg_btn:
                String content = contentEdit.getText().toString();
                if (content == null || content.trim().equals("")) {
                    app.showToast(R.string.str_text_none_tip, false);
                } else if (countLength(content.trim()) > maxLength) {
                    app.showToast(R.string.footprint_replace_note_length_invalid, false);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("REPLACE_NOTE", EmojiParser.getInstance(getApplicationContext()).parseEmoji(content));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                // The keyboard is hidden whether the note was rejected or accepted.
                KeyboardUtils.hideKeyboard(this, contentEdit, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.footprint_replace_text_popupwindow);
        app = (MainApplication) getApplication();
        contentEdit = (EmojiEditText) findViewById(R.id.footprint_replace_leave_msg_et);
        confirmButton = (Button) findViewById(R.id.footprint_replace_leave_msg_btn);
        confirmButton.setOnClickListener(this);
        limitText = (TextView) findViewById(R.id.footprint_replace_leave_msg_limit_tv);
        contentEdit.addTextChangedListener(textWatcher);
        // Puts the caret at the end, then fills the counter once, because the watcher only reacts
        // to later changes.
        contentEdit.setSelection(contentEdit.length());
        updateLimitText();
    }

    @Override
    protected void onDestroy() {
        KeyboardUtils.hideKeyboard(this, contentEdit, 0);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReplaceNoteEditActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReplaceNoteEditActivity");
        MobclickAgent.onResume(this);
    }
}
