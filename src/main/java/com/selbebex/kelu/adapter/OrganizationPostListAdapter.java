/*
 * Binds organization post rows, deciding per row which author info, identity badge, delete and pin
 * controls and vote state to show. Delete and pin visibility come from comparing the viewer's
 * degree, set through setDegree, with the poster's degree, and the viewer's uid with the poster's.
 * Unvoted posts get UpVoteClickListener and DownVoteClickListener, which change the post in place,
 * rebind and call the UpDownListener; voted posts get toast listeners instead. Delete and pin
 * handlers come from the caller and find their post through the view tag.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationMember;
import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.util.Date;

/**
 * @类说明：组织动态列表项适配器
 */
public class OrganizationPostListAdapter extends BaseListAdapter<OrganizationPost>{
	/**
	 * Supplies the viewer's uid for the own-post check; the vote toast listeners also read it to
	 * show their toast.
	 */
	MainApplication application;
	public OrganizationPostListAdapter(Activity activity,MainApplication application) {
		super(activity);
		this.application = application;
	}
	
	/***
	 * 当前组织用户等级<br>
	 * <1:无法判断<br>
	 * 1:管理员<br>
	 * 2:准会员<br>
	 * 3:非会员<br>
	 */
	private int degree = -1;
	
	/**
	 * Both handlers are read at bind time, so they must be set before rows are drawn or the list
	 * must be rebound afterwards.
	 */
	private OnClickListener deleteListener;
	private OnClickListener topListener;
	
	/**
	 * 赞和踩监听器
	 */
	UpDownListener upDownListener;
	
	/**
	 * These fields are reassigned on every bindView call, so they only ever hold the last bound
	 * row and are meaningless outside bindView.
	 */
	SimpleDraweeView avatarView;
	TextView nicknameView;
	TextView identityView;
	TextView postTimeView;
	EmojiTextView contentView;
	TextView replyCountView1;
	TextView replyCountView2;
	TextView deleteView;
	TextView topView;
	View upContainer;
	ImageView upImageView;
	TextView likeCountView;
	View downContainer;
	ImageView downImageView;
	
	
	

