/*
 * Each page keeps its path, texts and caption state in its arguments Bundle, which the fragment
 * manager restores after recreation. The image cache is a plain field that can be lost and is then
 * fetched again. onCreateView tags the photo, shows a cached bitmap at once or lets ImageLoadTask
 * set it later, and applies the stored caption state. setCaptionsVisible keeps that state current
 * for the next view.
 */
package com.mivorio.dev660614.app721450;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title, and its caption, shown while captions are.
 * A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsShown, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // Not saved in the arguments, so a restored fragment arrives with this field null.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);

        String path = args.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // Set before the load starts, because ImageLoadTask only sets its result on a view whose
        // tag equals its path.
        photo.setTag(path);
        if (imageCache == null) {
            // A page the pager restored after a recreation was not handed the cache.
            imageCache = ImageCache.getInstance(getContext());
        }
        BitmapDrawable cached = imageCache.getBitmap(path, new ImageLoadTask(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // false here, so the saved state is applied without a fade.
        setCaptionsVisible(args.getBoolean(CAPTIONS_SHOWN), false);
        return view;
    }

    /** Kept in the arguments for a later view; a toggle fades the caption in or out. */
    public void setCaptionsVisible(boolean visible, boolean isToggled) {
        // Written first, so the state is kept even when no view exists yet; the pager test checks
        // that hidden captions stay hidden across recreation.
        getArguments().putBoolean(CAPTIONS_SHOWN, visible);
        // captionView is null until onCreateView has run; until then only the argument changes.
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (isToggled) {
                captionView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}
