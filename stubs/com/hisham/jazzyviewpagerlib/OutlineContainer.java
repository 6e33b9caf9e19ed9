// Stand-in for JazzyViewPager's OutlineContainer (library not served here): a plain FrameLayout.
package com.hisham.jazzyviewpagerlib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Draws no outline here, unlike the library's container.
 */
public class OutlineContainer extends FrameLayout {
    public OutlineContainer(Context context) {
        super(context);
    }
}
