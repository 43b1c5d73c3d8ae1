/*
 * Non-instantiable holder of int constants, each equal to a bundled drawable's resource id; the
 * private constructor keeps the class a namespace of static fields only.
 */
package com.selbebex.kelu.resource;

import com.selbebex.kelu.R;

/**
 * The emoji images bundled as drawables, one static field "emoji_<key>" holding the drawable id
 * per emoji key of assets/emoji.json; EmojiParser finds them by reflection. An emoji without a
 * field here comes from the emoji cache folder or is downloaded.
 */
public final class EmojiDrawable {

	public static final int emoji_1f604 = R.drawable.emoji_1f604;
	public static final int emoji_1f60d = R.drawable.emoji_1f60d;
	public static final int emoji_1f622 = R.drawable.emoji_1f622;
	public static final int emoji_1f44d = R.drawable.emoji_1f44d;

	private EmojiDrawable() {
	}
}
