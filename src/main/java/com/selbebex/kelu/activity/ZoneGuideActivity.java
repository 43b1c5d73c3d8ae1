/*
 * Shows the zone-name rule page from ServerUrls.zoneNameRuleUrl in a WebView under the title
 * banner. The back button finishes the activity, and onPause and onResume report the page to
 * analytics.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.ServerUrls;
import com.umeng.analytics.MobclickAgent;

public class ZoneGuideActivity extends KeluBaseActivity implements OnClickListener {

	private TextView titleTextView;
	private WebView webView;
	private View backView;
	
	
	private void initViews(){
		backView = this.findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		titleTextView = (TextView)this.findViewById(R.id.activity_banner_title_tv);
		titleTextView.setText(R.string.zone_name_guide_webview);
		webView = (WebView)this.findViewById(R.id.zone_name_guide_wv);
		
		// Loading starts from initViews, which onCreate calls only after setContentView, so the
		// WebView exists by then.
		webView.loadUrl(ServerUrls.zoneNameRuleUrl);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.zone_name_guide);
		
		this.initViews();
	}


	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.activity_banner_back_img_ll:
				// Only the banner's back view is registered with this listener.
				this.finish();
				break;
			default:
				break;
			
		}
	}
	
	
	@Override
	public void onPause() {
		// This page-end and pause pair matches the page-start and resume calls in onResume.
		super.onPause();
		MobclickAgent.onPageEnd("ZoneGuideActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZoneGuideActivity");
		MobclickAgent.onResume(this);
	}

}
