/*
 * Builds one pager page from its arguments Bundle. newInstance stores the path, title, caption and
 * caption visibility there, and onCreateView reads them back to fill the views. The photo comes
 * from the AppSettings cache, or later from an ImageLoadTask that checks the view's tag.
 * setCaptionVisible can change the caption after the view exists and also records the choice in
 * the arguments.
 */
package com.mivorio.dev637672.app707940;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    private AppSettings settings;
    /**
     * Null until onCreateView runs; until then setCaptionVisible only records the choice.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, AppSettings settings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.settings = settings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photo = page.findViewById(R.id.photo);
        // A long-press on the photo opens the screen's context menu (wallpaper, share).
        registerForContextMenu(photo);
        // A fragment that Android recreates has no settings handed in.
        if (settings == null) {
            settings = AppSettings.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag is set before the lookup, so a load that finishes later finds the view still
        // waiting for this path.
        photo.setTag(path);
        BitmapDrawable drawable = settings.getThumbnail(path, new ImageLoadTask(photo, path));
        // Null means a load has just been started, and the view stays empty until the task sets
        // it.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = page.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Passing false for animate makes the first layout show the stored state without a fade.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return page;
    }

    public void setCaptionVisible(boolean show, boolean animate) {
        // Kept in the arguments, so a page that Android recreates keeps it too.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, show);
        // Before the view exists only the argument changes, and onCreateView applies it later.
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (animate) {
            // Alpha goes from 0 to 1 when the caption is shown and from 1 to 0 when it is hidden,
            // over 200 ms.
            AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
            fade.setDuration(200);
            captionView.startAnimation(fade);
        }
    }
}
