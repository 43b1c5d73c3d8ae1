/*
 * Plain stand-in for the Yixia SDK's recorder (camera and encoder are native and device-bound). It keeps
 * the record state the app relies on: the output folder and its MediaObject, one MediaPart (a file in
 * that folder) per startRecord/stopRecord with its duration, and an encode that joins the part files
 * into the temporary output file and reports through the OnEncodeListener.
 */
package com.yixia.weibo.sdk;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class MediaRecorderBase {

	public interface OnEncodeListener {
		void onEncodeStart();

		void onEncodeProgress(int progress);

		void onEncodeComplete();

		void onEncodeError();
	}

	public interface OnErrorListener {
		void onVideoError(int what, int extra);

		void onAudioError(int what, String message);
	}

	public interface OnPreparedListener {
		void onPrepared();
	}

	protected MediaObject mMediaObject;
	protected OnEncodeListener mOnEncodeListener;
	protected OnErrorListener mOnErrorListener;
	protected SurfaceHolder mSurfaceHolder;
	protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	protected boolean mPrepared;
	protected boolean mRecording;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static boolean isSupportFrontCamera() {
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return true;
			}
		}
		return false;
	}

	public void setOnEncodeListener(OnEncodeListener l) {
		mOnEncodeListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setSurfaceHolder(SurfaceHolder holder) {
		mSurfaceHolder = holder;
	}

	public void setOnSurfaveViewTouchListener(SurfaceView surfaceView) {
	}

	public MediaObject setOutputDirectory(String key, String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mMediaObject = new MediaObject(key, path);
		return mMediaObject;
	}

	public void prepare() {
		mPrepared = true;
	}

	public void release() {
		if (mRecording) {
			stopRecord();
		}
		mPrepared = false;
	}

	public void switchCamera() {
		mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
	}

	public abstract MediaPart startRecord();

	public void stopRecord() {
		mRecording = false;
		if (mMediaObject != null && mMediaObject.mCurrentPart != null && mMediaObject.mCurrentPart.recording) {
			mMediaObject.mCurrentPart.stop();
		}
	}

	public void startEncoding() {
		if (mMediaObject == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mOnEncodeListener != null) {
					mOnEncodeListener.onEncodeStart();
				}
				boolean ok = concatParts();
				if (mOnEncodeListener != null) {
					if (ok) {
						mOnEncodeListener.onEncodeProgress(100);
						mOnEncodeListener.onEncodeComplete();
					} else {
						mOnEncodeListener.onEncodeError();
					}
				}
			}
		});
	}

	private boolean concatParts() {
		OutputStream out = null;
		try {
			out = new FileOutputStream(mMediaObject.getOutputTempVideoPath());
			byte[] buffer = new byte[8192];
			for (MediaPart part : mMediaObject.mediaList) {
				InputStream in = new FileInputStream(part.mediaPath);
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
