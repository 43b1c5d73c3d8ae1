/*
 * Lets the user choose one of their organizations as a label and return it to the caller. The
 * organizations are read from the local database for the current uid and shown as one radio button
 * per entry inside a scroll view, or replaced by an empty message. Changes of the checked button
 * go to OrganizationLabelChangeListener, which gets this activity and its selectedOrganization
 * field. Confirming through the right banner view returns the chosen organization's id and name
 * with RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChooseOrganizationLabelActivity extends KeluBaseActivity implements View.OnClickListener{

	//界面控件定义
	private View backView;
	private TextView titleView;
	private TextView emptyView;
	private RadioGroup labelRadioGroup;
	
	/**
	 * Package-private and hidden by initViews; it can be clicked only after something makes it
	 * visible again.
	 */
	View rightView;
	private View scrollView;
	//存储当前用户参加的组织
	private ArrayList<UserOrganization> organizations = null;
	private MainApplication app;
	
	/**
	 * 当前选中的组织
	 */
	UserOrganization selectedOrganization = null;

	/**
	 * 初始化界面控件及读取本地数据库中组织信息
	 */
	private void initViews() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.str_add_organization_label);
		
		rightView = findViewById(R.id.activity_banner_right_img);
		rightView.setVisibility(View.GONE);
		rightView.setOnClickListener(this);
		
		emptyView = (TextView) findViewById(R.id.choose_organization_none_organization_tv);
		scrollView = findViewById(R.id.choose_organization_label_scrollview);
		labelRadioGroup = (RadioGroup) findViewById(R.id.choose_organization_label_rg);
		this.loadOrganizations();
	}
	
	/**
	 * 读取用户加入的组织
	 */
	private void loadOrganizations(){
		//获取当前用户Uid
		int uid = app.getUid();
		organizations = UserOrganizationManager.getInstance(
				getApplicationContext()).getUserOrganizationBOList(uid);
		
		// Null and empty results both show the empty text and hide the scroll view.
		if(organizations == null || organizations.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			int size = organizations.size();
			// The change listener is set again on each pass of this loop, always to a new instance
			// for this activity.
			for(int i = 0; i < size; i++){
				//获取组织实体类
				UserOrganization organization = organizations.get(i);
				RadioButton button = (RadioButton) getLayoutInflater()
						.inflate(R.layout.add_organization_label_radiobutton, null);
				// Null entries get no button, but the loop carries on with the rest.
				if (organization != null) {
					button.setText(String
							.format(getString(R.string.str_organization_label_source),
									organization.getName()));
					// The tag carries the whole organization, so the checked button's organization
					// can be read from its tag.
					button.setTag(organization);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					labelRadioGroup.addView(button, params);
				}
				//设置选中
				labelRadioGroup.setOnCheckedChangeListener(new OrganizationLabelChangeListener(this));
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.activity_banner_right_img:
			// Stays 0 unless an organization is chosen; the result is set and the activity
			// finished only on that path.
			int resultCode = 0;
			if (selectedOrganization != null) {
				long oid = selectedOrganization.getOID();
				String name = selectedOrganization.getName();
				resultCode = RESULT_OK;
				Intent resultData = new Intent();
				// The caller reads the id as a long under this key and the name under the next
				// one.
				resultData.putExtra("FOOTPRINT_ORGANIZATION_ID", oid);
				resultData.putExtra("FOOTPRINT_ORGANIZATION_NAME", name);

				setResult(resultCode, resultData);
				finish();
			} else {
				// Without a selection the screen stays open and only a toast is shown.
				app.showToast(R.string.str_organization_label_none_tip, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局资源
		setContentView(R.layout.choose_organization_label_layout);
		// app must be set before initViews, because loadOrganizations reads the uid from it.
		app = (MainApplication) getApplication();
		
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChooseOrganizationLabelActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChooseOrganizationLabelActivity");
		MobclickAgent.onResume(this);
	}
}
