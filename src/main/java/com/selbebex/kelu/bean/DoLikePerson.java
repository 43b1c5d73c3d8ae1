/*
 * Recommendation entry that adds an integer count and a double area to the recommended user held
 * by RecommendItem.
 */
package com.selbebex.kelu.bean;

public class DoLikePerson extends RecommendItem{

	private static final long serialVersionUID = -856853607882741003L;

	private int num;
	private double area;
	
	public double getArea() {
		return area;
	}
	public int getNum() {
		return num;
	}
	public void setArea(double area) {
		this.area = area;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	
}
