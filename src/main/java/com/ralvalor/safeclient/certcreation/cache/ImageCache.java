/*
 * Bitmap memory cache whose limit and entry sizes are both measured in KB.
 */
package com.ralvalor.safeclient.certcreation.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存
 */
public class ImageCache {

    private static LruCache<String, Bitmap> cache;

    /**
     * 以最大内存的1/8(KB)建立缓存
     */
    public static void init(Context context) {
        // With a maxMemory of 256 MB, the limit is 262144/8 = 32768 KB; a 1000×1000 ARGB_8888
        // bitmap costs 4,000,000/1024 = 3906 KB. Each init call replaces the cache.
        int size = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }
}
