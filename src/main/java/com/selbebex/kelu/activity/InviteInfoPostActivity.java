/*
 * Lets the signed-in user edit an invitation message and post it to Sina Weibo or QQ Weibo,
 * mentioning the friends being invited. onCreate builds the views and loads the current user and
 * both stored third-party accounts. It reads the invite type and friend list from the launching
 * intent, then prefills the editor with one @mention per friend. The right banner button rebuilds
 * the chosen platform's token from the stored account and validates the text. It then shows a
 * loading dialog and sends the post through that platform's SDK, with a listener that receives
 * this activity. A receiver for the post-success broadcast lives from onCreate to onDestroy.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.UserProfile;
import com.selbebex.kelu.database.CommonAccountDb;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 邀请朋友后，发转帖信息发表页面
 */
public class InviteInfoPostActivity extends KeluBaseActivity implements View.OnClickListener{
	
	/**
	 * Created in onCreate with this activity and set to null in onDestroy, so it is only usable
	 * between those two calls.
	 */
	private Tencent tencent; //腾讯的sdk操作类
	long timestamp;
	MainApplication application;
	CommonNoMsgLoadingDialog sinaDialog;
	CommonNoMsgLoadingDialog qqDialog;
	
	private View backLayout;
	private View rightImage;
	private TextView titleText;
	private SimpleDraweeView avatarView;
	private EditText contentEdit;//发表的文字
	
	private UserInfo2 currentUser;
	/**
	 * Intent codes: 2 means Sina Weibo and 3 means QQ; -1 when the extra is absent.
	 */
	private int inviteType; //邀请的类型，可能是新浪微博或者QQ好友
	private ArrayList<UserProfile> postList = new ArrayList<UserProfile>(); //转帖的好友列表
	private ThirdPartyAccount sinaAccount;
	private ThirdPartyAccount qqAccount;
	
	//新浪微博所用属性
    private Oauth2AccessToken sinaToken; //新浪access token 信息类

	/**
	 * 更新UI
	 */
	private void initViews(){
		backLayout = findViewById(R.id.activity_banner_back_img_ll);
		rightImage = findViewById(R.id.activity_banner_right_img);
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		
		rightImage.setVisibility(View.VISIBLE);
		titleText.setText(R.string.str_invite_friend);
		backLayout.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		
		avatarView = (SimpleDraweeView)findViewById(R.id.invite_info_post_avatar_riv);
		contentEdit = (EditText) findViewById(R.id.invite_info_post_et);
	}
	