	/**
	 * Abbreviates with two string patterns and truncates: 10000 or more passes count/10000 (25300
	 * gives 2), 1000 to 9999 passes count/1000 (4800 gives 4); smaller counts, negatives included,
	 * print as they are.
	 */
	private String formatCount(long count) {
		String countStr = String.valueOf(count);
		String countFormatStr = "";
		if(count>=10000){
			long firstNum = count/10000;
			countFormatStr = String.format(activity.getString(R.string.zone_footprint_reply_count_more_ten_thousand),String.valueOf(firstNum));
		}else if(count >= 1000){
			long firstNum = count/1000;
			countFormatStr = String.format(activity.getString(R.string.zone_footprint_reply_count_thousand),String.valueOf(firstNum));
		}else{
			countFormatStr = countStr;
		}
		return countFormatStr;
	}
	
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// The item is inflated with no parent, and children are looked up through ViewFinder on
		// every bind rather than through a holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.organization_post_item,null);
		}
		avatarView = (SimpleDraweeView) ViewFinder.get(convertView, R.id.organization_post_item_avatar_img);
		nicknameView = (TextView) ViewFinder.get(convertView, R.id.organization_post_item_nickname_tv);
		identityView = (TextView) ViewFinder.get(convertView, R.id.organization_post_item_identity_tv);
		postTimeView = (TextView) ViewFinder.get(convertView, R.id.organization_post_item_posttime_tv);
		contentView = (EmojiTextView) ViewFinder.get(convertView, R.id.organization_post_item_content_tv);
		replyCountView1 = (TextView) ViewFinder.get(convertView, R.id.organization_post_item_reply_count_tv1);
		replyCountView2 = (TextView) ViewFinder.get(convertView, R.id.organization_post_item_reply_count_tv2);

		deleteView = (TextView) ViewFinder.get(convertView, R.id.organization_post_item_delete_tv);
		topView = (TextView) ViewFinder.get(convertView, R.id.organization_post_item_popout_tv);
		
		upContainer = ViewFinder.get(convertView, R.id.organization_post_item_up_fl);
		upImageView= (ImageView) ViewFinder.get(convertView, R.id.organization_post_item_up_img);
		likeCountView= (TextView) ViewFinder.get(convertView, R.id.organization_post_item_like_count_tv);
		downContainer = ViewFinder.get(convertView, R.id.organization_post_item_down_fl);
		downImageView = (ImageView) ViewFinder.get(convertView, R.id.organization_post_item_down_img);

		
		// items comes from BaseListAdapter; a null entry skips all binding, so a recycled row
		// keeps showing its previous post.
		OrganizationPost organizationPost = items.get(position);
		if (organizationPost != null) {
			OrganizationMember poster = organizationPost.getPoster();
			// Missing or anonymous posters get the default avatar as a drawable resource URI and a
			// fixed label, and the avatar click is cleared so a recycled row cannot open an
			// earlier user's home page.
			if (poster != null && !poster.isAnonymous()) {
				String nickname = poster.getUserInfo().getNickname();
				nicknameView.setText(nickname);
				avatarView.setImageURI(StringUtils.safeUri(poster.getUserInfo().getAvatarNormal()));
				avatarView.setOnClickListener(new UserHomeClickListener(this, poster));
			}else{
				avatarView.setOnClickListener(null);
				Uri avatarUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
						.path(String.valueOf(R.drawable.default_avatar))
						.build();
				avatarView.setImageURI(avatarUri);
				nicknameView.setText(activity.getResources().getString(R.string.organization_user_anonymous_text));
			}
			
			
			//是否是自己的发的帖子
			boolean isSelfPost = false;
			// Runs even when the poster is anonymous, so getUserInfo must not return null for a
			// present poster.
			if(poster != null && application.getUid() == poster.getUserInfo().getUid()){
				isSelfPost = true;
			}
			//当前用户是否可以置顶
			boolean isPopoutable = false;
			
			//用户等级
			int userDegree = poster != null ? poster.getDegree() : -1;
			// Reset to visible first because a recycled row may have hidden it; degrees other than
			// 1 to 3 and anonymous posters hide the badge again.
			identityView.setVisibility(View.VISIBLE);
			if(poster !=null && !poster.isAnonymous()){
				switch (userDegree) {
				case 1:
					identityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_1st_icon, 0, 0, 0);
					identityView.setText(activity.getResources().getString(R.string.organization_user_1st_text));
					break;
				case 2:
					identityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_2nd_icon, 0, 0, 0);
					identityView.setText(activity.getResources().getString(R.string.organization_user_2nd_text));
					break;
				case 3:
					identityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_3rd_icon, 0, 0, 0);
					identityView.setText(activity.getResources().getString(R.string.organization_user_3rd_text));
					break;
				default:
					identityView.setVisibility(View.GONE);
					break;
				}
			}else{
				identityView.setVisibility(View.GONE);
			}
			
			
			// Viewer rank can grant both controls regardless of ownership. Example: viewer degree
			// 2 on a degree-1 poster fails every branch, so there is no pin and delete shows only
			// if the uid matched above; viewer degree 3 on a degree-3 poster gets both. From here
			// on isSelfPost means "may delete".
			if(degree == 1){//当前用户等级为1，可以置顶和删除所有的帖子
				isPopoutable = true;
				isSelfPost = true;
			}else if(degree==2 && userDegree!=1){//当前用户等级为2，可以置顶和删除等级1以外用户的帖子
				isPopoutable = true;
				isSelfPost = true;
				
			}else if((degree==3) && (userDegree!=1) && (userDegree!=2)){//当前用户等级为3，可以置顶和删除等级1、2以外用户的帖子
				isPopoutable = true;
				isSelfPost = true;
			}
			
			//发帖时间
			Date postDate = organizationPost.getPostTime();
			String dateFormatString = DateUtils.getDateFormat(postDate);
			
			postTimeView.setText(dateFormatString);

			// Captured once and handed to both reply listeners, which open the reply screen for
			// this post.
			final long organizationPostId = organizationPost.getId();
			
			
			replyCountView1.setOnClickListener(new PostListReplyClickListener(this, organizationPostId));
			
			//帖子内容
			contentView.setText(organizationPost.getContent());
			
			replyCountView2.setText(formatCount(organizationPost.getReplyCount()));
			replyCountView2.setOnClickListener(new ReplyCountClickListener(this, organizationPostId));
			
			// The post goes into the tag so the shared delete handler knows which one was tapped;
			// a post already deleted shows a marker with its click removed.
			if(isSelfPost){
				deleteView.setVisibility(View.VISIBLE);
				deleteView.setTag(organizationPost);
				if(organizationPost.isDelete()){
					deleteView.setText(R.string.str_has_delete);
					deleteView.setOnClickListener(null);
				}else{
					deleteView.setOnClickListener(deleteListener);
					deleteView.setText(R.string.str_delete);
				}
			}else {
				deleteView.setVisibility(View.GONE);
			}
			
			// Pinning is offered only on posts not deleted; an already pinned post shows a marker
			// and has no click handler.
			if(isPopoutable && !organizationPost.isDelete()){
				topView.setVisibility(View.VISIBLE);
				topView.setTag(organizationPost);
				if(organizationPost.isTop()){
					topView.setText(R.string.str_has_toped);
					topView.setOnClickListener(null);
				}else{
					topView.setText(R.string.str_top);
					topView.setOnClickListener(topListener);
				}
			}else{
				topView.setVisibility(View.GONE);
			}
			
			//判断当前用户对该贴的赞踩行为
			int behaviorInt = organizationPost.getBehavior();
			//为赞
			if(behaviorInt == 1){
				upContainer.setOnClickListener(new VotedUpUpToastListener(this));
				downContainer.setOnClickListener(new VotedUpDownToastListener(this));
				upImageView.setImageResource(R.drawable.organization_post_item_up_img2);
				downImageView.setImageResource(R.drawable.organization_post_item_down_img1);
				
			}else if(behaviorInt == -1){//为踩
				upContainer.setOnClickListener(new VotedDownUpToastListener(this));
				downContainer.setOnClickListener(new VotedDownDownToastListener(this));
				upImageView.setImageResource(R.drawable.organization_post_item_up_img1);
				downImageView.setImageResource(R.drawable.organization_post_item_down_img2);
			}else{//未操作
				upImageView.setImageResource(R.drawable.organization_post_item_up_img1);
				downImageView.setImageResource(R.drawable.organization_post_item_down_img1);
				// Tags are set only here because only the two vote listeners read them.
				upContainer.setTag(organizationPost);
				downContainer.setTag(organizationPost);
				upContainer.setOnClickListener(new UpVoteClickListener(this));
				downContainer.setOnClickListener(new DownVoteClickListener(this));
			}
			
			long behaviorNumber = organizationPost.getBehaviorNumber();
			// Counts of five digits in either sign get the smaller size: 9999 uses 13dp, -10000
			// uses 10dp.
			if(behaviorNumber < 10000 && behaviorNumber > -10000){
				likeCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
			}else{
				likeCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
			}
			likeCountView.setText(String.valueOf(behaviorNumber));
			
		}
		return convertView;
	}
	
	
	// 赞或踩的接口
	public interface UpDownListener {
		//increase为true代表赞，false代表踩
		void onClickUpDown(long postId, boolean increase);
	}
	
	//点击赞和踩的监听
	public void setOnClickUpDownListener(UpDownListener listener) {
		this.upDownListener = listener;
	}
	
	//默认的删除按钮监听器
	public OnClickListener getOnClickDeleteListener(){
		return deleteListener;
	}
	
	//默认的置顶按钮监听器
	public OnClickListener getOnClickTopListener(){
		return topListener;
	}
	
	//设置用户级别
	public void setDegree(int degree){
		// With the default -1 no rank branch matches, so until this is called only the viewer's
		// own posts get a delete control and none get a pin control.
		this.degree = degree;
	}
	
	//设置点击删除帖子监听器
	public void setOnClickDeleteListener(OnClickListener deleteListener){
		this.deleteListener = deleteListener;
	}
	//设置点击置顶的监听器
	public void setOnClickTopListener(OnClickListener topListener){
		this.topListener = topListener;
	}
}
