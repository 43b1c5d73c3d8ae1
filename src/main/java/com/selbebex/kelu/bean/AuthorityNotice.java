/*
 * Notice that adds an integer degree and a from/to period, both stored as long values, to the id,
 * type, time and new flag it inherits from NoticeBO.
 */
package com.selbebex.kelu.bean;

public class AuthorityNotice extends NoticeBO {

	private static final long serialVersionUID = 4285358898553120307L;

	private int degree;
	private long periodFrom;
	private long periodTo;

	public int getDegree() {
		return degree;
	}

	public long getPeriodFrom() {
		return periodFrom;
	}

	public long getPeriodTo() {
		return periodTo;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public void setPeriodFrom(long periodFrom) {
		this.periodFrom = periodFrom;
	}

	public void setPeriodTo(long periodTo) {
		this.periodTo = periodTo;
	}

}