	private void loadData(){
		
		currentUser = UserManager.getInstance(getApplicationContext()).getUserById(application.getUid());
		
		CommonAccountDb mAccountDb = CommonAccountDb.getInstance(getApplicationContext());
		// Account type keys differ from the invite type codes: "2" loads the QQ account and "1"
		// the Sina account. Either may be null when the user has not authorized that platform,
		// which the click handler reports with a toast.
		qqAccount = mAccountDb.getCommonAccountBO(application.getUid(), "2");
		sinaAccount = mAccountDb.getCommonAccountBO(application.getUid(), "1");
		
		Intent i = getIntent();
		if(i != null){
			inviteType = i.getIntExtra("invite_type", -1);
			switch (inviteType) {
			case 2: // 新浪微博
				postList = (ArrayList<UserProfile>)i.getSerializableExtra("sina_post_list");
				break;
			
			case 3: // QQ
				postList = (ArrayList<UserProfile>)i.getSerializableExtra("qq_post_list");
				break;
			
			default:
				break;
			}
			
		}
		
		if(currentUser != null){
			avatarView.setImageURI(StringUtils.safeUri(currentUser.getAvatarNormal()));			
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.activity_banner_back_img_ll:
			finish();
			break;

		// 转帖：先检测用户帐号和第三方授权，再发送到对应的平台
		case R.id.activity_banner_right_img:
			// An invite type of -1 or any code other than 2 or 3 gives the button no effect.
			if(inviteType > 0){
			
				if(inviteType == 2){ // 新浪微博
					
					if(null != currentUser && null != sinaAccount){ //此判断只检测user和sina授权
						
						sinaToken = new Oauth2AccessToken();
						sinaToken.setUid(sinaAccount.getOpenID());
						sinaToken.setToken(sinaAccount.getAccessToken());
						// The stored expiry is parsed as an absolute time in milliseconds and
						// turned into seconds remaining; e.g. a stored value of now + 7,200,000
						// gives 7200. A non-numeric stored value throws NumberFormatException.
						long expire = (Long.parseLong(sinaAccount.getExpiresIn()) - System.currentTimeMillis()) / 1000; //单位 ： 秒
						sinaToken.setExpiresIn(String.valueOf(expire));
								
						String content = contentEdit.getText().toString();
						// Empty or whitespace-only text is rejected first, then text over 140
						// characters, e.g. 141 characters shows the length toast. Each break
						// leaves the switch, so no dialog is shown and nothing is sent.
						if(contentEdit.getText().toString().length() != 0 && !contentEdit.getText().toString().trim().equals("")){
							if(contentEdit.getText().toString().length() > 140){
								application.showToast(R.string.invite_post_info_length_over, false);	
								break;				
							}
						}else{
							application.showToast(R.string.invite_post_info_not_null, false);
							break;
						}
								
						// Cancelable with back but not by touching outside; it stays up until the
						// response listener deals with it.
						sinaDialog = CommonNoMsgLoadingDialog.createDialog(this);
						sinaDialog.setCancelable(true);
						sinaDialog.setCanceledOnTouchOutside(false);
						sinaDialog.show();
								
						StatusesAPI mStatusesAPI = new StatusesAPI(this, "YOUR_SINA_APP_KEY", sinaToken);
						
						// 发帖时带上经纬度
						mStatusesAPI.update(content, String.valueOf(application.getLatitude()), String.valueOf(application.getLongitude()), new WeiboInviteRequestListener(this));
						
					} else { //说明用户没有授权
						application.showToast(R.string.invite_get_post_user_failed, false);
					}
				} else 
					if(inviteType == 3){ // QQ
						
						if(null != currentUser && null != qqAccount){ //此判断只检测user和qq授权
							
								// Same expiry conversion as the Sina branch, handed to the Tencent
								// SDK together with the open ID before isReady is checked.
								tencent.setOpenId(qqAccount.getOpenID());
								tencent.setAccessToken(
										qqAccount.getAccessToken(), 
										String.valueOf((Long.parseLong(qqAccount.getExpiresIn())-System.currentTimeMillis()) / 1000) //qq获取的相对时间就用来下面判断是否过期使用
								);
												
								// When the SDK does not report ready, the click ends with no toast
								// and no post.
								if(tencent.isReady()) {
									  // Checks run in the same order as for Sina: blank text
									  // first, then the 140-character limit.
									  if(contentEdit.getText().toString().length() != 0 && !contentEdit.getText().toString().trim().equals("")){
											 String content = contentEdit.getText().toString();
											 if(content.length() > 140){
												 application.showToast(R.string.invite_post_info_length_over, false);	
												 break;				
											 }
											 
											 qqDialog = CommonNoMsgLoadingDialog.createDialog(InviteInfoPostActivity.this);
											 qqDialog.setCancelable(true);
											 qqDialog.setCanceledOnTouchOutside(false);

											 qqDialog.show();
											 
											//发送
											Weibo mWeibo = new Weibo(InviteInfoPostActivity.this.application.getApplicationContext(), tencent.getQQToken());
											// The outcome reaches QqInviteUiListener, which is
											// given this activity so it can act on the dialog and
											// screen.
											mWeibo.sendText( content , new QqInviteUiListener(InviteInfoPostActivity.this));	    
											
										} else {
											application.showToast(R.string.invite_post_info_not_null, false);
										}   
									  
								}
							 
						} else { // 说明没有帐号。
							  application.showToast(R.string.invite_get_post_user_failed, false);
						}						
					}							
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Registered in onCreate after the views exist and unregistered in onDestroy.
	 */
	private BroadcastReceiver successReceiver = new InvitePostSuccessReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_info_post);
		application = (MainApplication)getApplication();
		tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",InviteInfoPostActivity.this);
	    
		initViews();
		loadData();
		
		// Nicknames are joined with no separator, e.g. friends a and b give "@a@b", which fills
		// the placeholder of the invite text.
		StringBuffer postPeopleList = new StringBuffer();
		for (int i = 0; i < postList.size(); i++) {
			
			//目前只是用了昵称~
			postPeopleList.append("@" + postList.get(i).getNick());
		}
		contentEdit.setText(String.format(getString(R.string.invite_edit_post_info), postPeopleList.toString()));
		
		//注册receiver
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.post.weibo.success");
		registerReceiver(successReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(successReceiver);
		tencent = null;
		System.gc();
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("InviteInfoPostActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("InviteInfoPostActivity");
		MobclickAgent.onResume(this);
	}
	
}
