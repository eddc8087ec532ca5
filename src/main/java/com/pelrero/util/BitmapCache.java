/*
 * Keeps decoded bitmaps in memory for Volley's image loader, evicting the least recently used ones
 * once a byte budget is passed.
 */
package com.pelrero.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * In-memory bitmap cache for Volley, limited to 1/8 of the VM's maximum memory.
 */
public class BitmapCache implements ImageCache {

    private final LruCache<String, Bitmap> cache;

    public BitmapCache(Context context) {
        // The limit and sizeOf both count bytes. With a 256 MB heap ceiling, maxMemory / 8 gives
        // 32 MB of bitmaps before any eviction.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        // Null on a miss; a hit marks the entry most recently used.
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
