/*
 * Pairs an ImageView with the asset path it was bound to, so ImageCache's callback can check that
 * the view still wants this image.
 */
package com.mivorio.dev908196.app1056432;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded drawable to its view, unless the view has since been bound to another path.
 */
public class ThumbnailRequest {

    private final ImageView view;
    private final String path;

    public ThumbnailRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onLoaded(BitmapDrawable drawable) {
        // The tag holds the path the view is still waiting for.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag ends the wait, so any later delivery for this path finds no match
            // and is ignored.
            view.setTag(null);
        }
    }
}
