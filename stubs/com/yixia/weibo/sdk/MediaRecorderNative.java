/*
 * Plain stand-in for the Yixia SDK's native recorder (see MediaRecorderBase): each startRecord opens a
 * new part file in the output folder; no camera frames are written.
 */
package com.yixia.weibo.sdk;

import com.yixia.weibo.sdk.model.MediaObject.MediaPart;

import java.io.File;
import java.io.IOException;

public class MediaRecorderNative extends MediaRecorderBase {

	public MediaRecorderNative() {
	}

	@Override
	public MediaPart startRecord() {
		if (mMediaObject == null || !mPrepared) {
			return null;
		}
		MediaPart part = mMediaObject.buildMediaPart(mCameraId);
		try {
			new File(part.mediaPath).createNewFile();
		} catch (IOException e) {
			mMediaObject.removePart(part, false);
			if (mOnErrorListener != null) {
				mOnErrorListener.onVideoError(1, 0);
			}
			return null;
		}
		mRecording = true;
		return part;
	}
}
