/*
 * Limits the field to one character by watching its own text. Extra characters are cut off and
 * reported through onError, an emptied field reports onState, and each change ends with onComplete
 * when a listener is set. The caret is pinned to the end so each keystroke appends.
 */
package com.selveno.bdviews.codeinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import status.StatusListener;

public class SingleCodeEditText extends androidx.appcompat.widget.AppCompatEditText
        implements TextWatcher {

    public StatusListener listener;
    public int position;

    public SingleCodeEditText(@NonNull Context context) {
        this(context, null);
    }

    public SingleCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachWatcher();
    }

    private void attachWatcher() {
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        if (content.length() > 1) {
            // This setText re-enters afterTextChanged with one character, which requests focus
            // before onError runs. Example: typing "2" after "1" gives "12", which keeps "1" and
            // reports "2".
            setText(content.substring(0, 1));
            if (listener != null) {
                listener.onError(position, content.substring(1));
            }
        } else {
            requestFocus();
        }
        if (content.length() == 0) {
            if (listener != null) {
                listener.onState(position);
            }
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keeping the caret at the end makes new input append, producing the two-character text
        // that the split above relies on.
        setSelection(getText().length());
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
