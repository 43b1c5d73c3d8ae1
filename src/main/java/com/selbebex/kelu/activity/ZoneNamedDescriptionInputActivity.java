/*
 * Lets the user type a description for a newly named zone and returns it to the caller through
 * setResult. Length is weighted: each ASCII character counts half and every other character counts
 * one. A DescriptionTextWatcher created with this activity keeps the remaining-count label equal
 * to 50 minus that weighted length. Submitting needs the network, non-empty text, and at least 5
 * weighted characters, and then returns the text under "ZONE_NEW_DESCRIBE" with RESULT_OK. The
 * guide entry opens ZoneGuideActivity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 地点命名后输入地点描述的界面，确认后将描述通过setResult返回给调用者。
 */
public class ZoneNamedDescriptionInputActivity extends KeluBaseActivity implements
		View.OnClickListener {

	private View backButton,rightButton;
	private TextView titleText,countText;
	private LinearLayout guideLayout;
	EditText descriptionEdit;
	int maxLength=50;
	TextWatcher textWatcher=new DescriptionTextWatcher(this);
	
	private MainApplication app;
	
	/**
	 * Characters 0 and 127 fall outside the half-weight range and count one each. A character
	 * outside the BMP is two chars, so it counts two. Example: "abc" sums to 1.5 and rounds to 2;
	 * "ab" plus one Chinese character sums to 2.
	 */
	long countCharacters(CharSequence chars) {
		// ASCII字符(0 < c < 127)计半个字，其他字符计一个字，结果四舍五入
		double count = 0;
		for (int n = 0; n < chars.length(); ++n) {
			char c = chars.charAt(n);
			if (c > 0 && c < 127) {
				count += 0.5;
			} else {
				count += 1;
			}
		}
		// Math.round rounds halves up, so 9 ASCII letters give 4.5, then 5, and pass the minimum
		// of 5; 8 letters give exactly 4 and fail.
		return Math.round(count);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	private void initViews() {
		backButton=findViewById(R.id.activity_banner_back_img_ll);
		backButton.setOnClickListener(this);
		titleText=(TextView)findViewById(R.id.activity_banner_title_tv);
		titleText.setText(R.string.zone_check_namedland_str_zone_description);
		rightButton=findViewById(R.id.activity_banner_right_img);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		//取名指南入口
		guideLayout=(LinearLayout)findViewById(R.id.zone_newland_name_guide_ll);
		guideLayout.setOnClickListener(this);
		descriptionEdit=(EditText)findViewById(R.id.zone_check_newland_description_et);
		countText=(TextView)findViewById(R.id.zone_newland_describe_count_tv);
		descriptionEdit.addTextChangedListener(textWatcher);
		// Puts the cursor after any text already in the field, before the first count is shown.
		descriptionEdit.setSelection(descriptionEdit.length());
		updateCountText();
	}

	/**
	 * Nothing here clamps the result, so text longer than the limit shows a negative number. For
	 * example, 60 Chinese characters display -10.
	 */
	final void updateCountText(){
		countText.setText(String.valueOf(maxLength-getDescriptionLength()));
	}
	
	private long getDescriptionLength(){
		String text=descriptionEdit.getText().toString();
		return countCharacters(text);
	}
	
	private String text;
	private void submitDescription(){
		// The network is checked before the text, so offline the user sees the network error even
		// when the description is valid.
		if(!app.isNetworkAvailable()){
			app.showToast(R.string.str_network_error ,false);
		}else{
			text=descriptionEdit.getText().toString();
			// Empty text gets its own tip. Otherwise, text below 5 weighted characters is rejected
			// with the length tip, so 4 Chinese characters or 8 ASCII letters cannot be returned.
			if(text==null || "".equals(text)){
				app.showToast(R.string.str_text_none_tip,false);
			}else if(countCharacters(text)<5){
				app.showToast(R.string.zone_named_tip_desc_limit,false);
			}else{
				Intent intent = new Intent();
				intent.putExtra("ZONE_NEW_DESCRIBE",
						text);
				// 通过setResult返回信息给调用Activity
				this.setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	@Override public void onClick(View view) {
		// The input method manager is fetched on every click. Each handled branch hides the
		// keyboard before leaving or opening another screen.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 

		switch(view.getId()) {

		case R.id.activity_banner_back_img_ll:// 返回按键; 不做任何修改，退出。

			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏虚拟键盘
			finish();
			break;
		case R.id.activity_banner_right_img:
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏虚拟键盘
			submitDescription();
			break;
		case R.id.zone_newland_name_guide_ll:// 进入取名指南界面;
			
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏虚拟键盘
			Intent intent=new Intent();
			intent.setClass(this, ZoneGuideActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_named_description_introduction);
		app=(MainApplication)getApplication();
		initViews();
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZoneNamedDescriptionInputActivity");
		MobclickAgent.onPause(this);
	}

	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZoneNamedDescriptionInputActivity");
		MobclickAgent.onResume(this);
	}
}
