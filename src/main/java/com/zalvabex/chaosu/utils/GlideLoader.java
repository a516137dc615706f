/*
 * Glide ties each load to the ImageView's context and replaces any earlier request that is still
 * pending on the same view.
 */
package com.zalvabex.chaosu.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import lib.picker.image.core.ImageLoader;

/**
 * Loads the image picker's thumbnails through Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }
}
