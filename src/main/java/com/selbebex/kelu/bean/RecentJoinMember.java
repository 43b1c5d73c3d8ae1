/*
 * Pairs a member's user record with a join interval, and bases equality and hashing on the user's
 * uid alone, so collections of recent members keep one entry per uid.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class RecentJoinMember implements Serializable {

	private static final long serialVersionUID = -5792445006063218087L;
	private UserInfo2 organizationMember;
	/**
	 * Left out of equals and hashCode: two entries for uid 42 with different intervals are equal,
	 * and a HashSet keeps only the first one added.
	 */
	private long joinInterval;

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof, so a subclass instance never equals a RecentJoinMember.
		if (getClass() != obj.getClass())
			return false;
		RecentJoinMember other = (RecentJoinMember) obj;
		// Members with a null user never equal anything, not even the same instance reached
		// through a different reference, because the earlier this == obj check is the only way to
		// match.
		if (organizationMember == null || other.organizationMember == null) {
			return false;
		} else if (organizationMember.getUid() != other.organizationMember
				.getUid())
			return false;
		// Reached only when both uids match, whatever the join intervals are.
		return true;
	}

	public long getJoinInterval() {
		return joinInterval;
	}

	public UserInfo2 getOrganizationMember() {
		return organizationMember;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the uid as the hash when it is positive. A null user or a uid of zero or below
		// hashes to 1, so such members all share one bucket.
		return (organizationMember != null && organizationMember.getUid() > 0) ? organizationMember
				.getUid() : 1;
	}

	public void setJoinInterval(long joinInterval) {
		this.joinInterval = joinInterval;
	}

	public void setOrganizationMember(UserInfo2 userInfoBO) {
		this.organizationMember = userInfoBO;
	}

}
