/*
 * Two lazily created shared instances, chosen by getHelper, differ only in whether the query
 * excludes the GIF MIME type. A loader needs a ContentResolver from init before it can query.
 * getAlbumBucket sets it itself, while getNewPicLists relies on an earlier init or getAlbumBucket
 * call. Both readers run the same newest-first query, turn each row into an ImageItem, and close
 * the cursor when done.
 */
package com.selbebex.kelu.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.selbebex.kelu.bean.AlbumBean;
import com.selbebex.kelu.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's images from the media store, by album (bucket) or newest first. One loader
 * leaves GIF files out, the other keeps them.
 */
public class PhotoLoader {

	private static PhotoLoader withGif;

	private static PhotoLoader withoutGif;

	private final boolean needGif;

	/**
	 * Set by init and kept for as long as the static instance lives.
	 */
	private ContentResolver resolver;

	private PhotoLoader(boolean needGif) {
		this.needGif = needGif;
	}

	/**
	 * synchronized so concurrent first calls cannot create two instances of the same kind.
	 */
	public static synchronized PhotoLoader getHelper(boolean needGif) {
		if (needGif) {
			if (withGif == null) {
				withGif = new PhotoLoader(true);
			}
			return withGif;
		}
		if (withoutGif == null) {
			withoutGif = new PhotoLoader(false);
		}
		return withoutGif;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	private Cursor query(String order) {
		String[] columns = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		String selection = null;
		String[] args = null;
		if (!needGif) {
			// Only rows whose MIME type differs from image/gif are returned.
			selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
			args = new String[] { "image/gif" };
		}
		return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection,
				args, order);
	}

	private static ImageItem toItem(Cursor cursor) {
		ImageItem item = new ImageItem();
		// getColumnIndexOrThrow throws if a column is missing from the projection, so every column
		// read here must stay in the list built in query.
		item.setImageId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
		item.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
		item.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
		return item;
	}

	/**
	 * Albums in the order their newest image was added; each holds its images, newest first.
	 */
	public ArrayList<AlbumBean> getAlbumBucket(Context context) {
		if (resolver == null) {
			init(context);
		}
		// The LinkedHashMap keeps albums in the order they are first met. Since rows come newest
		// first, each album's position is that of its newest image.
		LinkedHashMap<String, AlbumBean> albums = new LinkedHashMap<String, AlbumBean>();
		Cursor cursor = query(MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ImageItem item = toItem(cursor);
					String bucketId = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
					AlbumBean album = albums.get(bucketId);
					if (album == null) {
						album = new AlbumBean();
						album.setAlbumID(bucketId);
						album.setAlbumName(cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
						// The first row seen for a bucket is its newest image, so it becomes the
						// cover path.
						album.setFirstPicPath(item.getImagePath());
						albums.put(bucketId, album);
					}
					album.getFileImageList().add(item);
					// The count is rewritten after each add, so it always equals the list size.
					album.setPicCount(album.getFileImageList().size());
				}
			} finally {
				cursor.close();
			}
		}
		// A null cursor gives an empty list.
		return new ArrayList<AlbumBean>(albums.values());
	}

	/**
	 * The newest images of all albums, at most limit of them.
	 */
	public ArrayList<ImageItem> getNewPicLists(int limit) {
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		Cursor cursor = query(MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				// The size check comes first, so no extra row is read once limit items are
				// collected. A limit of 0 or less returns an empty list.
				while (images.size() < limit && cursor.moveToNext()) {
					images.add(toItem(cursor));
				}
			} finally {
				cursor.close();
			}
		}
		return images;
	}
}
