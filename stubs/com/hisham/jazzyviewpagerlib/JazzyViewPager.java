// Stand-in for JazzyViewPager (library not served here): a ViewPager with a cube page turn.
package com.hisham.jazzyviewpagerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {
    public enum TransitionEffect {
        /**
         * Only CubeOut exists here; the library also offers other effects, such as Tablet.
         */
        CubeOut
    }

    private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                boolean shown = position >= -1 && position <= 1;
                page.setVisibility(shown ? VISIBLE : INVISIBLE);
                page.setPivotX(position < 0 ? page.getWidth() : 0);
                page.setPivotY(page.getHeight() / 2f);
                page.setRotationY(shown ? 90 * position : 0);
            }
        });
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    public View findViewFromObject(int position) {
        Object object = objects.get(position);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter() != null && getAdapter().isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }
}
