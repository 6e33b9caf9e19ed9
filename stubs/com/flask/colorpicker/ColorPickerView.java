// Stand-in for the ColorPicker library's ColorPickerView (library not served here): a ring of hue dots, tap to pick.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        /**
         * Only FLOWER exists here; the library's enum also has CIRCLE.
         */
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        colors = new int[density];
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (250 * getResources().getDisplayMetrics().density);
        size = Math.min(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float dot = Math.min(cx, cy) / 6f, r = Math.min(cx, cy) - dot * 1.5f;
        for (int i = 0; i < colors.length; i++) {
            double a = 2 * Math.PI * i / colors.length;
            float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
            if (colors[i] == selectedColor) {
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(x, y, dot * 1.4f, paint);
            }
            paint.setColor(colors[i]);
            canvas.drawCircle(x, y, dot, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy, dot * 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (colors.length > 0 && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
            double a = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f);
            int i = (int) Math.round(a / (2 * Math.PI) * colors.length);
            selectedColor = colors[(i % colors.length + colors.length) % colors.length];
            invalidate();
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
