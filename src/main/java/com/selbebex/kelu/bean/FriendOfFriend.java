/*
 * Recommendation entry that adds one integer count to the recommended user.
 */
package com.selbebex.kelu.bean;

public class FriendOfFriend extends RecommendItem{
	
	private static final long serialVersionUID = 4578748466222720332L;
	private int num;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
	
}
