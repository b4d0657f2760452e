/*
 * Builds one viewer page from arguments packed by newInstance, so the fragment manager can rebuild
 * it later. The image comes from ImageCache: a cached drawable is set at once, and otherwise a
 * ThumbnailRequest fills it in later, guarded by the view's tag. Caption visibility is stored in
 * the arguments, so updateCaption and any later onCreateView agree.
 */
package com.mivorio.dev908196.app1056432;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Not kept in the arguments, so a page rebuilt by the system has it null until onCreateView
     * fetches the singleton.
     */
    private ImageCache imageCache;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionState, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        // All display data goes into the Bundle, which survives a rebuild of the fragment; the
        // imageCache field does not.
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionState", captionState);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A long press opens the screen's own context menu.
        getActivity().registerForContextMenu(photo);
        if (imageCache == null) {
            // Re-created by the fragment manager, so the screen did not hand one in.
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString("path");
        // The tag marks the path this view waits for; ThumbnailRequest sets the image only while
        // the tag still matches.
        photo.setTag(path);
        // A miss returns null, and the image then arrives later through the request on the main
        // thread.
        BitmapDrawable drawable = imageCache.loadThumbnail(path, new ThumbnailRequest(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag leaves the view in the same state ThumbnailRequest leaves after a
            // load: nothing awaited.
            photo.setTag(null);
        }
        // Visibility is read from the arguments, so a page made after updateCaption already
        // follows the new state.
        showCaption(view, args.getBoolean("captionState"));
        return view;
    }

    /**
     * Every live page follows captionState; overrideCaptionState marks the page the user is on,
     * which needs nothing more here.
     */
    public void updateCaption(boolean captionState, boolean overrideCaptionState) {
        // Kept in the arguments, so a page whose view is made later, or re-made, shows the same.
        getArguments().putBoolean("captionState", captionState);
        // With no view, before onCreateView or after the view is destroyed, only the stored flag
        // changes, and the next view reads it.
        if (getView() != null) {
            showCaption(getView(), captionState);
        }
    }

    private static void showCaption(View view, boolean show) {
        // GONE rather than INVISIBLE, so the hidden texts take up no space.
        int visibility = show ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.title).setVisibility(visibility);
        view.findViewById(R.id.caption).setVisibility(visibility);
    }
}
