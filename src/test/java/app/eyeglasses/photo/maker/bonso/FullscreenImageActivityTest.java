/*
 * Checks the full-screen pager. The open helper writes one solid-colour PNG per name, launches the
 * viewer with the names and a start position, and waits for the pages to load. The tests then
 * delete, share and go back through the toolbar views, confirm through the latest dialog, and
 * check the pager, the files and the toasts.
 */
package app.eyeglasses.photo.maker.bonso;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.eyeglasses.photo.maker.bonso.utils.AppUtils;

import com.hisham.jazzyviewpagerlib.JazzyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenImageActivityTest {

    /**
     * Index i gets colour i, so each page can be matched to its file by one pixel.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private final String dir = AppUtils.getImageDirectory(RuntimeEnvironment.getApplication());

    private FullscreenImageActivity open(String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, names[i]))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenImageActivity.class)
                .putExtra("imageList", new ArrayList<>(Arrays.asList(names)))
                .putExtra("position", names.length - 2);
        FullscreenImageActivity activity =
                Robolectric.buildActivity(FullscreenImageActivity.class, intent).setup().get();
        // About two seconds of looper draining with real sleeps, so work that finishes on other
        // threads can post its bitmaps back.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsDeletesSharesAndGoesBack() throws Exception {
        FullscreenImageActivity activity = open("a.png", "b.png", "c.png");
        JazzyViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            // Each page's touchImageView is reached through the pager's view for item i.
            ImageView page = pager.findViewFromObject(i).findViewById(R.id.touchImageView);
            assertEquals(COLORS[i], ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(0, 0));
        }

        activity.findViewById(R.id.imageDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The current page, b.png, is the one deleted, and its neighbour stays.
        assertFalse(new File(dir, "b.png").exists());
        assertTrue(new File(dir, "a.png").exists());
        assertEquals(2, pager.getAdapter().getCount());
        // The pager also drops the deleted page's view, not just the adapter item.
        assertEquals(2, pager.getChildCount());
        assertEquals("Image deleted susccessfully", ShadowToast.getTextOfLatestToast());

        // After b.png is removed, the current page shows c.png, so that is the file shared.
        activity.findViewById(R.id.imageShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("file://" + dir + "/c.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.imageBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteNoThenEmptiedListShowsNotFound() throws Exception {
        // With two names the viewer starts on position 0, which is a.png.
        FullscreenImageActivity activity = open("a.png", "b.png");
        activity.findViewById(R.id.imageDelete).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(dir, "a.png").exists());

        // Two confirmed deletes of the current page empty the list.
        for (int left = 2; left > 0; left--) {
            activity.findViewById(R.id.imageDelete).performClick();
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(0, ((JazzyViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        for (int id : new int[] {R.id.imageDelete, R.id.imageShare}) {
            // Cleared before each click, so the toast read back comes from that click alone.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
        }
        // Neither button starts anything once the list is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
