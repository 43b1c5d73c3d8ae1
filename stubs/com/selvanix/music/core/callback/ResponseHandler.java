// Stub (small working replacement): callback of MusicLibraryManager's asynchronous query.
package com.selvanix.music.core.callback;

import com.selvanix.core.api.ApiResponse;

public interface ResponseHandler {

	void onResponse(ApiResponse response);
}
