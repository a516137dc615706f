/*
 * Stand-in for ImagePicker of the image picker library (lib.picker.image.core), which no registry
 * serves. Written from its caller CustomCenterAskActivity: a builder that keeps the options and
 * starts ImagePickerActivity for a result; the picked file paths come back in the "selectItems"
 * string-list extra.
 */
package lib.picker.image.core;

import android.app.Activity;
import android.content.Intent;

public final class ImagePicker {

    public static final String EXTRA_SELECT_ITEMS = "selectItems";

    private static final ImagePicker INSTANCE = new ImagePicker();

    String title = "";
    boolean singleMode;
    boolean showCamera;
    boolean showCategory;
    boolean showFolder;
    int maxCount = 1;
    ImageLoader imageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** In single mode a tap returns the image at once; otherwise taps select up to maxCount. */
    public ImagePicker setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
        return this;
    }

    /** Kept as given; this picker offers no camera cell (see ImagePickerActivity). */
    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /** Kept as given; this picker lists images only, so there is no category to show. */
    public ImagePicker showCategory(boolean showCategory) {
        this.showCategory = showCategory;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    /** Shows a folder list above the grid that narrows it to one folder. */
    public ImagePicker showFolder(boolean showFolder) {
        this.showFolder = showFolder;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
