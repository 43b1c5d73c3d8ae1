/*
 * Receives the downloaded default cover image for ZoneFoundUnnamedFragment, writes it to
 * StorageUtils.DEFAULT_COVER, moves that file to ZONE_COVER_TMP and then asks the fragment to show
 * the cover preview. Each outcome closes the fragment's loading dialog when one exists: a success
 * with a body, a success with a null body, and a failed request.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.StorageUtils;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class DefaultCoverDownloadHandler extends
		BinaryHttpResponseHandler {

	final ZoneFoundUnnamedFragment fragment;
	DefaultCoverDownloadHandler(ZoneFoundUnnamedFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		if (responseBody != null) {
			// The bytes are written to DEFAULT_COVER first so that the rename below has a file to
			// move.
			FileUtils2.convertBytes2File(fragment.app,
					responseBody, StorageUtils.DEFAULT_COVER);
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
			}
			File tmp = new File(
					StorageUtils.DEFAULT_COVER);
			if (tmp != null) {
				// showCoverPreview runs only when the rename succeeds. If it fails the dialog is
				// already closed and nothing more happens.
				if (tmp.renameTo(new File(StorageUtils.ZONE_COVER_TMP))) {
					fragment.showCoverPreview();
				}
			}
		} else {
			// A null body is handled like a failure, and only the dialog is closed.
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onFailure(
			int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}
	}

}
