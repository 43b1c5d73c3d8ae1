/*
 * Fills the score screen of owner.callback.activity from that activity's numeric fields, reached
 * through the ParseScoreRunnable that created this task. Each text view gets a formatted string
 * resource with the matching field converted to text, so all fields must be set before this runs.
 * Large values are shortened: the week score to a ten-thousands figure, and the historical and
 * today scores above 999 to a fixed resource text. myScoreTv shows historicalScore plus
 * todayScore.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.DateUtils;

import java.util.Date;

/**
 * Runs on the UI thread and copies the week, history and today score fields of
 * owner.callback.activity into their views, then shows the score layout in place of the task-doing view.
 */
class UpdateWeekScoreViewsTask implements Runnable{

	final ParseScoreRunnable owner;

	UpdateWeekScoreViewsTask(ParseScoreRunnable parent){
		owner = parent;
	}
	public void run() {
		owner.callback.activity.taskDoingView.setVisibility(View.GONE);
		owner.callback.activity.scoreLayout
				.setVisibility(View.VISIBLE);
		// 更新周分数相关ui
		Date weekDate = new Date(
				owner.callback.activity.totalScore);
		// new Date(long) reads totalScore as milliseconds since the epoch, and both the
		// DATE_FORMAT_MD_POINT text and the weekday label come from that instant.
		String dateContent = DateUtils.toString(weekDate,
				DateUtils.DATE_FORMAT_MD_POINT);
		owner.callback.activity.timeDateTv.setText(dateContent);
		String weekDay = DateUtils.toWeekDay(weekDate);
		owner.callback.activity.timeWeekTv.setText(weekDay);
		// Integer division by 10000 truncates: a weekScore of 9999 gives 0 and is shown in full,
		// while 25000 gives 2 and goes through str_ten_thousand.
		long weekScoreWan = owner.callback.activity.weekScore / 10000L;
		if (weekScoreWan == 0) {
			owner.callback.activity.weekScoreTv
					.setText(owner.callback.activity
							.getString(R.string.organization_user_score_week_score_text,
									String.valueOf(owner.callback.activity.weekScore)));
		} else {
			// 当用户持有积分超过9999万分时,显示为9999万
			weekScoreWan = weekScoreWan > 9999L ? 9999L
					: weekScoreWan;
			// The cap applies after the division, so a weekScore of 123,450,000 gives 12345 and is
			// shown as 9999, keeping the figure to at most four digits.
			String lableWan = owner.callback.activity
					.getString(R.string.str_ten_thousand,
							String.valueOf(weekScoreWan));
			owner.callback.activity.weekScoreTv
					.setText(owner.callback.activity
							.getString(R.string.organization_user_score_week_score_text,
									String.valueOf(lableWan)));
		}
		// No cap applies here: historicalScore 1200 with todayScore 30 shows 1230, even though the
		// history line shows the more-count text.
		owner.callback.activity.myScoreTv.setText(String
				.valueOf(owner.callback.activity.historicalScore
						+ owner.callback.activity.todayScore));
		// 更新历史分数相关ui
		if (owner.callback.activity.historicalScore > 999L) {
			// The test is strictly greater than 999, so 999 still prints as a number and 1000
			// switches to the organization_detail_score_more_count text.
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
									String.valueOf(owner.callback.activity.historicalScore)));
		}
		// The five historical counters from here on are printed as-is with String.valueOf, with no
		// threshold like the score above.
		owner.callback.activity.historicalFootprintCountTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_footprint_count,
								String.valueOf(owner.callback.activity.historicalFootprintValue)));
		owner.callback.activity.historicalLikeCountTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_like_count,
								String.valueOf(owner.callback.activity.historicalLikeValue)));
		owner.callback.activity.historicalLikedCountTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_liked_count,
								String.valueOf(owner.callback.activity.historicalLikedValue)));
		owner.callback.activity.historicalReplyCountTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_reply_count,
								String.valueOf(owner.callback.activity.historicalReplyValue)));
		owner.callback.activity.historicalRepliedCountTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_historical_replied_count,
								String.valueOf(owner.callback.activity.historicalRepliedValue)));
		// 更新今天分数相关ui
		if (owner.callback.activity.todayScore > 999L) {
			// Same 999 threshold as the historical score, applied to todayScore.
			owner.callback.activity.todayScoreTv
					.setText(owner.callback.activity
							.getString(
									R.string.organization_user_score_today_score,
									owner.callback.activity
											.getString(R.string.organization_detail_score_more_count)));
		} else {
			// A score over 999 never reaches this branch.
			owner.callback.activity.todayScoreTv
					.setText(owner.callback.activity
							.getString(
									R.string.organization_user_score_today_score,
									String.valueOf(owner.callback.activity.todayScore)));
		}
		// Today's five counters mirror the historical ones, each formatted through its own
		// resource without any cap.
		owner.callback.activity.todayFootprintCountTv
				.setText(owner.callback.activity
						.getString(
								R.string.organization_user_score_today_footprint_count,
								String.valueOf(owner.callback.activity.todayFootprintValue)));
		owner.callback.activity.todayLikeCountTv.setText(owner.callback.activity
				.getString(
						R.string.organization_user_score_today_like_count,
						String.valueOf(owner.callback.activity.todayLikeValue)));
		owner.callback.activity.todayLikedCountTv.setText(owner.callback.activity
				.getString(
						R.string.organization_user_score_today_liked_count,
						String.valueOf(owner.callback.activity.todayLikedValue)));
		owner.callback.activity.todayReplyCountTv.setText(owner.callback.activity
				.getString(
						R.string.organization_user_score_today_reply_count,
						String.valueOf(owner.callback.activity.todayReplyValue)));
		owner.callback.activity.todayRepliedCountTv.setText(owner.callback.activity
				.getString(
						R.string.organization_user_score_today_replied_count,
						String.valueOf(owner.callback.activity.todayRepliedValue)));
	}
	}
