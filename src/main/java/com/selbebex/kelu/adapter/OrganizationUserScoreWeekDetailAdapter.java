package com.selbebex.kelu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.WeekScoreBean;
import com.selbebex.kelu.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * One row per day of the week's score detail: the date and weekday, and the day's score text. A
 * day without score shows its description greyed; today is marked.
 */
public class OrganizationUserScoreWeekDetailAdapter extends BaseAdapter {
	Context context;
	private ArrayList<WeekScoreBean> scoreList;

	public OrganizationUserScoreWeekDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return scoreList == null ? 0 : scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreList == null ? null : scoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.organization_user_score_week_detail_item, parent, false);
			holder.dateView = (TextView) convertView.findViewById(R.id.organization_user_score_week_detail_item_date_tv);
			holder.weekDayView = (TextView) convertView.findViewById(R.id.organization_user_score_week_detail_item_week_tv);
			holder.descView = (TextView) convertView.findViewById(R.id.organization_user_score_week_detail_item_desc_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeekScoreBean weekScore = scoreList.get(position);
		if (weekScore != null) {
			Date date = new Date(weekScore.getPostTime());
			holder.dateView.setText(DateUtils.toString(date, DateUtils.DATE_FORMAT_MD_POINT));
			if (weekScore.getIsToday() == 1) {
				holder.weekDayView.setText(R.string.organization_user_score_week_detail_today);
			} else {
				holder.weekDayView.setText(DateUtils.toWeekDay(date));
			}
			holder.descView.setText(weekScore.getScoreDesc());
			holder.descView.setEnabled(weekScore.isScore());
		}
		return convertView;
	}

	public void setScoreList(ArrayList<WeekScoreBean> scoreList) {
		this.scoreList = scoreList;
	}

	static class ViewHolder {
		TextView dateView;
		TextView weekDayView;
		TextView descView;
	}
}
