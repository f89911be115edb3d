/*
 * Acts as both the Glide request and the target that receives its result. execute queues the load.
 * onResourceReady then caches the bitmap and shows it if the view still wants it.
 */
package com.mivorio.dev637672.app707940;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads one asset's bitmap through Glide, off the main thread, into AppSettings' cache; the
 * ImageView gets it only while its tag still holds that path.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {
    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void execute(Context context) {
        Glide.with(context).load("file:///android_asset/" + path).asBitmap().into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        // The drawable is cached even when the view has moved on, so the next bind of this path
        // hits the cache.
        AppSettings.getInstance(imageView.getContext()).putThumbnail(path, drawable);
        // Recycled views get a new tag on each bind, so a late load whose view now wants another
        // path leaves that view alone.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
