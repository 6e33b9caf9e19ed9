/*
 * Keeps one Matrix that maps bitmap pixels to view coordinates, and drawing and all hit tests go
 * through it, so moving, scaling and rotating only post changes onto it. A touch-down picks a mode
 * from where it lands: the delete handle, then the scale/rotate handle, then the body. Move events
 * apply that mode using the previous event position, and up ends it. The owner is told through
 * StickerListener to select, raise or remove the sticker, and the view never changes its own edit
 * state or its parent.
 */
package app.eyeglasses.photo.maker.bonso.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One bitmap over the photo, placed by a matrix. In edit mode it is framed, with a delete handle
 * at its top-left corner and a scale/rotate handle at its bottom-right corner.
 */
public class StickerView extends View {

    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_SCALE_ROTATE = 2, MODE_DELETE = 3;

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp converted to pixels; a touch counts as on a handle up to 1.5 times this from the
     * handle's centre.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private StickerListener listener;
    /**
     * Set on ACTION_DOWN and read by the following MOVE and UP events of the same gesture.
     */
    private int mode = MODE_NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first layout the width is 0, so centring waits for onSizeChanged.
        if (getWidth() > 0)
            centre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    private void centre() {
        // Replaces any earlier move, scale or rotation: a 100x100 bitmap in a 300x500 view lands
        // with its top-left at (100, 200).
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Centres only on the first layout; later size changes keep the user's placement.
        if (oldw == 0 && bitmap != null)
            centre();
    }

    /**
     * The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centrePoint() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= handleRadius * 1.5;
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back into bitmap pixels, so the bounds test still holds after rotation.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2)
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked before the scale handle, and both before the body,
                // so a touch on a corner picks the handle.
                if (inEdit && onHandle(x, y, c[0], c[1])) {
                    mode = MODE_DELETE;
                } else if (inEdit && onHandle(x, y, c[4], c[5])) {
                    mode = MODE_SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = MODE_MOVE;
                    // Every press on the body raises the sticker; onSelect fires only when the
                    // sticker is not already in edit mode.
                    listener.onBringToFront(this);
                    if (!inEdit)
                        listener.onSelect(this);
                } else {
                    // Returning false leaves the gesture to views underneath, so a sticker lower
                    // in the stack can take it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE_ROTATE) {
                    float[] o = centrePoint();
                    // Scale and angle compare the current and previous finger positions around the
                    // mapped centre: with the centre at (100, 100), moving from (150, 100) to
                    // (100, 200) gives scale 2 and a 90 degree turn.
                    float scale = (float) (Math.hypot(x - o[0], y - o[1]) / Math.hypot(lastX - o[0], lastY - o[1]));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - o[1], x - o[0]) - Math.atan2(lastY - o[1], lastX - o[0]));
                    matrix.postScale(scale, scale, o[0], o[1]);
                    matrix.postRotate(degrees, o[0], o[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Removal needs the finger to lift while still on the delete handle, so sliding
                // off cancels it.
                if (mode == MODE_DELETE && onHandle(x, y, c[0], c[1]))
                    listener.onRemove();
                mode = MODE_NONE;
                break;
        }
        // Stored after every handled event, so the first MOVE measures from the DOWN position.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface StickerListener {
        void onRemove();

        void onSelect(StickerView view);

        void onBringToFront(StickerView view);
    }
}
