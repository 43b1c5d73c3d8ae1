/*
 * doDisplay tags the view with its path, shows a cached bitmap at once, or otherwise shows the
 * default and queues a decode on the pool. The worker caches the decoded bitmap and posts it to
 * the main thread. There it is set only if the view's tag still equals that path. The cache, the
 * pool and the main-thread handler are shared by all calls on one instance.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shows local image files in image views of photo grids. The default image stands in while a
 * file is decoded on a small pool of low-priority threads; decoded thumbnails stay in a memory
 * cache. A view reused for another file meanwhile does not get the old one.
 */
public class ImageDisplayer {

	/** Thumbnails are decoded down to about this size on their shorter side, in pixels. */
	private static final int THUMB_SIZE = 256;

	private final Bitmap defaultBitmap;
	private final ExecutorService executor;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache;

	public ImageDisplayer(Context context, Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
		// Three fixed threads feed from an unbounded queue, so extra requests wait in order
		// instead of being rejected. allowCoreThreadTimeOut lets idle threads end after 10 s.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 10L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory(this));
		pool.allowCoreThreadTimeOut(true);
		this.executor = pool;
		// The cache takes an eighth of the heap limit, counted in KB to match sizeOf. A 256 MB
		// limit gives 32768 KB of thumbnails.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		this.cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void doDisplay(final ImageView imageView, final String path) {
		if (imageView == null) {
			return;
		}
		// The tag is set before any early return, so a view reused for a null path also ignores
		// any decode still pending for it.
		imageView.setTag(path);
		if (path == null) {
			imageView.setImageBitmap(defaultBitmap);
			return;
		}
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(defaultBitmap);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeThumbnail(path);
				// A file that cannot be decoded leaves the default image in place and is not
				// cached, so a later call tries it again.
				if (bitmap == null) {
					return;
				}
				cache.put(path, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been rebound to another path while decoding, and the
						// tag check keeps the stale bitmap out of it.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decodeThumbnail(String path) {
		String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		// This is a bounds-only pass: non-images report no size and are skipped before any pixels
		// are allocated.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// The sample doubles while halving again still leaves the shorter side at least 256. For
		// 3000 by 4000: 3000/2 = 1500, 3000/4 = 750 and 3000/8 = 375 pass, but 3000/16 = 187
		// fails. So sample is 8 and the thumbnail is 375 by 500.
		while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file, options);
	}
}
