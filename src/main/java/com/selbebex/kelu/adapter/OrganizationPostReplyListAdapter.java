/*
 * Binds reply rows for a post, building each row's header as one HTML string from the replier's
 * name, a connecting word and, when present, the addressed user's name, each colored by gender if
 * that member's degree is 1 to 10. The delete control appears when the viewer is the replier or
 * the viewer's degree, set by setCurrentUserDegree, outranks the replier's; its click goes to the
 * caller's handler with the reply in the view tag. Anonymous repliers get the default avatar and
 * no profile link.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationMember;
import com.selbebex.kelu.bean.OrganizationPostReply;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.util.Date;

public class OrganizationPostReplyListAdapter extends BaseListAdapter<OrganizationPostReply> {
	
	/**
	 * 应用
	 */
	MainApplication application;
	
	public OrganizationPostReplyListAdapter(Activity activity, MainApplication application){
		super(activity);
		
		this.application = application;
	}
	
	/**
	 * Row views are reassigned on each bind and reflect only the last bound row.
	 */
	SimpleDraweeView avatarView;
	
	TextView descView;
	
	TextView postTimeView;
	
	TextView deleteView;
	
	EmojiTextView contentView;
	
	/***
	 * 当前组织用户等级(1:管理员 2:准会员 3:非会员)
	 */
	int degree;
	
	private OnClickListener deleteListener;
	
	/**
	 * Joins the date with its weekday in DateUtils' year-month-day pattern and the 12-hour time,
	 * separated by one space.
	 */
	private String formatTime(Date date) {
		StringBuffer timeStringBuffer = new StringBuffer();
		// 返回日期格式字符串
		String distanceDayStr = DateUtils.toStringWithWeek(date,DateUtils.DATE_FORMAT_YMD_EN);
		timeStringBuffer.append(distanceDayStr);
		// 转化时间格式为12小时制
		String time12By24 = DateUtils.getTimeBy12(date);
		timeStringBuffer.append(" ").append(time12By24);
		return  timeStringBuffer.toString();
	
}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.organization_post_reply_list_item, null);
		}
		
		//获取控件
		avatarView = (SimpleDraweeView) ViewFinder.get(convertView, R.id.organization_post_reply_list_item_avatar_img);
		descView = (TextView) ViewFinder.get(convertView, R.id.organization_post_reply_list_item_desc_tv);
		postTimeView = (TextView) ViewFinder.get(convertView, R.id.organization_post_reply_list_item_posttime_tv);
		deleteView = (TextView) ViewFinder.get(convertView, R.id.organization_post_reply_list_item_delete_tv);
		
		contentView = (EmojiTextView) ViewFinder.get(convertView, R.id.organization_post_reply_list_item_content_tv);
		
		
		// 绑定回复数据
		OrganizationPostReply organizationPostReply = items.get(position);
		if(organizationPostReply!=null){
			// Set even when the control stays hidden, so the shared handler can always read the
			// reply from the tapped view.
			deleteView.setTag(organizationPostReply);
			
			OrganizationMember replier = organizationPostReply.getReplier();
			OrganizationMember toUser = organizationPostReply.getToUser();
			Date postTime = organizationPostReply.getPostTime();
			String text = organizationPostReply.getText();
			
			
			postTimeView.setText(formatTime(postTime));
			
			String showTextString= "";
			// Each reply must carry a replier with user info, anonymous ones included, because the
			// uid check below reads it in every case.
			UserInfo2 replierUserBO = replier.getUserInfo();
			// This local shadows the field: below, degree is the replier's and this.degree is the
			// viewer's.
			int degree = replier.getDegree();
			
			if (replier.isAnonymous()) {
				// 匿名回复的头像不可点击
				avatarView.setOnClickListener(null);
				Uri avatarUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
						.path(String.valueOf(R.drawable.default_avatar))
						.build();
				avatarView.setImageURI(avatarUri);
				// Anonymous names use the same bold default color as names without a gender color.
				String nickNameStr = "<b><font color='#333333'>%s</font></b>";
				showTextString = String.format(nickNameStr, activity.getString(R.string.organization_user_anonymous_text));
			}else {
				//头像
				avatarView.setImageURI(StringUtils.safeUri(replierUserBO.getAvatarNormal()));
				avatarView.setOnClickListener(new ReplierClickListener(this,replierUserBO));
				
				//昵称
				
				if(replier != null){
					// Replier degrees 1 to 10 are colored by gender (1 and 2); any other gender
					// uses the default color.
					if (degree>0 && degree <=10) {
						String nickNameStr="<b><font color='#333333'>%s</font></b>";
						int sex = replierUserBO.getGender();
						if(1 == sex){
							nickNameStr = "<b><font color='#8de0f2'>%s</font></b>";
						}else if(2 == sex){
							nickNameStr = "<b><font color='#ffaabb'>%s</font></b>";
						}
						showTextString = String.format(nickNameStr, replierUserBO.getNickname());
					}else {
						String nickNameStr="<b><font color='#333333'>%s</font></b>";
						showTextString = String.format(nickNameStr, replierUserBO.getNickname());
					}
				}
				
			}
			
			//判断是否是自己或管理员删除
			boolean isDeleteable = false;
			// Ownership is checked first. Otherwise viewer degree 1 may delete any reply, 2 any
			// not by degree 1, 3 any by neither 1 nor 2; for example viewer 3 on a degree-2
			// replier gets no control. The field defaults to 0, which matches no rank branch.
			if(application.getUid() == replierUserBO.getUid()){//回复人删除自己的回复
				isDeleteable = true;
			}else
			if(this.degree == 1){//当前用户等级为1，可以删除所有回复
				isDeleteable = true;
			}else if(this.degree==2 && degree!=1){//当前用户等级为2，可以删除等级1以外回复人的回复
				isDeleteable = true;
				
			}else if((this.degree==3) && (degree!=1) && (degree!=2)){//当前用户等级为3，可以删除等级1、2以外回复人的回复
				isDeleteable = true;
			}
			// The handler is cleared when hidden so a recycled row keeps no stale click.
			if(isDeleteable){
				deleteView.setVisibility(View.VISIBLE);
				deleteView.setOnClickListener(deleteListener);
			}else{
				deleteView.setVisibility(View.GONE);
				deleteView.setOnClickListener(null);
			}
			
			// A present addressed user must also carry user info; its name follows the same color
			// rule as the replier's.
			if(toUser != null){
				UserInfo2 toUserInfo = toUser.getUserInfo();
				showTextString += String.format("<font color='#646464'>%s</font>", " 回复 ");
				int toUserDegree = toUser.getDegree();
				if(toUserDegree >0 && toUserDegree <=10){
					String toUserNickStr ="<b><font color='#333333'>%s</font></b>";
					int toUserSex = toUserInfo.getGender();
					if(1 == toUserSex){
						toUserNickStr = "<b><font color='#8de0f2'>%s</font></b>";
					}else if(2 == toUserSex){
						toUserNickStr = "<b><font color='#ffaabb'>%s</font></b>";
					}
					showTextString += String.format(toUserNickStr, toUserInfo.getNickname());
				}else{
					String toUserNickStr="<b><font color='#333333'>%s</font></b>";
					showTextString += String.format(toUserNickStr, toUserInfo.getNickname());
				}
			}
			// All segments are parsed as HTML together, with nicknames placed into the markup as
			// they are.
			descView.setText(Html.fromHtml(showTextString));
			
			
			
			contentView.setText(text);
		}
		return convertView;
	}
	
	
	//设置点击删除帖子监听器
	public void setOnClickDeleteListener(OnClickListener deleteListener){
		this.deleteListener = deleteListener;
	}
		
	//默认的删除按钮监听器
	public OnClickListener getOnClickDeleteListener(){
		return deleteListener;
	}
	
	
	/**
	 * 设置当前用户在当前组织内的等级
	 * @param degree
	 */
	public void setCurrentUserDegree(int degree){
		this.degree = degree;
	}
	
	/***
	 * 获取当前组织用户等级(1:管理员 2:准会员 3:非会员)
	 * @return
	 */
	public int getCurrentUserDegree(){
		return this.degree;
	}
}
