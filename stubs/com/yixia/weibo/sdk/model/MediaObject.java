/*
 * Plain stand-in for the Yixia SDK's MediaObject: the recorded parts of one video (a list of MediaPart,
 * each a file in the output folder with its start time and duration) and the output paths. It is
 * Serializable, as the app passes it between screens.
 */
package com.yixia.weibo.sdk.model;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;

public class MediaObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mKey;
	private String mOutputDirectory;
	private String mOutputVideoPath;

	public LinkedList<MediaPart> mediaList = new LinkedList<MediaPart>();
	public MediaPart mCurrentPart;

	public MediaObject(String key, String path) {
		mKey = key;
		mOutputDirectory = path;
		// The finished video sits beside the working folder, so delete() (which clears the folder)
		// leaves it for the upload.
		mOutputVideoPath = path + ".mp4";
	}

	public String getOutputVideoPath() {
		return mOutputVideoPath;
	}

	public String getOutputTempVideoPath() {
		return mOutputDirectory + File.separator + mKey + "_temp.mp4";
	}

	public MediaPart buildMediaPart(int cameraId) {
		MediaPart part = new MediaPart();
		part.index = mediaList.size();
		part.mediaPath = mOutputDirectory + File.separator + part.index + ".v";
		part.cameraId = cameraId;
		part.startTime = System.currentTimeMillis();
		part.recording = true;
		mCurrentPart = part;
		mediaList.add(part);
		return part;
	}

	/** The total length in ms of the recorded parts; a part still recording counts up to now. */
	public int getDuration() {
		int duration = 0;
		for (MediaPart part : mediaList) {
			duration += part.getDuration();
		}
		return duration;
	}

	public void removePart(MediaPart part, boolean deleteFile) {
		mediaList.remove(part);
		if (deleteFile) {
			part.delete();
		}
	}

	/** Deletes every part file and the output folder. */
	public void delete() {
		for (MediaPart part : mediaList) {
			part.delete();
		}
		mediaList.clear();
		mCurrentPart = null;
		deleteDir(new File(mOutputDirectory));
	}

	private static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDir(f);
				} else {
					f.delete();
				}
			}
		}
		dir.delete();
	}

	public static class MediaPart implements Serializable {

		private static final long serialVersionUID = 1L;

		public int index;
		public String mediaPath;
		public int cameraId;
		public long startTime;
		public long endTime;
		public int duration;
		public transient boolean recording;

		public void stop() {
			endTime = System.currentTimeMillis();
			duration = (int) (endTime - startTime);
			recording = false;
		}

		public int getDuration() {
			return duration > 0 ? duration : (int) (System.currentTimeMillis() - startTime);
		}

		public void delete() {
			new File(mediaPath).delete();
		}
	}
}
