package com.selbebex.kelu.resource;

/**
 * The emoji images bundled as drawables, one static field "emoji_<key>" holding the drawable id
 * per emoji key; EmojiParser finds them by reflection. This build bundles none, so every emoji
 * image comes from the emoji cache folder or is downloaded.
 */
public final class EmojiDrawable {

	private EmojiDrawable() {
	}
}
