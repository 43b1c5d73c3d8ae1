/*
 * Shows organization search results with the first keyword match in each name colored red, plus
 * the avatar and an HTML description; tapping a row goes to OrganizationSearchResultClickListener.
 * The caller feeds it through setKeyword and setOrganizationBOList, and the keyword must be set
 * before any row with data is drawn, since getView reads it without a null check. Inflated rows
 * are reused through a ViewHolder kept in the view tag.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import java.util.Locale;

/**
 * 组织搜索结果列表的适配器
 */
public class OrganizationSearchResultAdapter extends BaseAdapter{
	/**
	 * 组织列表视图所处的Context
	 */
	Context context;
	/**
	 * 接收查询数据
	 */
	private ArrayList<OrganizationInfo> organizationBOList;
	/**
	 * 搜索关键字
	 */
	private String keyword; 
	
	/**
	 * 构造函数
	 * @param context
	 */
	public OrganizationSearchResultAdapter(Context context){
		this.context = context;
	}
	

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before results arrive.
		return organizationBOList==null?0:organizationBOList.size();
	}

	@Override
	public Object getItem(int position) {
		return organizationBOList==null?null:organizationBOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when results are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child lookups are cached in the tag so recycled rows skip findViewById.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.organization_search_result_list_item, parent,false);
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.organization_search_result_list_item_avatar_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.organization_search_result_list_item_name_tv);
			holder.introView = (TextView) convertView.findViewById(R.id.organization_search_result_list_item_intro_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(organizationBOList!=null){
			OrganizationInfo organizationBO = organizationBOList.get(position);
			if(organizationBO!=null){
				holder.imageView.setImageURI(StringUtils.safeUri(organizationBO.getAvatarSmall()));
				ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
						context.getResources().getColor(R.color.red));
				SpannableStringBuilder builder = new SpannableStringBuilder(organizationBO.getName());
				// Matching ignores case: the name is upper-cased with the China locale and the
				// keyword with the default locale, and only the first hit is colored. Example:
				// name "Abc Club" with keyword "club" starts at 4 and colors 4 characters.
				int highlightStart = organizationBO.getName().toUpperCase(Locale.CHINA).indexOf(keyword.toUpperCase());
				// Without a match the plain name is set, so a recycled row does not keep an
				// earlier highlight.
				if (highlightStart != -1) {
					// 设置高亮样式
					builder.setSpan(highlightSpan, highlightStart, highlightStart + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.nameView.setText(builder);
				} else {
					holder.nameView.setText(organizationBO.getName());
				}
				String result = context.getString(R.string.apply_organization_list_item_desc_text);
				String descString = String.format(
						result,organizationBO.getDescription());
				// The description is wrapped in a resource pattern and parsed as HTML.
				holder.introView.setText(Html.fromHtml(descString));
				//组织列表项监听器
				convertView.setOnClickListener(new OrganizationSearchResultClickListener(this, organizationBO));
			}
		}
		return convertView;
	}
	
	/**
	 * 设置关键字
	 * @param keyword
	 */
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
	
	/**
	 * 设置查询的数据
	 * @param organizationBOList
	 */
	public void setOrganizationBOList(ArrayList<OrganizationInfo> organizationBOList) {
		this.organizationBOList = organizationBOList;
	}
	
	static class ViewHolder{
		SimpleDraweeView imageView;//头像
		TextView nameView;//组织名称
		TextView introView;//组织简介
	}
	
}
