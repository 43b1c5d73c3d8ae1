package com.selbebex.kelu.resource;

import com.selbebex.kelu.R;

/**
 * Attribute sets of the app's custom widgets.
 */
public final class Styleable {

	/**
	 * 0 background colour, 1 progress colour, 2 background stroke width, 3 progress stroke width,
	 * 4 diameter.
	 */
	public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
}
