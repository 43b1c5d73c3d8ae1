/*
 * Serializable pairing of a UserInfo2 with a long total score and an int degree, set and read
 * through plain accessors with no link enforced between score and degree.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class MemberScore implements Serializable {

  private static final long serialVersionUID = -8765609153580241074L;
  private long totalScore;
  private int degree;
  private UserInfo2 coreMember;

  public UserInfo2 getCoreMember() {
    return coreMember;
  }

  public int getDegree() {
    return degree;
  }

  public long getTotalScore() {
    return totalScore;
  }

  public void setCoreMember(UserInfo2 coreMember) {
    this.coreMember = coreMember;
  }

  public void setDegree(int degree) {
    this.degree = degree;
  }

  public void setTotalScore(long totalScore) {
    this.totalScore = totalScore;
  }

}
