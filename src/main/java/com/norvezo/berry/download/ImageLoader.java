package com.norvezo.berry.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.norvezo.berry.utils.FlushedInputStream;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a URL's image into an ImageView on a worker thread. Loaded bitmaps are kept for the whole
 * process, so a URL seen before is set at once. The view's tag holds the URL it waits for, so a
 * late result never lands in a view that was reused for another URL.
 */
public class ImageLoader {

	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void download(String url, final ImageView view) {
		if (view == null) {
			return;
		}
		final String key = url == null ? "" : url.trim();
		view.setTag(key);
		if (key.length() == 0) {
			return;
		}
		Bitmap cached = cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(key);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				uiHandler.post(new Runnable() {
					public void run() {
						if (key.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(new FlushedInputStream(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
