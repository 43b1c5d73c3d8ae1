/*
 * Recommendation entry that adds a list of zone beans to the recommended user.
 */
package com.selbebex.kelu.bean;

import java.util.ArrayList;

public class Stranger extends RecommendItem {

	private static final long serialVersionUID = 5244444104781980169L;
	private ArrayList<ZoneInfoBean> zoneBOList;

	public ArrayList<ZoneInfoBean> getZoneBOList() {
		return zoneBOList;
	}

	public void setZoneBOList(ArrayList<ZoneInfoBean> zoneBOList) {
		this.zoneBOList = zoneBOList;
	}

}
