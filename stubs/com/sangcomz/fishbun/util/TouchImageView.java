// Stand-in for FishBun's TouchImageView (library not served here): an ImageView with pinch zoom.
package com.sangcomz.fishbun.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private ScaleType baseType;
    private float scale = 1f;
    private ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float s = Math.max(1f, Math.min(5f, scale * d.getScaleFactor()));
                if (scale == 1f) {
                    baseType = getScaleType();
                    zoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                float f = s / scale;
                scale = s;
                if (s == 1f) {
                    setScaleType(baseType);
                } else {
                    zoom.postScale(f, f, d.getFocusX(), d.getFocusY());
                    setImageMatrix(zoom);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles pinch only, while the library's view also pans and zooms on double tap.
        detector.onTouchEvent(event);
        return true;
    }
}
