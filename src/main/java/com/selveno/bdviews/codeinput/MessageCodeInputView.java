/*
 * Builds a row of single-digit numeric input fields and acts as the StatusListener they all share.
 * The constructor reads styling attributes first, then createEditTexts adds one SingleCodeEditText
 * per slot and tags each with its index. When a field gets more than one character, it keeps the
 * first one and passes the rest to onError, which writes that text into the next field, so digits
 * ripple forward. When a field is emptied, onState moves focus back. getValue joins the text of
 * all fields in order.
 */
package com.selveno.bdviews.codeinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selveno.bdviews.R;

import java.util.ArrayList;
import java.util.List;

import status.StatusListener;

public class MessageCodeInputView extends LinearLayout implements StatusListener {

    public final int editCount;
    public final int backgroundRes;
    public final int cursorRes;
    public final int textColor;
    public final float textSize;
    public final float dividerWidth;

    /**
     * Fields in left-to-right order; index i holds the field whose position is i, which onState
     * and onError rely on to reach neighbours.
     */
    public final List<EditText> editTexts = new ArrayList<>();

    public MessageCodeInputView(Context context) {
        this(context, null);
    }

    public MessageCodeInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCodeInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MessageCodeInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MessageCodeInputView, defStyleAttr, 0);
        editCount = array.getInt(R.styleable.MessageCodeInputView_mci_edit_count, 4);
        backgroundRes = array.getResourceId(R.styleable.MessageCodeInputView_mci_edit_background, R.drawable.message_code_input_background_default);
        cursorRes = array.getResourceId(R.styleable.MessageCodeInputView_mci_edit_cursor, R.drawable.message_code_input_cursor_default);
        textColor = array.getColor(R.styleable.MessageCodeInputView_mci_edit_text_color, Color.BLACK);
        textSize = array.getInt(R.styleable.MessageCodeInputView_mci_edit_text_size, 24);
        // Pixel dimension applied as both the left and the right margin, so by default
        // neighbouring fields sit 18 px apart.
        dividerWidth = array.getDimension(R.styleable.MessageCodeInputView_mci_edit_divider_width, 9);
        array.recycle();
        createEditTexts(context);
    }

    // Moves focus back to the nearest filled field before the given one, or to the first field.
    @Override
    public void onState(int position) {
        // Example with four fields, only field 0 filled, field 2 just cleared (position 2): i=2
        // checks field 1, empty; i=1 checks field 0, filled, so it takes focus. With position 0
        // the loop never runs.
        for (int i = position; i > 0; i--) {
            EditText editText = editTexts.get(i-1);
            int size = editText.getText().length();
            if (size == 0) {
                if (i == 1) {
                    editTexts.get(0).requestFocus();
                }
            } else {
                editTexts.get(i-1).requestFocus();
                return;
            }
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int position, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            // Setting text on the next field fires its own watcher, which keeps one digit and
            // forwards the remainder again. Surplus past the last field is dropped. With four
            // fields, pasting "123" into field 0 leaves "1", "2", "3" in fields 0 to 2.
            if (position < editCount -1) {
                editTexts.get(position + 1).setText(errMsg);
            }
        }
    }

    public final void createEditTexts(Context context) {
        for (int i = 0; i < editCount; i++) {
            SingleCodeEditText editText = new SingleCodeEditText(context);
            editText.setBackgroundResource(backgroundRes);
            // setTextCursorDrawable exists only from API 29; older devices keep the default
            // cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(cursorRes);
            }
            editText.setPosition(i);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextColor(textColor);
            editText.setTextSize(textSize);
            editText.setGravity(Gravity.CENTER_HORIZONTAL);
            editText.setListener(this);
            // Zero width with weight 1 gives every field an equal share of the row's width.
            LayoutParams params = new LinearLayoutCompat.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.leftMargin = (int)dividerWidth;
            params.rightMargin = (int)dividerWidth;
            editText.setLayoutParams(params);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setCursorVisible(true);
            addView(editText);
            editTexts.add(editText);
        }
        if (editTexts.size() > 0) {
            editTexts.get(0).requestFocus();
        }
    }

    public String getValue() {
        StringBuilder ret = new StringBuilder();
        // Empty fields add nothing, so fields "1", "", "3" yield "13" and the result alone does
        // not show which slot is blank.
        for (EditText editText : editTexts) {
            String tmp = editText.getText().toString();
            ret.append(tmp);
        }
        return ret.toString();
    }

    public void setListener(StatusListener listener) {

    }
}
