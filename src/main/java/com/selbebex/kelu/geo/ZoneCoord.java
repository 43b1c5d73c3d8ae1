/*
 * Immutable pair of long x and y compared by value, so two instances built from the same numbers
 * are equal, hash alike and find the same map entry.
 */
package com.selbebex.kelu.geo;

/**
 * 土地网格坐标：平面坐标除以土地宽、高后的格子编号，用作按格子缓存土地的键。
 */
public class ZoneCoord {

	private final long x;
	private final long y;

	public ZoneCoord(long x, long y) {
		this.x = x;
		this.y = y;
	}

	public long getX() {
		return x;
	}

	public long getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ZoneCoord)) {
			return false;
		}
		ZoneCoord other = (ZoneCoord) o;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		// Each long is folded to an int by xoring its high and low 32 bits, then x's fold is
		// multiplied by 31 and y's added; (1, 2) gives 1 * 31 + 2 = 33.
		return (int) (x ^ (x >>> 32)) * 31 + (int) (y ^ (y >>> 32));
	}

	@Override
	public String toString() {
		return "ZoneCoord(" + x + ", " + y + ")";
	}
}
