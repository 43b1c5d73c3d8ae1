/*
 * Supplies top-post rows, each showing the post's content text, a divider on all but the last row,
 * and a TopPostItemClickListener built from this adapter and that row's post. The adapter holds
 * the caller's list by reference and reads it on every getCount, getItem and getView call.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationPost;

import java.util.ArrayList;

/**
 * Plain list of top posts; a null list is treated as empty.
 */
public class TopPostListAdapter extends BaseAdapter {

	Context context;
	private ArrayList<OrganizationPost> postList;

	public TopPostListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return postList != null ? postList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return postList != null ? postList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	public ArrayList<OrganizationPost> getTopPostList() {
		return postList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopPostViewHolder holder;
		if (convertView == null) {
			holder = new TopPostViewHolder();
			// Inflating against parent without attaching keeps the parent's layout params; the
			// list view adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.organization_hall_top_post_list_item, parent, false);
			holder.contentView = (TextView) convertView.findViewById(R.id.organization_hall_top_post_list_item_content_tv);
			holder.dividerView = convertView.findViewById(R.id.organization_hall_top_post_list_item_divider_view);
			
			convertView.setTag(holder);
		} else {
			// Recycled rows carry the holder set on their tag when first inflated.
			holder = (TopPostViewHolder) convertView.getTag();
		}

		if (postList != null) {
			// Only the last row hides its divider.
			if (position == postList.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			
			OrganizationPost pbo = postList.get(position);
			if (pbo != null) {
				holder.contentView.setText(pbo.getContent());
			}
			// The listener is attached even when the post is null, and its click would then fail
			// on post.getId().
			convertView.setOnClickListener(new TopPostItemClickListener(this, pbo));
		}
		return convertView;
	}
	
	class TopPostViewHolder {
		TextView contentView;
		View dividerView;
	}

	/**
	 * Only swaps the reference; notifyDataSetChanged is not called here.
	 */
	public void setTopPostList(ArrayList<OrganizationPost> postList) {
		this.postList = postList;
	}

}
