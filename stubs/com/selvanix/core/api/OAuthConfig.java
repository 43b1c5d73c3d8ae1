// Stub (small working replacement): the music SDK's signing and token-keeping interface, missing
// from the tree. com.selvanix.music.core.SdkOAuthConfig implements it.
package com.selvanix.core.api;

import android.content.Context;
import android.content.ContextWrapper;

public interface OAuthConfig {

	String getSignedData(Context context, String data);

	void putString(ContextWrapper context, String key, String value);

	void putLong(ContextWrapper context, String key, long value);

	String getString(ContextWrapper context, String key);

	long getLong(ContextWrapper context, String key);
}
