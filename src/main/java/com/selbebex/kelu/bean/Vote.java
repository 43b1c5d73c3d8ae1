/*
 * Holds a two-sided vote: support counts for the left and right sides, a myVote value, one image
 * for each side, and two flags recording whether a vote was cast and whether the voters list is
 * loading. No method here keeps the counts, myVote and the flags consistent with each other. A
 * caller recording a vote must update the matching count, myVote and doVoted itself.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class Vote implements Serializable {

	private static final long serialVersionUID = 6822496982477400334L;

	private int leftSupportedPeople;

	private int rightSupportedPeople;

	private int myVote;

	/**
	 * Each side's image is a VoteImage, which adds no fields to FootprintImageInfo.
	 */
	private VoteImage footprintVoteLeftImageBO;

	private VoteImage footprintVoteRightImageBO;

	private boolean doVoted;

	private boolean loadingVotedPeoples;

	public VoteImage getFootprintVoteLeftImageBO() {
		return footprintVoteLeftImageBO;
	}

	public VoteImage getFootprintVoteRightImageBO() {
		return footprintVoteRightImageBO;
	}

	public int getLeftSupportedPeople() {
		return leftSupportedPeople;
	}

	public int getMyVote() {
		return myVote;
	}

	public int getRightSupportedPeople() {
		return rightSupportedPeople;
	}

	public boolean isDoVoted() {
		return doVoted;
	}

	public boolean isLoadingVotedPeoples() {
		return loadingVotedPeoples;
	}

	public void setDoVoted(boolean doVoted) {
		this.doVoted = doVoted;
	}

	public void setFootprintVoteLeftImageBO(VoteImage footprintVoteLeftImageBO) {
		this.footprintVoteLeftImageBO = footprintVoteLeftImageBO;
	}

	public void setFootprintVoteRightImageBO(VoteImage footprintVoteRightImageBO) {
		this.footprintVoteRightImageBO = footprintVoteRightImageBO;
	}

	public void setLeftSupportedPeople(int leftSupportedPeople) {
		this.leftSupportedPeople = leftSupportedPeople;
	}

	public void setLoadingVotedPeoples(boolean loadingVotedPeoples) {
		this.loadingVotedPeoples = loadingVotedPeoples;
	}

	public void setMyVote(int myVote) {
		this.myVote = myVote;
	}

	public void setRightSupportedPeople(int rightSupportedPeople) {
		this.rightSupportedPeople = rightSupportedPeople;
	}
}
