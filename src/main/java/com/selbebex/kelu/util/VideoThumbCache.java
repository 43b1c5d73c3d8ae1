/*
 * Keeps a size-bounded LRU of local video thumbnails keyed by file path. showThumbByAsynctack
 * answers from the cache at once, or clears the view and starts a ThumbTask, which builds a 240 by
 * 240 thumbnail in the background, caches it and shows it only if the view still belongs to that
 * video.
 */
package com.selbebex.kelu.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.selbebex.kelu.bean.LocalMedia;

/**
 * Shows the thumbnails of local videos in a list. Each is made once off the UI thread and kept in
 * memory by path; a recycled image view shows only the thumbnail of the video it is now tagged
 * with.
 */
public class VideoThumbCache {

	private static final int THUMB_SIZE = 240;

	private final LruCache<String, Bitmap> cache;

	public VideoThumbCache() {
		// An eighth of the memory the process may use, in kilobytes.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are in kilobytes to match the capacity, so a 240x240 ARGB_8888 bitmap
				// counts 225.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void showThumbByAsynctack(Activity activity, LocalMedia video, ImageView imageView) {
		String path = video.getPath();
		if (path == null) {
			return;
		}
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Cleared first so a recycled view never shows the previous video's thumbnail while this
		// one loads.
		imageView.setImageDrawable(null);
		new ThumbTask(imageView, video).execute(path);
	}

	private class ThumbTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;
		private final LocalMedia video;

		ThumbTask(ImageView imageView, LocalMedia video) {
			this.imageView = imageView;
			this.video = video;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = VideoUtils.getVideoThumbnail(params[0], THUMB_SIZE, THUMB_SIZE);
			if (bitmap != null) {
				cache.put(params[0], bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The caller must tag the view with this same LocalMedia instance, since the check is
			// by identity; a view recycled to another item is left alone, but the bitmap stays
			// cached.
			if (bitmap != null && imageView.getTag() == video) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
