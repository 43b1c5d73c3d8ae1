/*
 * Draws the ranking, distribution and core-member parts of the organization detail once
 * OrganizationDetailParseTask has stored the influence values and core-member list on the
 * activity. The rank text and arrow come from rankingType, and the distribution texts from
 * orgLevel, orgRank, lastUpdateTime, lastUpdateTag and lastSyncTime. Core members are placed into
 * three slots by degree before going to the grid adapter. Each core member's user info is also put
 * into coreMemberUserMap by uid.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.MemberScore;
import com.selbebex.kelu.bean.UserInfo2;

import java.util.ArrayList;
import java.util.Iterator;

class UpdateRankingAndInfluenceView implements Runnable {
	final OrganizationDetailParseTask task;
	final int rankingType;
	final int rankingFluctuation;

	UpdateRankingAndInfluenceView(OrganizationDetailParseTask parseTask, int type, int fluctuation) {
		task = parseTask;
		rankingType = type;
		rankingFluctuation = fluctuation;
	}

	@Override
	public void run() {
		// Type 0 and any unknown type show the default text with no arrow, and type 1 shows the
		// unchanged icon. Types 2 and 3 put the absolute fluctuation into the up or down text,
		// e.g. type 3 with fluctuation -4 shows 4 with the down arrow.
		switch (rankingType) {
		case 0:
			this.task.owner.activity.rankDescTv.setText(task.owner.activity.getString(R.string.organization_rank_text1));
			this.task.owner.activity.rankDescIv.setVisibility(View.GONE);
			break;
		case 1:
			this.task.owner.activity.rankDescTv.setText(task.owner.activity.getString(R.string.organization_rank_text4));
			this.task.owner.activity.rankDescIv.setVisibility(View.VISIBLE);
			this.task.owner.activity.rankDescIv.setImageResource(R.drawable.organization_rank_nochange_icon);
			break;
		case 2:
			this.task.owner.activity.rankDescTv.setText(String.format(
					task.owner.activity.getString(R.string.organization_rank_text2),
					new Object[] { String.valueOf(Math.abs(this.rankingFluctuation)) }));
			this.task.owner.activity.rankDescIv.setVisibility(View.VISIBLE);
			this.task.owner.activity.rankDescIv.setImageResource(R.drawable.organization_rank_up_icon);
			break;
		case 3:
			this.task.owner.activity.rankDescTv.setText(String.format(
					task.owner.activity.getString(R.string.organization_rank_text3),
					new Object[] { String.valueOf(Math.abs(this.rankingFluctuation)) }));
			this.task.owner.activity.rankDescIv.setVisibility(View.VISIBLE);
			this.task.owner.activity.rankDescIv.setImageResource(R.drawable.organization_rank_down_icon);
			break;
		default:
			this.task.owner.activity.rankDescTv.setText(task.owner.activity.getString(R.string.organization_rank_text1));
			this.task.owner.activity.rankDescIv.setVisibility(View.GONE);
		}
		// The internal text takes orgLevel then orgRank as its two arguments, and the zone-count
		// text takes lastUpdateTime.
		this.task.owner.activity.distributionInternalDescTv.setText(String.format(
				task.owner.activity.getString(R.string.organization_detail_distribution_internal_text),
				new Object[] { String.valueOf(this.task.owner.activity.orgLevel),
						String.valueOf(this.task.owner.activity.orgRank) }));
		this.task.owner.activity.distributionInternalZoneCountTv.setText(String.format(
				task.owner.activity.getString(R.string.organization_detail_distribution_zone_count_text),
				new Object[] { String.valueOf(this.task.owner.activity.lastUpdateTime) }));
		// The abroad block appears only when lastUpdateTag, read from the country field, is
		// non-empty; its zone count comes from lastSyncTime.
		if ((this.task.owner.activity.lastUpdateTag != null) && (!"".equals(this.task.owner.activity.lastUpdateTag))) {
			this.task.owner.activity.distributionAbroadLl.setVisibility(View.VISIBLE);
			this.task.owner.activity.distributionAbroadZoneCountTv
					.setText(String.format(
							task.owner.activity.getString(R.string.organization_detail_distribution_zone_count_text),
							new Object[] { String.valueOf(this.task.owner.activity.lastSyncTime) }));
			this.task.owner.activity.distributionAbroadDescTv.setText(this.task.owner.activity.lastUpdateTag);
		} else {
			this.task.owner.activity.distributionAbroadLl.setVisibility(View.GONE);
		}
		// three placeholder slots; core members are inserted by their degree
		ArrayList rankedMembers = new ArrayList();
		rankedMembers.add(null);
		rankedMembers.add(null);
		rankedMembers.add(null);
		// Each member of degree 1 to 3 takes the slot of its degree, in whatever order the server
		// lists them. Other degrees are not placed.
		if ((this.task.owner.activity.coreMemberUserList != null) && (this.task.owner.activity.coreMemberUserList.size() > 0)) {
			Iterator rankedIterator = this.task.owner.activity.coreMemberUserList.iterator();
			while (rankedIterator.hasNext()) {
				MemberScore memberScore = (MemberScore) rankedIterator.next();
				int degree = memberScore.getDegree();
				if (degree > 0 && degree <= 3) {
					// For example, degrees 2, 1 and 5 fill the slots as [degree 1, degree 2,
					// null]; with two members of the same degree, the later one wins.
					rankedMembers.set(degree - 1, memberScore);
				}
				UserInfo2 coreMember = memberScore.getCoreMember();
				// Every member, placed or not, goes into the map; a repeated uid replaces the
				// earlier entry.
				this.task.owner.activity.coreMemberUserMap.put(coreMember.getUid(), coreMember);
			}
		}
		// The three slots go to the adapter; null slots stay as empty cells.
		this.task.owner.activity.coreStaffList.addAll(rankedMembers.subList(0, 3));
		// coreStaffList is appended to here, not cleared, so any entries it already held stay
		// ahead of the three slots.
		this.task.owner.activity.coreMemberAdapter.setList(this.task.owner.activity.coreStaffList);
		this.task.owner.activity.coreMemberAdapter.notifyDataSetChanged();
		this.task.owner.activity.coreMembersNoneTv.setVisibility(View.GONE);
		this.task.owner.activity.coreMembersGridView.setVisibility(View.VISIBLE);
		Iterator memberIterator = this.task.owner.activity.coreMemberUserList.iterator();
		while (memberIterator.hasNext()) {
			MemberScore memberScore = (MemberScore) memberIterator.next();
			UserInfo2 coreMember = memberScore.getCoreMember();
			this.task.owner.activity.coreMemberUserMap.put(coreMember.getUid(), coreMember);
		}
	}
}
