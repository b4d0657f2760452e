/*
 * A process-wide singleton that joins an in-memory LRU of decoded drawables to Glide loads from
 * the app's assets. loadThumbnail answers from memory at once; on a miss it starts a Glide load
 * whose callback fills the cache and hands the drawable to a ThumbnailRequest. Callers tag the
 * ImageView with the path first, so a late result lands only on a view that still waits for that
 * path.
 */
package com.mivorio.dev908196.app1056432;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's one image loader: asset images are decoded through Glide and kept in memory, sized in
 * kilobytes, for the next bind.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Context context;
    /**
     * Capacity is an eighth of the VM's maximum heap in KB, the same unit sizeOf returns; a 256 MB
     * heap gives 262144 KB / 8 = 32768 KB.
     */
    private final LruCache<String, BitmapDrawable> memoryCache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // For an ARGB_8888 bitmap, 1000x1000 px is 4,000,000 bytes, counted as 3906 KB
                    // after integer division.
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so the singleton does not hold on
            // to an activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the drawable at once when the path is in memory; otherwise returns null and hands the
     * drawable to the request on the main thread once it is decoded.
     */
    public BitmapDrawable loadThumbnail(final String path, final ThumbnailRequest request) {
        BitmapDrawable drawable = memoryCache.get(path);
        if (drawable != null) {
            return drawable;
        }
        // Each miss starts its own load, so two binds of the same uncached path both load, and the
        // later put replaces the earlier entry.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        // The drawable is cached before the request is told, so the next bind of
                        // this path returns at once.
                        memoryCache.put(path, loaded);
                        request.onLoaded(loaded);
                    }
                });
        return null;
    }
}
