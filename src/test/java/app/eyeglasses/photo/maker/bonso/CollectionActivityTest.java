/*
 * Checks the saved-pictures grid under Robolectric. Each test writes small PNGs into the app's
 * picture folder, launches the collection screen, and clicks each cell's image, share and delete
 * views. Share is checked through the chooser's wrapped intent, and delete through the confirm
 * dialog, the file on disk, the adapter count and the toast.
 */
package app.eyeglasses.photo.maker.bonso;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eyeglasses.photo.maker.bonso.utils.AppUtils;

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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionActivityTest {

    /**
     * The same folder the app lists, so pictures written here appear in the grid.
     */
    private final String dir = AppUtils.getImageDirectory(RuntimeEnvironment.getApplication());

    private CollectionActivity open(String... names) throws Exception {
        for (String name : names) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Runs posted main-thread work so the grid has bound its cells before the caller looks
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View cell(CollectionActivity activity, int position, int id) {
        RecyclerView grid = activity.findViewById(R.id.rv_gallery);
        // Only positions that are laid out return a view holder, so callers use cells that are on
        // screen.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOpensSharesAndDeletesPictures() throws Exception {
        CollectionActivity activity = open("a.png", "b.png", "c.png");
        RecyclerView grid = activity.findViewById(R.id.rv_gallery);
        assertEquals(3, grid.getChildCount());
        // Two columns, with all three 8x8 pictures laid out as children.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtnotavailable).getVisibility());

        cell(activity, 1, R.id.imageView).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        List<String> names = viewer.getStringArrayListExtra("imageList");
        // Sorted before comparing, so the check does not depend on the order in which the screen
        // listed the files.
        assertEquals(List.of("a.png", "b.png", "c.png"), names.stream().sorted().toList());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), new ResolveInfo());
        cell(activity, 1, R.id.imgShare).performClick();
        // The started intent is the chooser, and the actual send intent sits inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Position 1 maps to names.get(1), in the same list order the viewer received.
        assertEquals(Uri.parse("file://" + dir + "/" + names.get(1)),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        cell(activity, 1, R.id.imgDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, names.get(1)).exists());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Image deleted susccessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFolderShareWithoutAppAndDeleteNo() throws Exception {
        // With no pictures the screen shows txtnotavailable instead.
        CollectionActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtnotavailable).getVisibility());

        CollectionActivity activity = open("a.png");
        cell(activity, 0, R.id.imgShare).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());

        cell(activity, 0, R.id.imgDelete).performClick();
        // Declining keeps both the file and the adapter's single item.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(dir, "a.png").exists());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_gallery)).getAdapter().getItemCount());
    }
}
