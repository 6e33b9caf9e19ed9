/*
 * Shows a full-screen translucent dialog for entering a text sticker's string, with a live count
 * of how many of 33 counted units remain. The text watcher rewrites the remaining count on every
 * change. Both the keyboard's Done action and the done view call confirm. confirm reads that count
 * back from countView, refuses negative values, and otherwise dismisses the dialog and reports the
 * text to the listener. show raises the keyboard after a short delay, and dismiss hides it again.
 */
package app.eyeglasses.photo.maker.bonso.sticker;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.eyeglasses.photo.maker.bonso.R;

public class InputDialog extends Dialog {

    final String hint;
    EditText editText;
    TextSticker targetView;
    TextView countView;
    TextView doneView;
    Context context;

    public InputDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        hint = context.getString(R.string.double_click_input_text);
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.view_input_dialog);

        doneView = findViewById(R.id.tv_action_done);
        editText = findViewById(R.id.et_bubble_input);
        countView = findViewById(R.id.tv_show_count);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is measured by TextCounter.count, not raw char length. remaining is
                // 33 minus that count, so a count of 40 shows -7.
                long length = TextCounter.count(s);
                long remaining = 33 - length;
                countView.setText(String.valueOf(remaining));
                countView.setTextColor(context.getResources().getColor(R.color.white));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME Done action confirms. Other actions return false so the editor
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirm();
                    return true;
                }

                return false;
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

    }

    private void confirm() {

        // The limit check relies on countView holding the number the watcher last wrote. Any
        // negative value keeps the dialog open and shows the over-limit toast.
        if (Integer.valueOf(countView.getText().toString()) < 0) {
            Toast.makeText(context, context.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is dismissed, which also hides the keyboard, before the listener is told of
        // the result.
        InputDialog.this.dismiss();
        if (listener != null) {
            // Empty input is reported as "" rather than the raw Editable.
            String inputStr = TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString();
            listener.onInput(targetView, inputStr);
        }


    }

    private OnInputListener listener;

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }

    public interface OnInputListener {
        void onInput(View view, String inputStr);
    }

    @Override
    public void dismiss() {
        // Closing the dialog alone does not hide the soft keyboard, so it is hidden explicitly
        // using the edit field's window token.
        super.dismiss();
        //强制隐藏键盘
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  //强制隐藏键盘
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void show() {


        super.show();
        // The 500 ms delay lets the dialog's window appear before the keyboard is requested.
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //强制弹起键盘
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }
}
