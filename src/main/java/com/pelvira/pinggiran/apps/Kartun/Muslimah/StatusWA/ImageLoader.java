/*
 * Loads images from the app's assets through one shared instance. A hit in the LRU memory cache
 * returns at once. A miss queues a decode on a single background thread and posts the result back
 * to the main thread, where it is cached and handed to the callback. The cache, handler and
 * executor live as long as the instance does.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes asset images off the main thread and keeps them in a memory cache, one per app. */
public final class ImageLoader {

    /**
     * Created lazily by getInstance and then kept in this static field.
     */
    private static ImageLoader instance;

    private final Resources resources;
    private final AssetManager assets;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> cache
            = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    private ImageLoader(Context context) {
        resources = context.getResources();
        assets = context.getAssets();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the loader from holding on to a screen. The first
            // caller decides which resources and assets are used.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once. Otherwise returns null, and the callback gets the image on
     * the main thread once it is decoded.
     */
    public BitmapDrawable loadBitmap(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two requests for the same path before the first one lands both decode, and the later put
        // replaces the earlier entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                if (drawable == null) {
                    // When the asset fails to open, nothing is cached and the callback is never
                    // called.
                    return;
                }
                // The put and the callback run on the main thread, so the callback can touch
                // views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream stream = assets.open(assetPath)) {
            return new BitmapDrawable(resources, BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
