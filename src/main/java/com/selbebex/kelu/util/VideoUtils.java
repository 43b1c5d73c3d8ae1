/*
 * Helpers for local video files: thumbnails through MediaMetadataRetriever, a MediaStore listing
 * of the device's videos, the rotation read from metadata, and a cover image path in the VCamera
 * cache. The retriever-based methods release the retriever in finally and swallow errors,
 * returning null or 0 instead.
 */
package com.selbebex.kelu.util;

import java.io.IOException;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.selbebex.kelu.bean.LocalMedia;
import com.yixia.weibo.sdk.VCamera;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频 Util
 */
public class VideoUtils {

	/**
	 *
	 * 获取缩略图
	 *
	 * @param videoPath
	 *            视频文件的路径
	 *
	 * @return Bitmap 返回获取的Bitmap
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width,
			int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			// A negative time asks the retriever for any representative frame rather than one at a
			// set position.
			bitmap = retriever.getFrameAtTime(-1);
			if (bitmap != null) {
				// OPTIONS_RECYCLE_INPUT recycles the full-size frame, so only the scaled and
				// centre-cropped bitmap is returned.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}
		}

		catch (IllegalArgumentException ex) {

		} catch (RuntimeException ex) {

		} finally {
			try {
				retriever.release();
			} catch (RuntimeException | IOException ex) {

			}
		}
		return bitmap;
	}

	/**
	 *
	 * 获取缩略图
	 *
	 * @param videoPath
	 *            视频文件的路径
	 *
	 *
	 * @return Bitmap 返回获取的Bitmap
	 */
	public static Bitmap getVideoThumbnail2(String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime(-1);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Only frames wider than 720 are shrunk, keeping the aspect ratio: 1920x1080 gives
			// 720x405 by integer division, and narrower frames come back unchanged.
			if(width > 720){
				int height2 = 720*height/width;
				if (bitmap != null) {
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, 720, height2,
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}
			}

		}

		catch (IllegalArgumentException ex) {

		} catch (RuntimeException ex) {

		} finally {
			try {
				retriever.release();
			} catch (RuntimeException | IOException ex) {

			}
		}
		return bitmap;
	}
	
	public static ArrayList<LocalMedia> getVideoList(Context context) {

		ArrayList<LocalMedia> videoList = new ArrayList<LocalMedia>();
		
		ContentResolver cr = context.getContentResolver();
		
		String[] projection = new String[] { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH,
				MediaStore.Video.Media.HEIGHT };
		
		// Duration is in milliseconds, so only non-empty videos longer than three seconds are
		// listed, with the most recently modified first.
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, "_size > 0" + " and " + MediaStore.Video.Media.DURATION + " > 3000 ",
				null,"date_modified DESC");

		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection order: id, path, duration, size, width,
				// height.
				String filePath = cursor.getString(1);
				// Rows that fail either FileUtils2 check are skipped.
				if (FileUtils2.isValidVideo(filePath)&&FileUtils2.checkFile(filePath)) {
					LocalMedia localVideo = new LocalMedia();
					localVideo.setId(cursor.getLong(0));
					localVideo.setPath(cursor.getString(1));
					localVideo.setDuration(cursor.getLong(2));
					localVideo.setSize(cursor.getLong(3));
					localVideo.setWidth(cursor.getInt(4));
					localVideo.setHeight(cursor.getInt(5));
					videoList.add(localVideo);
				}
			}
			cursor.close();
		}

		return videoList;
	}
	
	public static int getVideoOrientation(String videoPath){
		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		int degreePlayer = 0;
		try {
			retr.setDataSource(videoPath);
			// A missing or non-numeric rotation value throws NumberFormatException, which is a
			// RuntimeException, so the result stays 0.
			degreePlayer = Integer.valueOf(retr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		}finally {
			try {
				retr.release();
			} catch (RuntimeException | IOException ex) {
			}
		}
		return degreePlayer;
	}

	public static String getVideoCoverPath(String path){
		String coverPath;
		if(FileUtils2.checkFile(path)){
			// A checked file gets a name derived from its content via MD5Utils, so the same video
			// maps to the same cover path; otherwise a timestamp name gives a new path on each
			// call.
			String md5 = MD5Utils.getFileMD5(new File(path));
			coverPath = VCamera.getVideoCachePath()+md5+".jpg";
		}else {
			coverPath = VCamera.getVideoCachePath()+ System.currentTimeMillis() +".jpg";
		}
		return coverPath;
	}
}
