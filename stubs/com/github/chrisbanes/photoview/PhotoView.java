/*
 * Stand-in for PhotoView of the PhotoView library (com.github.chrisbanes.photoview), which no
 * registry serves. Written from its caller PhotoViewActivity (inflated from activity_photo_view,
 * then given the file with setImageURI): an ImageView that shows the picture whole, centred
 * (ImageView's default FIT_CENTER unless the layout sets another scaleType).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
