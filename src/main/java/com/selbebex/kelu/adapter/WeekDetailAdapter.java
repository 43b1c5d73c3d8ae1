/*
 * Renders WeekScoreBean entries as rows of a weekly score list. On each bind, the entry's postTime
 * becomes a Date. The isToday code then decides whether the row shows a single weekday label or a
 * separate layout with the weekday and month-day. Finally the row shows either the score text or
 * the no-score text, filled with the entry's scoreDesc. The list is set through setScoreList and
 * read back through getScoreList without copying.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.WeekScoreBean;
import com.selbebex.kelu.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class WeekDetailAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<WeekScoreBean> scoreList;

	public WeekDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return scoreList != null ? scoreList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return scoreList != null ? scoreList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeekScoreViewHolder holder;
		// Views are found only when a row is first inflated; the holder is stored in the tag and
		// reused after that.
		if (convertView == null) {
			 convertView = LayoutInflater.from(context).inflate(R.layout.organization_user_score_week_detail_list_item, null);
			 holder = new WeekScoreViewHolder();
			// 日期
			 holder.dateText = (TextView) convertView
					.findViewById(R.id.organization_user_score_week_detail_list_item_date_tv);
			// 今日
			 holder.todayLayout = (LinearLayout) convertView
					.findViewById(R.id.organization_user_score_week_detail_list_item_today_ll);
			// 几月
			 holder.todayMonthText = (TextView) convertView
					.findViewById(R.id.organization_user_score_week_detail_list_item_today_month_tv);
			// 星期几
			 holder.todayWeekText = (TextView) convertView
					.findViewById(R.id.organization_user_score_week_detail_list_item_today_week_tv);
			// 分数
			 holder.scoreText = (TextView) convertView
					.findViewById(R.id.organization_user_score_week_detail_list_item_score_tv);
			// 没有分数
			 holder.noScoreText = (TextView) convertView
			 .findViewById(R.id.organization_user_score_week_detail_list_item_no_score_tv);
			
			 convertView.setTag(holder);
		} else {
			holder = (WeekScoreViewHolder) convertView.getTag();
		}
		
		WeekScoreBean score = scoreList.get(position);
		if(score != null) {
			
			long postTime = score.getPostTime();
			String scoreDesc = score.getScoreDesc();
			
			// postTime is passed straight to the Date constructor, which takes epoch milliseconds.
			Date date = new Date(postTime);
			
			int isToday = score.getIsToday();
			boolean isScore = score.isScore();
			// Codes -1 and 1 show dateText with the weekday and hide todayLayout, and differ only
			// in dateText's color. Code 0 hides dateText, shows todayLayout with the weekday and
			// the month-day in DATE_FORMAT_MD_POINT, and gives the score its accent color. A code
			// outside these three changes none of these views. The colors use the #AARRGGBB form,
			// so #33000000 is black at low opacity.
			switch(isToday) {
				case -1:
					holder.dateText.setVisibility(View.VISIBLE);
					holder.dateText.setTextColor(Color.parseColor("#33000000"));
					holder.todayLayout.setVisibility(View.GONE);
					holder.scoreText.setTextColor(Color.parseColor("#33000000"));
					// 星期几
					holder.dateText.setText(DateUtils.toWeekDay(date));
					break;
				case 0:
					holder.dateText.setVisibility(View.GONE);
					holder.todayLayout.setVisibility(View.VISIBLE);
					holder.scoreText.setTextColor(Color.parseColor("#1ea7bb"));
					// 星期几
					holder.todayWeekText.setText(DateUtils.toWeekDay(date));
					// 几月
					holder.todayMonthText.setText(DateUtils.toString(date, DateUtils.DATE_FORMAT_MD_POINT));
					break;
				case 1:
					holder.dateText.setVisibility(View.VISIBLE);
					holder.dateText.setTextColor(Color.parseColor("#ffffff"));
					holder.todayLayout.setVisibility(View.GONE);
					holder.scoreText.setTextColor(Color.parseColor("#33000000"));
					// 星期几
					holder.dateText.setText(DateUtils.toWeekDay(date));
					break;
			}
			
			// Both branches set the visibility of both views, so on a bound row only one of the
			// score and no-score labels shows; scoreDesc fills whichever one is visible.
			if(isScore) {
				holder.scoreText.setVisibility(View.VISIBLE);
				holder.noScoreText.setVisibility(View.GONE);
				holder.scoreText.setText(scoreDesc);
			} else {
				holder.scoreText.setVisibility(View.GONE);
				holder.noScoreText.setVisibility(View.VISIBLE);
				holder.noScoreText.setText(scoreDesc);
			}
		}
		
		return convertView;
	}

	class WeekScoreViewHolder {

		/** 日期 */
		TextView dateText;

		/** 今日布局 */
		LinearLayout todayLayout;

		/** 几月 */
		TextView todayMonthText;

		/** 星期几 */
		TextView todayWeekText;

		/** 分数 */
		TextView scoreText;

		/** 没有分数 */
		TextView noScoreText;
	}

	/**
	 * Returns the list the adapter holds, not a copy.
	 */
	public ArrayList<WeekScoreBean> getScoreList() {
		return scoreList;
	}

	public void setScoreList(ArrayList<WeekScoreBean> scoreList) {
		this.scoreList = scoreList;
	}

}
