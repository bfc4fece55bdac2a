/*
 * Holds one process-wide LRU cache of decoded photos, sized by bitmap bytes. A caller looks up a
 * path; on a miss, the ImageLoadTask it passed decodes the photo and stores it back through put.
 */
package com.mivorio.dev660614.app721450;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's decoded photos, keyed by asset path, up to an eighth of the heap. A miss starts the
 * given load task, which fills the cache.
 */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * maxMemory and getByteCount both count bytes, so a 256 MB heap allows about 32 MB of bitmaps
     * before the least recently used ones are dropped.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** Returns the cached drawable, or null after starting the task when there is none. */
    public BitmapDrawable getBitmap(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null && task != null) {
            // An AsyncTask can run only once, so each call needs a fresh task; a null task makes
            // this a plain lookup.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
