// Stub (small working replacement): the music SDK's Base64 codec, over android.util.Base64.
package com.selvanix.core.util;

import android.util.Base64;

public class Base64Codec {

	public static byte[] decode(String str, int flags) {
		return Base64.decode(str, flags);
	}

	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
