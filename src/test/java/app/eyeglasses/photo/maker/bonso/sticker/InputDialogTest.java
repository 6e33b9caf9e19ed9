/*
 * Drives InputDialog on top of a real CollectionActivity. Typing updates the remaining-character
 * counter. The done button or the keyboard's done action then either hands the text to the
 * listener and closes the dialog, or, when over the limit, shows a toast and keeps it open. JUnit
 * builds a new instance for each test, so every test gets its own dialog and input list.
 */
package app.eyeglasses.photo.maker.bonso.sticker;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.eyeglasses.photo.maker.bonso.CollectionActivity;
import app.eyeglasses.photo.maker.bonso.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    private final List<String> inputs = new ArrayList<>();
    private final InputDialog dialog =
            new InputDialog(Robolectric.buildActivity(CollectionActivity.class).setup().get());
    /**
     * These lookups run before show, so the dialog's layout must be in place once its constructor
     * returns.
     */
    private final EditText field = dialog.findViewById(R.id.et_bubble_input);
    private final TextView count = dialog.findViewById(R.id.tv_show_count);

    private void open() {
        dialog.show();
        dialog.setListener((view, text) -> inputs.add(text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsAndHandsOnText() {
        open();
        field.setText("abcde");
        // Five characters leave 28, so the limit is 33.
        assertEquals("28", count.getText().toString());
        field.setText("abc");
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("abc"), inputs);
    }

    @Test
    public void overLimitStaysOpenAndEmptyGivesEmptyString() {
        open();
        field.setText("\uD83D\uDE00\uD83D\uDE00");
        // Two emoji are four UTF-16 chars but count as two, giving 33 - 2 = 31, so the counter
        // counts code points.
        assertEquals("31", count.getText().toString());
        field.setText("x".repeat(35));
        // Thirty-five characters give 33 - 35 = -2, which is what blocks the done action below.
        assertEquals("-2", count.getText().toString());
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertEquals(field.getContext().getString(R.string.over_text_limit),
                ShadowToast.getTextOfLatestToast());
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // One toast comes from the click and one from the editor action.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(dialog.isShowing());
        assertTrue(inputs.isEmpty());

        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(""), inputs);
    }
}
