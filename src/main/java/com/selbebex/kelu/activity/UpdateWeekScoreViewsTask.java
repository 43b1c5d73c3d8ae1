package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.DateUtils;

import java.util.Date;

/**
 * Runs on the UI thread and copies the week, history and today score fields of
 * owner.callback.activity into their views, then shows the detail list in place of titleTv.
 */
class UpdateWeekScoreViewsTask implements Runnable{

	final ParseScoreRunnable owner;

	UpdateWeekScoreViewsTask(ParseScoreRunnable parent){
		owner = parent;
	}
	public void run() {
		owner.callback.activity.titleTv.setVisibility(View.GONE);
		owner.callback.activity.detailListView
				.setVisibility(View.VISIBLE);
		// 更新周分数相关ui
		Date weekDate = new Date(
				owner.callback.activity.weekStartMillis);
		String dateContent = DateUtils.toString(weekDate,
				DateUtils.DATE_FORMAT_MD_POINT);
		owner.callback.activity.weekScores.setText(dateContent);
		String weekDay = DateUtils.toWeekDay(weekDate);
		owner.callback.activity.organizationId.setText(weekDay);
		// Integer division into units of ten thousand, so 123456 gives 12; only values of 10000 or
		// more switch to the ten-thousand label.
		long weekScoreWan = owner.callback.activity.weekScore / 10000L;
		// Below 10000 the raw score is shown as is, e.g. 9876 stays "9876".
		if (weekScoreWan == 0) {
			owner.callback.activity.loaded
					.setText(owner.callback.activity
							.getString(R.string.organization_user_score_week_score_text,
									String.valueOf(owner.callback.activity.weekScore)));
		} else {
			// 当用户持有积分超过9999万分时,显示为9999万
			weekScoreWan = weekScoreWan > 9999L ? 9999L
					: weekScoreWan;
			// Capped at 9999 just above, so a score of 150000000 still shows as 9999 in
			// ten-thousand units.
			String lableWan = owner.callback.activity
					.getString(R.string.str_ten_thousand,
							String.valueOf(weekScoreWan));
			owner.callback.activity.loaded
					.setText(owner.callback.activity
							.getString(R.string.organization_user_score_week_score_text,
									String.valueOf(lableWan)));
		}
		owner.callback.activity.adapter.setText(String
				.valueOf(owner.callback.activity.historyScore
						+ owner.callback.activity.todayScore));
		// 更新历史分数相关ui
		if (owner.callback.activity.historyScore > 999L) {
			owner.callback.activity.historicalScoreTv
					.setText(owner.callback.activity
							.getString(
									R.string.organization_user_score_historical_score,
									owner.callback.activity
											.getString(R.string.organization_detail_score_more_count)));
		} else {
			owner.callback.activity.historicalScoreTv
					.setText(owner.callback.activity
							.getString(
									R.string.organization_user_score_historical_score,
									String.valueOf(owner.callback.activity.historyScore)));
		}
		owner.callback.activity.historicalFootprintTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_footprint_count,
								String.valueOf(owner.callback.activity.historyFootprintCount)));
		owner.callback.activity.historicalLikeTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_like_count,
								String.valueOf(owner.callback.activity.historyLikeCount)));
		owner.callback.activity.historicalLikedTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_liked_count,
								String.valueOf(owner.callback.activity.historyLikedCount)));
		owner.callback.activity.historicalReplyTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_reply_count,
								String.valueOf(owner.callback.activity.historyReplyCount)));
		owner.callback.activity.historicalRepliedTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_replied_count,
								String.valueOf(owner.callback.activity.historyRepliedCount)));
		// 更新今天分数相关ui
		if (owner.callback.activity.todayScore > 999L) {
			owner.callback.activity.todayScoreTv
					.setText(owner.callback.activity
							.getString(
									R.string.organization_user_score_today_score,
									owner.callback.activity
											.getString(R.string.organization_detail_score_more_count)));
		} else {
			// The cast binds before the division, so the value is truncated to int and then
			// divided by 10: 57 shows as 5. A score over 999 never reaches this branch.
			owner.callback.activity.todayScoreTv
					.setText(owner.callback.activity
							.getString(
									R.string.organization_user_score_today_score,
									String.valueOf((int) owner.callback.activity.todayScore / 10)));
		}
		owner.callback.activity.todayFootprintTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_today_footprint_count,
								String.valueOf(owner.callback.activity.todayFootprintCount)));
		owner.callback.activity.todayLikeTv.setText(owner.callback.activity
				.getString(
						R.string.organization_user_score_today_like_count,
						String.valueOf(owner.callback.activity.todayLikeCount)));
		owner.callback.activity.todayLikedTv.setText(owner.callback.activity
				.getString(
						R.string.organization_user_score_today_liked_count,
						String.valueOf(owner.callback.activity.todayLikedCount)));
		owner.callback.activity.todayReplyTv.setText(owner.callback.activity
				.getString(
						R.string.organization_user_score_today_reply_count,
						String.valueOf(owner.callback.activity.todayReplyCount)));
		owner.callback.activity.todayRepliedTv.setText(owner.callback.activity
				.getString(
						R.string.organization_user_score_today_replied_count,
						String.valueOf(owner.callback.activity.todayRepliedCount)));
	}
	}
