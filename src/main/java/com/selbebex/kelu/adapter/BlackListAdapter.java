/*
 * Feeds a list of blocked user ids to a ListView, one row per id. For each row, getView recycles
 * or inflates the row layout, looks the id up in the UserManager instance to get a UserInfo2,
 * fills in the avatar and nickname, and attaches a click listener built from that user. The id
 * list comes from setBlackUidList and is read again on every bind.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class BlackListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; setBlackUidList does not call notifyDataSetChanged, so the
	 * caller must call it for new ids to show.
	 */
	private ArrayList<Integer> blackUidList;
	
	Activity activity;
	
	private UserManager userDb;
	
	public BlackListAdapter(Activity activity) {
		
		this.activity = activity;
		
		userDb = UserManager.getInstance(activity.getApplicationContext());
		
	}
	
	@Override
	public int getCount() {
		return blackUidList != null ? blackUidList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return blackUidList != null ? blackUidList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BlackListViewHolder holder;
		
		// Only a new row is inflated and has its child views found; a recycled row gets its holder
		// back from the tag, which skips the findViewById calls.
		if(convertView == null) {
			
			
			convertView = LayoutInflater.from(activity).inflate(R.layout.black_list_item, null);
			
			holder = new BlackListViewHolder();
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.black_list_item_avatar_img);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.black_list_item_nickname_tv);
			
			convertView.setTag(holder);
			
		} else {
			holder = (BlackListViewHolder) convertView.getTag();
		}
		
		// No null check on the list: the ListView asks only for positions below getCount, and
		// getCount returns 0 while the list is null.
		int uid = blackUidList.get(position);
		
		UserInfo2 blackUser = userDb.getUserById(uid);
		
		if(blackUser != null) {
			
			// 头像
			holder.avatarImage.setImageURI(StringUtils.safeUri(blackUser.getAvatarNormal()));
			
			// 用户nickname
			holder.nicknameText.setText(blackUser.getNickname());
			
		}
		
		// The listener is built even when no user was found for the id, so in that case it
		// receives null.
		convertView.setOnClickListener(new BlackListUserHomeClickListener(this, blackUser));
		
		return convertView;
	}


	static class BlackListViewHolder {
		/** 头像 */
		SimpleDraweeView avatarImage;
		
		/** 用户nickname */
		TextView nicknameText;
	}

	public void setBlackUidList(ArrayList<Integer> blackUidList) {
		this.blackUidList = blackUidList;
	}

}
