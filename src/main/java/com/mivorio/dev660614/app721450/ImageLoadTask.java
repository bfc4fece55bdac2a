/*
 * Works in two steps. doInBackground decodes the asset stream and stores the result in the cache
 * passed to execute. onPostExecute, on the main thread, sets the result on the view only when the
 * tag check passes. A failed decode returns null, so nothing is cached or shown, and the next miss
 * tries again.
 */
package com.mivorio.dev660614.app721450;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one bundled photo off the main thread into the cache, then shows it in the view if the
 * view's tag still names that path (a recycled view may wait for another photo by then).
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    /**
     * A weak reference, so a pending task does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final Resources resources;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.viewRef = new WeakReference<>(imageView);
        // Taken here so the background thread never touches the view.
        this.resources = imageView.getResources();
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        try (InputStream in = resources.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // The cache must be the first execute argument; ImageCache.getBitmap passes itself.
            caches[0].put(path, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
