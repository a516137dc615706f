/*
 * Part of the stand-in for the image picker library (lib.picker.image.core), which no registry
 * serves. The image loader that CustomCenterAskActivity hands to ImagePicker.setImageLoader
 * (com.zalvabex.chaosu.utils.GlideLoader implements it with Glide); the picker's grid shows each
 * thumbnail through it.
 */
package lib.picker.image.core;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);
}
