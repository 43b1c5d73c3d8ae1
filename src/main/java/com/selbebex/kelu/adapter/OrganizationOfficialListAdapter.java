/*
 * Feeds a list view with organization rows from a list handed over by setOrganizationBOList. Each
 * row shows avatar, name, member count and an HTML description, hides its divider on the last row,
 * and opens the detail screen on tap through OrganizationItemClickListener. Inflated rows are
 * reused through a ViewHolder kept in the view tag. The setter does not notify the list, so the
 * caller must call notifyDataSetChanged after replacing the data.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class OrganizationOfficialListAdapter extends BaseAdapter{
	Context context;
	private ArrayList<OrganizationInfo> organizationBOList;
	
	public OrganizationOfficialListAdapter(Context context){
		this.context = context;
	}
	

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return organizationBOList==null?0:organizationBOList.size();
	}

	@Override
	public Object getItem(int position) {
		return organizationBOList==null?null:organizationBOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated against the parent without attaching, and their child lookups are
		// cached in the tag so recycled rows skip findViewById.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.organization_official_list_item, parent,false);
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.organization_main_list_item_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_org_name);
			holder.membersCountView = (TextView) convertView.findViewById(R.id.tv_org_members_count);
			holder.introView = (TextView) convertView.findViewById(R.id.tv_org_introduce);
			holder.dividerView = convertView.findViewById(R.id.organization_official_list_item_divider);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(organizationBOList!=null){
			// The else branch is needed because a recycled view may come from the last row with
			// its divider hidden.
			if(position == organizationBOList.size() - 1){
				holder.dividerView.setVisibility(View.GONE);
			}else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			OrganizationInfo organizationBO = organizationBOList.get(position);
			if(organizationBO!=null){
				holder.imageView.setImageURI(StringUtils.safeUri(organizationBO.getAvatarSmall()));
				holder.nameView.setText(organizationBO.getName());
				// The member count is placed into the resource's format pattern.
				holder.membersCountView.setText(String.format(context.getString(R.string.organization_members_count),
						organizationBO.getUserCount()));
				String result = context.getString(R.string.apply_organization_list_item_desc_text);
				String descString = String.format(
						result,organizationBO.getDescription());
				// The description is wrapped in a resource pattern and parsed as HTML, so markup
				// in it is rendered.
				holder.introView.setText(Html.fromHtml(descString));
				//组织列表项监听器
				convertView.setOnClickListener(new OrganizationItemClickListener(this, organizationBO));
			}
		}
		return convertView;
	}
	
	public void setOrganizationBOList(ArrayList<OrganizationInfo> organizationBOList) {
		this.organizationBOList = organizationBOList;
	}
	
	static class ViewHolder{
		SimpleDraweeView imageView;
		TextView nameView;
		TextView membersCountView;
		TextView introView;
		View dividerView;
	}
	
}
