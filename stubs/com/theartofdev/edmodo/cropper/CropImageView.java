// Stand-in for Android-Image-Cropper's CropImageView (library not served here): shows the picture, no crop frame.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /**
     * Only ON is defined here; the library's Guidelines also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }

    public CropImageView(Context context) {
        super(context);
    }
}
