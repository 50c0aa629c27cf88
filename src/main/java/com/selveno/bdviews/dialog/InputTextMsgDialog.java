/*
 * Builds its input row in code: an edit field that takes all spare width and a tappable label to
 * its right, in a window pinned to the bottom at full width with the keyboard asked to open. A
 * confirm tap runs sendMessage, whose checks decide whether the send callback fires. Every close,
 * whether by send, back key or outside tap, goes through the one dismiss listener, so the listener
 * gets the sent text on send and the unsent draft on abandon.
 */
package com.selveno.bdviews.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Bottom text input with a confirm button. Confirm hands the trimmed text to the send listener,
 * clears the field and closes; closing reports the text left in the field to dismiss(String).
 */
public class InputTextMsgDialog extends AppCompatDialog {
    private final EditText inputEdit;
    private final TextView confirmButton;
    private OnTextSendListener textSendListener;
    private int maxNumber = 0;
    private String keyListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss(String msg);
    }

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        inputEdit = new EditText(context);
        root.addView(inputEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirmButton = new TextView(context);
        confirmButton.setText("发送");
        // 12 dp in pixels; at density 2.0 this is 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        confirmButton.setPadding(padding, padding, padding, padding);
        confirmButton.setOnClickListener(v -> sendMessage());
        root.addView(confirmButton);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Runs on every close. After a send the field is already empty, so dismiss(String) gets an
        // empty string; an abandoned draft is passed back unchanged.
        setOnDismissListener(dialog -> {
            if (textSendListener != null) {
                textSendListener.dismiss(inputEdit.getText().toString());
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.textSendListener = listener;
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    public void setText(String text) {
        inputEdit.setText(text);
        // Puts the cursor after the new text so typing continues at its end.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    public void setInputType(int inputType) {
        inputEdit.setInputType(inputType);
    }

    /**
     * The page's callback name for this input, kept with the dialog.
     */
    public void setKeyListener(String keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * 0 or less means no limit.
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        // Each call replaces the whole filter array, so the empty array removes every filter,
        // including a length cap set earlier.
        inputEdit.setFilters(maxNumber > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxNumber)} : new InputFilter[0]);
    }

    private void sendMessage() {
        String msg = inputEdit.getText().toString().trim();
        // Whitespace-only input trims to empty, so it is refused with a toast and the dialog stays
        // open.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), "不能发送空内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (maxNumber > 0 && msg.length() > maxNumber) {
            Toast.makeText(getContext(), "超过最大字数限制" + maxNumber, Toast.LENGTH_SHORT).show();
            return;
        }
        if (textSendListener != null) {
            textSendListener.onTextSend(msg);
        }
        // Cleared before dismiss() so the dismiss listener does not hand the just-sent text back
        // as a leftover draft.
        inputEdit.setText("");
        dismiss();
    }
}
