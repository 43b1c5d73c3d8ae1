/*
 * Entry screen for adding friends: three tabs open the contact, Sina and Tencent screens, and a
 * search box looks up users by keyword. A search needs a network connection and non-empty trimmed
 * text. It then shows a cancelable loading dialog and posts the keyword with the session fields
 * (uid, dynamic key, serial) to the search endpoint. SelectionResponseHandler handles the reply.
 * onDestroy clears handler callbacks and cancels requests tied to this activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class FriendAddSelectionActivity extends KeluBaseActivity implements
		OnClickListener {
	
	private View backView ;
	
	private View rightImageView ;
	
	private TextView titleView ;
	
	private TextView contactTab ;
	
	private TextView sinaTab ;
	
	private TextView tencentTab ;
	
	EditText searchEdit ;
	
	private Button searchButton ;
	
	
	MainApplication app ;
	AsyncHttpClient httpClient ;
	Handler handler ;
	
	CommonNoMsgLoadingDialog progressDialog ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.friend_add_main_layout) ;
		app = (MainApplication) getApplication() ;
		httpClient = app.getHttpClient() ;
		handler = new Handler() ;
		initViews() ;
	}
	
	
	private void initViews(){
		backView = findViewById(R.id.activity_banner_back_img_ll) ;
		rightImageView = findViewById(R.id.activity_banner_right_img) ;
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv) ;
		// The right banner image is hidden on this screen.
		rightImageView.setVisibility(View.GONE);
		titleView.setText(R.string.str_add_friend) ;
		
		backView.setOnClickListener(this) ;
		contactTab = (TextView) findViewById(R.id.friend_add_from_contact_tv) ;
		sinaTab =  (TextView) findViewById(R.id.friend_add_from_sina_tv) ;
		tencentTab = (TextView) findViewById(R.id.friend_add_from_tencent_tv) ;
		searchEdit = (EditText) findViewById(R.id.friend_search_edit) ;
		searchButton = (Button) findViewById(R.id.friend_search_btn) ;
		
		backView.setOnClickListener(this) ;
		rightImageView.setOnClickListener(this) ;
		contactTab.setOnClickListener(this) ;
		sinaTab.setOnClickListener(this) ;
		tencentTab.setOnClickListener(this) ;
		searchButton.setOnClickListener(this) ;
		
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is built up front; each tab case sets only its target class.
		Intent intent = new Intent() ;
		switch(v.getId()){
		case R.id.activity_banner_back_img_ll:
			finish() ;
			break;
		case R.id.friend_add_from_contact_tv:
			intent.setClass(FriendAddSelectionActivity.this, FriendAddContactActivity.class) ;
			startActivity(intent);
			break ;
		case R.id.friend_add_from_sina_tv:
			intent.setClass(FriendAddSelectionActivity.this, FriendAddSinaActivity.class) ;
			startActivity(intent);
			break ;
		case R.id.friend_add_from_tencent_tv:
			intent.setClass(FriendAddSelectionActivity.this, FriendAddTencentActivity.class) ;
			startActivity(intent);
			break ;
		case R.id.friend_search_btn:
			// Without a network connection the search stops with a toast, before any dialog or
			// request.
			if(!app.isNetworkAvailable()){
				app.showToast(R.string.str_network_error, false) ;
				return ;
			}
			String searchWord = searchEdit.getText().toString().trim() ;
			// Whitespace-only input trims to length 0 and shows the empty-input toast instead of
			// searching.
			if(searchWord.length() > 0){
				progressDialog = CommonNoMsgLoadingDialog.createDialog(this) ;
				progressDialog.setCancelable(true) ;
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new FriendAddSelectionCancelListener(this));
				progressDialog.show();

				RequestParams params = new RequestParams() ;
				params.put("uid", app.getUid()) ;
				params.put("userKey", app.getDynamicKey()) ;
				params.put("version", 1) ;
				params.put("sn", app.getSn()) ;
				params.put("type", "1") ;
				params.put("keyword", searchWord) ;
				params.put("maxID", 0) ;
				params.put("count", 10) ;
				// Passing this activity as the request context lets onDestroy cancel the request
				// with cancelRequests(this, true).
				httpClient.post(this, ServerUrls.searchUserByKeywordUrl, params, new SelectionResponseHandler(FriendAddSelectionActivity.this)) ;

			}else{
				app.showToast(R.string.err_register_nickname_empty, false) ;
			}
			break ;
		}
		
		
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true) ;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( "FriendAddSelectionActivity" );
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		// Hides the keyboard before pausing so it doesn't stay open over the next screen.
		KeyboardUtils.hideKeyboard(this,searchEdit,0);
		super.onPause();
		MobclickAgent.onPageEnd( "FriendAddSelectionActivity" ); 
		MobclickAgent.onPause(this);
	}
}
