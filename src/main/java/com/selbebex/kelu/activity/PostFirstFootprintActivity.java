/*
 * Lets the user post a plain-text footprint for the current zone. A click on the post button runs
 * submitFootprint, which checks the network and the trimmed text, builds a Footprint with user,
 * zone, time and location, stores it in the application under a fresh serial number and starts
 * KeluService with action 4 and that number. Results arrive as broadcasts caught by a receiver
 * registered in onCreate and unregistered in onDestroy. The button is made unclickable and a
 * loading dialog shown before the service is started.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.TextBean;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class PostFirstFootprintActivity extends KeluBaseActivity implements View.OnClickListener {

	private EditText contentInput;
	Button postButton;
	MainApplication app;

	/**
	 * Receives post success, post failure and operation timeout broadcasts; what happens on each
	 * is decided in PostFootprintResultReceiver.
	 */
	private BroadcastReceiver resultReceiver;

	LoadingDialog loadingDialog;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.zone_event_post_first_footprint_btn:
			submitFootprint();
			break;
		default:
			break;
		}
	}

	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.footprint.post.success");
		filter.addAction("com.selbebex.kelu.footprint.post.failed");
		filter.addAction("com.selbebex.kelu.footprint.operation.timeout");
		resultReceiver = new PostFootprintResultReceiver(this);
		registerReceiver(resultReceiver, filter);
	}

	/**
	 * Returns true only when a request was handed to the service; onClick ignores the value.
	 */
	private boolean submitFootprint() {
		boolean result = false;
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.str_network_error, false);
		} else {
			String text = contentInput.getText().toString();
			if (text != null) {
				text = text.trim();
			}
			// Whitespace-only input trims to an empty string, so it gets the empty-text toast
			// instead of being posted.
			if (text != null && !"".equals(text)) {
				// Disabling the button before the dialog appears keeps a second tap from starting
				// a duplicate request.
				postButton.setClickable(false);
				// 初始化loadingDialog
				loadingDialog = LoadingDialog.createDialog(this);
				// The dialog can be dismissed with the back key but not by tapping outside it.
				loadingDialog.setCancelable(true);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();

				Footprint footprint = new Footprint();
				footprint.setUserId(app.getUid());
				footprint.setZoneId(app.getZoneID());
				// Formatting and then parsing with DATE_FORMAT_YMDHMS_EN cuts the current time down to that
				// format's precision.
				footprint.setPostTime(DateUtils.toDate(
						DateUtils.toString(new Date(), DateUtils.DATE_FORMAT_YMDHMS_EN),
						DateUtils.DATE_FORMAT_YMDHMS_EN));
				// 纯文本足迹设置type为1
				footprint.setType(1);
				footprint.setLatitude(app.getLatitude());
				footprint.setLongitude(app.getLongitude());

				// The content travels as a list holding a single TextBean of type 1.
				ArrayList<TextBean> texts = new ArrayList<TextBean>();
				TextBean textBean = new TextBean();
				textBean.setContent(text);
				textBean.setType(1);
				texts.add(textBean);
				footprint.setTexts(texts);

				Intent intent = new Intent();
				intent.setClass(this, KeluService.class);

				// Only the serial number goes into the intent; the footprint itself is saved in
				// the application under that same number, so the "SN" extra is the one link
				// between the service request and the stored object.
				long requestSN = app.getSn();
				intent.putExtra("ACTION", 4);
				app.saveObject(requestSN, footprint);
				intent.putExtra("SN", requestSN);
				startService(intent);
				
				result = true;
			} else {
				Toast.makeText(this, getString(R.string.str_text_none_tip),
						Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_event_post_first_footprint_dialog);
		contentInput = (EditText) findViewById(R.id.zone_event_post_first_footprint_et);
		postButton = (Button) findViewById(R.id.zone_event_post_first_footprint_btn);
		app = (MainApplication) getApplication();
		// Registered before the click listener is set, so no result broadcast can arrive before
		// the receiver exists.
		registerResultReceiver();
		contentInput.requestFocus();
		postButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Guarded because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostFirstFootprintActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PostFirstFootprintActivity");
		MobclickAgent.onResume(this);
	}
}
