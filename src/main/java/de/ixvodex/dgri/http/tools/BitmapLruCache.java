/*
 * Memory cache of bitmaps keyed by URL for Volley's ImageLoader, where the LRU capacity counts
 * bytes rather than entries.
 */
package de.ixvodex.dgri.http.tools;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return measureBitmap(key, value);
	}

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}
	
	/**
	 * For example, a 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts 400 * 100 = 40000
	 * toward maxSize.
	 */
	protected int measureBitmap(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
	
}
