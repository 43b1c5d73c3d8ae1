/*
 * Lets the user type a keyword and search organizations on the server. onCreate builds a
 * main-thread Handler and wires the views. search() posts the keyword with the user's credentials
 * and passes the reply to OrganizationSearchCallback. parseSearchResult turns a reply object into
 * the organizations list. The searching flag carries over between search() calls, so a new keyword
 * first cancels any request this activity still has pending.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.OrganizationSearchResultAdapter;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrganizationJsonParser;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrganizationSearchResultActivity extends
		KeluBaseActivity implements View.OnClickListener {
	public static final String TAG = "OrganizationSearchResultActivity";
	private MainApplication application;
	private AsyncHttpClient httpClient;
	Handler handler;

	private TextView titleTextView;
	private LinearLayout backLayout;
	EditText keywordEditText;
	private Button cancelButton;
	LinearLayout copyKeywordLayout;
	TextView copyKeywordTextView;

	ListView resultListView;
	/**
	 * Replaced by a new list when a successful reply carries organizations, and cleared in place
	 * when it does not, so it stays null until the first reply that includes the key.
	 */
	ArrayList<OrganizationInfo> organizations;
	OrganizationSearchResultAdapter adapter;

	/**
	 * Set by search() before each request and read there to decide whether an earlier request must
	 * be cancelled; a blank keyword sets it back to false.
	 */
	Boolean searching = false;

	/**
	 * Returns false when the reply is missing, is JSON null, or has a false result flag; otherwise
	 * returns true. For example, {"result":true} with no organizations key empties the current
	 * list, while {"result":true,"organizations":[...]} swaps in the parsed entries.
	 */
	boolean parseSearchResult(JsonObject jsonObject) {
		boolean result = false;
		if (jsonObject == null || jsonObject.isJsonNull()) {
			return false;
		}
		result = CommonJson.parseBooleanBykey(jsonObject, "result");
		if (!result) {
			return false;
		}
		JsonElement jsonElement = jsonObject.get("organizations");
		if (jsonElement == null || jsonElement.isJsonNull()) {
			if (organizations != null) {
				organizations.clear();
			}
			return true;
		} else {
			// A non-array organizations value makes Gson's getAsJsonArray throw rather than return
			// false.
			JsonArray jsonArray = jsonElement.getAsJsonArray();
			organizations = OrganizationJsonParser
					.parseJson2OrganizationBOList(jsonArray);
		}
		return true;
	}

	/**
	 * If a search is already marked in progress, cancels the requests tagged with this activity.
	 * It then posts the keyword with uid, dynamic key, sn, version 1 and count 30, giving the
	 * callback both this activity and the keyword.
	 */
	void search(String keyword) {
		synchronized (searching) {
			if (searching) {
				httpClient.cancelRequests(this, true);
			}
			searching = true;
		}

		// Whitespace-only input such as "   " resets the flag and sends nothing, so the next call
		// has nothing to cancel.
		if (keyword.trim().length() == 0 || keyword.trim().equals("")) {
			synchronized (searching) {
				searching = false;
			}
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("keyword", keyword);
		params.put("count", 30);
		httpClient.post(this, ServerUrls.searchOrganizationUrl, params,
				new OrganizationSearchCallback(this, keyword));
	}

	private void initViews() {
		titleTextView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTextView.setText(R.string.organization_search_text_hint);
		backLayout = (LinearLayout) findViewById(R.id.activity_banner_back_img_ll);
		backLayout.setOnClickListener(this);
		keywordEditText = (EditText) findViewById(R.id.organization_search_result_keyword_et);
		keywordEditText.requestFocus();
		keywordEditText.setFocusable(true);
		keywordEditText.setFocusableInTouchMode(true);
		// Runs ShowKeyboardRunnable 500 ms later on the Handler, after focus has been requested
		// above.
		handler.postDelayed(new ShowKeyboardRunnable(this), 500L);
		keywordEditText
				.addTextChangedListener(new OrganizationSearchHolder(this));
		cancelButton = (Button) findViewById(R.id.organization_search_result_cancel_btn);
		cancelButton.setOnClickListener(this);
		copyKeywordLayout = (LinearLayout) findViewById(R.id.organization_search_result_copy_keyword_ll);
		copyKeywordTextView = (TextView) findViewById(R.id.organization_search_result_copy_keyword_tv);
		resultListView = (ListView) findViewById(R.id.organization_search_result_lv);
	}

	@Override
	public void onClick(View view) {
		// The back arrow and the cancel button behave the same: hide the soft keyboard, then close
		// the screen.
		switch (view.getId()) {
		case R.id.activity_banner_back_img_ll:
			KeyboardUtils.hideKeyboard(this, keywordEditText, 0);
			finish();
			break;
		case R.id.organization_search_result_cancel_btn:
			KeyboardUtils.hideKeyboard(this, keywordEditText, 0);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_search_result);
		application = (MainApplication) this.getApplication();
		// Must be created before initViews, which posts a delayed runnable to it.
		handler = new Handler();
		httpClient = application.getHttpClient();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Hides the keyboard before the activity leaves the foreground; the Umeng page end pairs
		// with the page start in onResume under the same TAG.
		KeyboardUtils.hideKeyboard(this, keywordEditText, 0);
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

	}
}
