/*
 * Holds styleable attribute arrays grouped in nested classes by view family, for views to hand to
 * obtainStyledAttributes when reading their XML attributes.
 */
package com.selbebex.kelu;

/**
 * Attribute sets that views read with obtainStyledAttributes, by the view they belong to.
 */
public final class AttrIds {

	public static final class EmojiStyleable {
		/**
		 * Index 0: the emoji size in dp (a float), shared by EmojiTextView and EmojiEditText.
		 */
		public static final int[] EmojiTextView = R.styleable.EmojiTextView;
	}
}
