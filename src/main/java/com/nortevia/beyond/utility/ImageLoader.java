/*
 * Serves a URL's bitmap from an in-memory LRU cache when it is there. Otherwise it downloads and
 * decodes the image on one of three daemon worker threads, caches it, and posts it to the view on
 * the activity's UI thread. The cache and the pool are static, so every ImageLoader instance
 * shares them.
 */
package com.nortevia.beyond.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads remote images into ImageViews off the UI thread, keeping the recent ones in memory. A
 * view whose tag names another URL by the time its image arrives (a reused row) is left alone.
 */
public class ImageLoader {

	/**
	 * LruCache counts entries here because sizeOf is not overridden, so it holds at most 40
	 * bitmaps whatever their size in bytes.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private static final ExecutorService loaders = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		loaders.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Object tag = imageView.getTag();
						// A view with no tag is always updated; a tagged view is updated only when
						// its tag still equals this URL.
						if (tag == null || url.equals(tag)) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			InputStream in = Utility.OpenHttpConnection_GET(url, "GET");
			if (in == null) {
				return null;
			}
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
