/*
 * Draws the text centred across the view on every frame, then strokes a rectangle around its
 * measured bounds in edit mode, with one paint shared by both.
 */
package app.eyeglasses.photo.maker.bonso.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws one line of text, framed while in edit mode.
 */
public class TextSticker extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private String text = "";
    private boolean inEdit;

    public TextSticker(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24 * getResources().getDisplayMetrics().density);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are measured against a baseline at y = 0, so top is negative for glyphs above it.
        paint.getTextBounds(text, 0, text.length(), bounds);
        bounds.offset((getWidth() - bounds.width()) / 2, getHeight() / 2);
        // Reset on each frame because the edit frame leaves the shared paint set to STROKE.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, bounds.left, bounds.bottom, paint);
        if (inEdit) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bounds, paint);
        }
    }
}
