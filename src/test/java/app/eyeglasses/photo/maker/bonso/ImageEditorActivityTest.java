/*
 * Drives the photo editor end to end under Robolectric with native graphics. Pictures are
 * solid-colour PNGs written to the cache folder and passed as file URI strings. Each test starts
 * the editor, clicks its views, and reads back pixels by drawing views into offscreen bitmaps.
 * Dialogs are reached through ShadowDialog's latest dialog and started screens through
 * ShadowActivity. Many steps call idle, which alternates main-looper draining with real sleeps so
 * that work finishing on other threads posts back first. Touches go to flEditor, which passes them
 * to the sticker views through normal dispatch.
 */
package app.eyeglasses.photo.maker.bonso;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.eyeglasses.photo.maker.bonso.sticker.StickerView;
import app.eyeglasses.photo.maker.bonso.utils.AppUtils;

import com.flask.colorpicker.ColorPickerView;
import com.sangcomz.fishbun.ui.album.AlbumActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorActivityTest {

    static String picture(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /**
     * Forty rounds of draining the main looper with 20ms real sleeps in between, about 0.8
     * seconds, so results posted from other threads get run.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A null imageUri is allowed and starts the editor with no photo.
     */
    private static ImageEditorActivity open(String imageUri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class);
        return Robolectric.buildActivity(ImageEditorActivity.class, intent.putExtra("imageUri", imageUri)).setup().get();
    }

    /**
     * Even with no photo the editor holds a BitmapDrawable whose bitmap is then null, as the first
     * test checks.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the view receiving the event; down time equals event time,
        // and there is no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void clickCategory(ImageEditorActivity editor, int position) throws InterruptedException {
        RecyclerView bar = editor.findViewById(R.id.rv_scorecard);
        // Clicks the category's image view, then idles so the panel or dialog it opens is ready.
        bar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_display).performClick();
        idle();
    }

    private static Dialog tintDialog(ImageEditorActivity editor) throws InterruptedException {
        // Category 3 opens a sticker panel, and its first item opens the tint dialog.
        clickCategory(editor, 3);
        RecyclerView grid = editor.findViewById(R.id.rv_fullscore);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the first colour on the wheel dialog that the view opened, and presses its OK. */
    private static int pickWheelColor(View opener) throws InterruptedException {
        opener.performClick();
        idle();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView view = (ColorPickerView) ((ViewGroup) wheel.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // Taps the wheel at its right edge, halfway down.
        tap(view, view.getWidth() - 1, view.getHeight() / 2f);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The colour this tap is expected to pick; callers assert that the preview or text matches
        // it.
        return Color.RED;
    }

    private static int centre(ImageView preview) {
        Bitmap bitmap = draw(preview);
        // Samples the middle pixel of the preview as drawn, tint included.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void opensWithThePictureNamedByImageUriOrNone() throws Exception {
        ImageView photo = open(picture("photo.png", 40, 30, Color.RED)).findViewById(R.id.userimage);
        assertEquals(40, shown(photo).getWidth());
        // A 40x30 picture is shown at full size, so (20, 15) is its centre.
        assertEquals(Color.RED, shown(photo).getPixel(20, 15));

        assertNull(shown((ImageView) open(null).findViewById(R.id.userimage)));
    }

    @Test
    public void bitmapLoaderSamplesByPowersOfTwoAndThrowsOnUnreadablePictures() throws Exception {
        Uri tall = Uri.parse(picture("tall.png", 10, 2000, Color.BLUE));
        // A picture 2000 high with maxHeight 470 decodes at sample size 4, so the result is 500
        // high.
        assertEquals(500, BitmapLoader.decodeBitmap(RuntimeEnvironment.getApplication(), tall, 470).getHeight());
        try {
            // A missing file makes opening the stream fail, and the failure comes back as an
            // IOException.
            BitmapLoader.decodeBitmap(RuntimeEnvironment.getApplication(), Uri.parse("file:///missing.png"), 470);
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
        }
    }

    @Test
    public void galleryPicksFromAlbumThenCropsIntoThePhotoAndShowsCropErrors() throws Exception {
        ImageEditorActivity editor = open(null);
        ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(R.id.txtgallery).performClick();
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        // 27 is the request code the editor uses for the album picker.
        assertEquals(27, album.requestCode);
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());

        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.parse(picture("picked.png", 60, 50, Color.GREEN)));
        // The album returns the picked URIs as an ArrayList under intent_path, and the editor then
        // starts the cropper with request code 203.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);

        // The cropper is built from the editor's intent so its result can be replayed into the
        // editor.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the third child of the cropper's root layout finishes the crop.
        cropScreen.getChildAt(2).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        Bitmap photo = shown((ImageView) editor.findViewById(R.id.userimage));
        assertEquals(60, photo.getWidth());
        // The cropped picture keeps the full 60x50 size, and its centre is green.
        assertEquals(Color.GREEN, photo.getPixel(30, 25));

        // With the cropped file gone, replaying the same result leaves the green photo in place.
        new File(CropImage.getActivityResult(cropped).getUri().getPath()).delete();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        assertEquals(Color.GREEN, shown((ImageView) editor.findViewById(R.id.userimage)).getPixel(30, 25));

        // Pointing crop_source at a missing file makes the cropper finish at once with result code
        // 204, which the editor turns into a toast naming the URI.
        crop.intent.putExtra("crop_source", Uri.parse("file:///missing.png"));
        cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(204, shadowOf(cropper).getResultCode());
        shadow.receiveResult(crop.intent, 204, shadowOf(cropper).getResultIntent());
        assertEquals("Failed to load image: file:///missing.png", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryBarShowsOneCapitalisedCellPerCategory() throws Exception {
        ImageEditorActivity editor = open(null);
        idle();
        RecyclerView bar = editor.findViewById(R.id.rv_scorecard);
        assertEquals(editor.getResources().getStringArray(R.array.category).length, bar.getAdapter().getItemCount());
        View glasses = bar.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the glasses category; it shows its name capitalised and has an icon set.
        assertEquals("Glasses", ((TextView) glasses.findViewById(R.id.texttype)).getText().toString());
        assertNotNull(((ImageView) glasses.findViewById(R.id.img_display)).getDrawable());
    }

    @Test
    public void categoryCellTogglesItsStickerPanel() throws Exception {
        ImageEditorActivity editor = open(null);
        View panel = editor.findViewById(R.id.ll_fullview);
        clickCategory(editor, 1);
        // The panel opens with a pager titled in upper case and a grid of that category's
        // stickers, 36 for glasses.
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager pager = editor.findViewById(R.id.pager);
        assertEquals("GLASSES", pager.getAdapter().getPageTitle(0));
        assertEquals(36, ((RecyclerView) editor.findViewById(R.id.rv_fullscore)).getAdapter().getItemCount());

        clickCategory(editor, 2);
        // Switching category refills the same panel, here with 34 hair stickers.
        assertEquals("HAIR", pager.getAdapter().getPageTitle(0));
        assertEquals(34, ((RecyclerView) editor.findViewById(R.id.rv_fullscore)).getAdapter().getItemCount());

        // Clicking the open category again hides the panel.
        clickCategory(editor, 2);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void stickerTintDialogTintsThePreviewAndAddsTheSticker() throws Exception {
        ImageEditorActivity editor = open(null);
        ViewGroup editorLayout = editor.findViewById(R.id.flEditor);
        Dialog dialog = tintDialog(editor);
        // Choosing a sticker closes the panel behind the dialog.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_fullview).getVisibility());
        ImageView preview = dialog.findViewById(R.id.mainimage);
        // The untinted centre, kept for comparison after the tint is removed.
        int original = centre(preview);

        View line = dialog.findViewById(R.id.picker);
        // A tap near the left end of the colour line tints the preview with the colour asserted
        // next.
        tap(line, 1, line.getHeight() / 2f);
        assertEquals(Color.parseColor("#284A4A"), centre(preview));
        assertEquals(pickWheelColor(dialog.findViewById(R.id.imgtextcolor)), centre(preview));
        // imgremove clears the tint and restores the original centre pixel.
        dialog.findViewById(R.id.imgremove).performClick();
        assertEquals(original, centre(preview));
        ((SeekBar) dialog.findViewById(R.id.seekbarbrightness)).setProgress(100);
        // Brightness progress maps one to one onto the preview's image alpha.
        assertEquals(100, preview.getImageAlpha());

        dialog.findViewById(R.id.llokbutton).performClick();
        assertFalse(dialog.isShowing());
        // OK closes the dialog and appends one StickerView after flEditor's existing child.
        assertEquals(2, editorLayout.getChildCount());
        assertTrue(editorLayout.getChildAt(1) instanceof StickerView);

        tintDialog(editor).findViewById(R.id.llcancelbutton).performClick();
        // Cancel adds nothing.
        assertEquals(2, editorLayout.getChildCount());
    }

    @Test
    public void textDialogStylesTheTextAndAddsItAsASticker() throws Exception {
        ImageEditorActivity editor = open(null);
        ViewGroup editorLayout = editor.findViewById(R.id.flEditor);
        // Category 0 opens the text dialog directly instead of a sticker panel.
        clickCategory(editor, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner fonts = dialog.findViewById(R.id.buttonchange);
        assertEquals(3, fonts.getCount());
        // Three font choices, with DejaVuSans selected first.
        assertEquals("DejaVuSans", ((TextView) fonts.getSelectedView()).getText().toString());

        dialog.findViewById(R.id.llokbutton).performClick();
        // OK with empty text only shows a toast and adds no view.
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, editorLayout.getChildCount());

        EditText text = dialog.findViewById(R.id.tatootext);
        text.setText("Hello");
        dialog.findViewById(R.id.textstypebolditalik).performClick();
        assertTrue(text.getTypeface().isBold() && text.getTypeface().isItalic());
        dialog.findViewById(R.id.textstypenormal).performClick();
        // Normal after bold-italic leaves the text neither bold nor italic, so each style button
        // sets the style outright.
        assertFalse(text.getTypeface().isBold() || text.getTypeface().isItalic());
        dialog.findViewById(R.id.aright).performClick();
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        ((SeekBar) dialog.findViewById(R.id.seekbarbrightness)).setProgress(40);
        // Progress 40 sets a 40sp text size, so the size in pixels is 40 times scaledDensity.
        assertEquals(40 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(pickWheelColor(dialog.findViewById(R.id.imgtextcolor)), text.getCurrentTextColor());

        dialog.findViewById(R.id.llokbutton).performClick();
        // With text entered, OK adds one view to flEditor.
        assertEquals(2, editorLayout.getChildCount());
    }

    private static StickerView addTintedSticker(ImageEditorActivity editor) throws InterruptedException {
        tintDialog(editor).findViewById(R.id.llokbutton).performClick();
        idle();
        ViewGroup editorLayout = editor.findViewById(R.id.flEditor);
        // The newest sticker is the last child of flEditor.
        return (StickerView) editorLayout.getChildAt(editorLayout.getChildCount() - 1);
    }

    private static boolean framedAt(StickerView sticker, float x, float y) {
        // Red at a point means the delete handle is drawn there, so the sticker is in edit mode
        // with its top-left corner at that point.
        return draw(sticker).getPixel((int) x, (int) y) == Color.RED;
    }

    @Test
    public void stickersAreSelectedMovedScaledAndRemovedByTouch() throws Exception {
        ImageEditorActivity editor = open(null);
        ViewGroup editorLayout = editor.findViewById(R.id.flEditor);
        StickerView lower = addTintedSticker(editor);
        StickerView upper = addTintedSticker(editor);
        // Each new sticker is centred in flEditor with its corners half away on both axes, that
        // is, 160dp square.
        float half = 80 * editor.getResources().getDisplayMetrics().density;
        float cx = editorLayout.getWidth() / 2f, cy = editorLayout.getHeight() / 2f;
        // Only the newest sticker is in edit mode.
        assertTrue(framedAt(upper, cx - half, cy - half));
        assertFalse(framedAt(lower, cx - half, cy - half));

        touch(editorLayout, MotionEvent.ACTION_DOWN, cx, cy);
        touch(editorLayout, MotionEvent.ACTION_MOVE, cx + 100, cy - 40);
        // Dragging from the centre moves the upper sticker by (100, -40); the lower one never
        // receives the gesture.
        touch(editorLayout, MotionEvent.ACTION_UP, cx + 100, cy - 40);
        assertTrue(framedAt(upper, cx - half + 100, cy - half - 40));

        // This point now lies inside only the lower sticker, since the upper one's left edge moved
        // 100 pixels right.
        tap(editorLayout, cx - half + 20, cy);
        assertTrue(framedAt(lower, cx - half, cy - half));
        // Selecting one sticker takes the other out of edit mode.
        assertFalse(framedAt(upper, cx - half + 100, cy - half - 40));

        // A tap on bare space at (2, 2) clears edit mode from every sticker.
        tap(editorLayout, 2, 2);
        idle();
        assertFalse(framedAt(lower, cx - half, cy - half));
        tap(editorLayout, cx - half + 20, cy);

        // Dragging the bottom-right handle outward along the diagonal keeps the angle and scales
        // by 1.5 about the centre. The distance grows from half to 1.5 half on each axis, so the
        // top-left corner moves to (cx - 1.5 half, cy - 1.5 half).
        touch(editorLayout, MotionEvent.ACTION_DOWN, cx + half, cy + half);
        touch(editorLayout, MotionEvent.ACTION_MOVE, cx + 1.5f * half, cy + 1.5f * half);
        touch(editorLayout, MotionEvent.ACTION_UP, cx + 1.5f * half, cy + 1.5f * half);
        assertTrue(framedAt(lower, cx - 1.5f * half, cy - 1.5f * half));

        // A tap on the moved delete handle removes the sticker and leaves the photo and the upper
        // sticker.
        tap(editorLayout, cx - 1.5f * half, cy - 1.5f * half);
        assertEquals(-1, editorLayout.indexOfChild(lower));
        assertEquals(2, editorLayout.getChildCount());
    }

    @Test
    public void saveWritesTheEditorAreaAndOpensTheResultScreen() throws Exception {
        ImageEditorActivity editor = open(picture("photo.png", 40, 30, Color.RED));
        View editorLayout = editor.findViewById(R.id.flEditor);
        editor.findViewById(R.id.imgsvae).performClick();
        // Saving writes one imageN.png into the picture folder and passes its path to the media
        // scanner.
        assertEquals("Image save successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(AppUtils.getImageDirectory(editor)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("image\\d+\\.png"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        // With maxHeight equal to the editor's height the sample size stays 1. The saved image is
        // exactly that high, so it holds the editor area at its laid-out size.
        Bitmap image = BitmapLoader.decodeBitmap(editor, Uri.fromFile(saved[0]), editorLayout.getHeight());
        assertEquals(editorLayout.getHeight(), image.getHeight());
        // The red photo fills the middle of the saved image.
        assertEquals(Color.RED, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));

        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("file://" + saved[0].getPath(), result.getStringExtra("imageUri"));
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        idle();
        assertNotNull(((ImageView) screen.findViewById(R.id.imgresult)).getDrawable());

        // With no active network, saving still opens the result screen.
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editor.findViewById(R.id.imgsvae).performClick();
        assertEquals(ResultActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() throws InterruptedException {
        ImageEditorActivity editor = open(null);
        // Back shows a confirm dialog instead of finishing.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No keeps the editor open; Yes finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }
}
