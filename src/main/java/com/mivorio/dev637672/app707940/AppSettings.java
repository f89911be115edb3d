/*
 * Keeps one cache of decoded drawables for each application context, keyed by asset path, and
 * starts a load when a path is missing. getThumbnail is always asked first. On a miss the given
 * ImageLoadTask fetches the bitmap and stores it back through putThumbnail.
 */
package com.mivorio.dev637672.app707940;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One per app: the cache of loaded photos and thumbnails, keyed by asset path.
 */
public final class AppSettings {
    private static AppSettings instance;

    private final Context context;
    /**
     * LruCache counts entries here, not bytes, because sizeOf is not overridden, so storing a 33rd
     * path evicts the least recently used one.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(32);

    private AppSettings(Context context) {
        this.context = context;
    }

    public static synchronized AppSettings getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context, such as a fresh one in each test, replaces the holder
        // and drops its cache.
        if (instance == null || instance.context != app) {
            instance = new AppSettings(app);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset path, or starts the task and returns null.
     */
    public BitmapDrawable getThumbnail(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        // On a miss the load runs later and null is returned now, so the caller shows nothing
        // until the task sets the view.
        if (drawable == null) {
            task.execute(context);
        }
        return drawable;
    }

    void putThumbnail(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
