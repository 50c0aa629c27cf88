/*
 * A bottom dialog for creating or editing a PreLiveItem's title and start time. The constructor or
 * setItem fills the picker and title from the item. Tapping the title opens an InputTextMsgDialog
 * whose result is copied back. Title edits and date changes call updateConfirmState to enable or
 * disable submit. Submit checks the title length, stores the chosen title and time, and calls
 * SaveRequest.update for an existing item or create with roomId for a new one; on success the
 * EditListener receives the stored values and the dialog closes.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.pickerviw.DateTimePickerView;

import java.util.Calendar;

import toast.ToastUtil;

import time.TimeFormatter;

import loader.SaveRequest;

public class PreviewEditBottomWindow extends AppCompatDialog implements View.OnClickListener {

    public DateTimePickerView datePicker;
    public PreLiveItem item;
    public String roomId;
    public Context context;
    public TextView titleView, submitButton;
    /**
     * selectedText and selectedMillis are set in onClick just before the request, so onSuccess
     * reports exactly the values that were sent.
     */
    public String selectedText;
    public Long selectedMillis;
    public EditListener listener;
    public SaveRequest saveRequest;
    public InputTextMsgDialog inputDialog;


    public PreviewEditBottomWindow(Context context, String roomId, PreLiveItem item) {
        super(context);
        setContentView(R.layout.view_preview_edit_bottom);
        this.roomId = roomId;
        this.item = item;
        this.context = context;
        titleView = findViewById(R.id.title);
        submitButton = findViewById(R.id.sub_btn);
        datePicker = findViewById(R.id.date_picker);
        // item.getStartTime is compared with getTimeInMillis in updateConfirmState, so it is
        // handled as epoch milliseconds.
        datePicker.setStartDate(Calendar.getInstance());
        if (item != null) {
            datePicker.setSelectedDate(new TimeFormatter(item.getStartTime()).getCalendar());
            titleView.setText(item.getTitle());
        }
        // Only success closes the dialog and notifies the listener; an error shows its message and
        // leaves the dialog open for another try.
        saveRequest = new SaveRequest(context, null, new SaveRequest.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("设置成功");
                if (listener != null) {
                    listener.onEdited(selectedText, selectedMillis);
                }
                PreviewEditBottomWindow.this.dismiss();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        submitButton.setOnClickListener(this);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditDialog(titleView);
            }
        });
        datePicker.setOnSelectedDateChangedListener(new DateTimePickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(Calendar calendar) {
                updateConfirmState();
            }
        });
        // initWindow must run after setContentView, because it changes the window's gravity, size
        // and background.
        initWindow();
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(com.selveno.bdviews.R.style.bottom_spread_anim_style);
        }
    }

    /**
     * 关闭输入框
     */
    private void dismissInputDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    /**
     * Each open builds a fresh input dialog seeded with the current title text, capped at 26
     * characters to match the upper limit checked in onClick.
     */
    private void openEditDialog(View anchorView) {
        dismissInputDialog();
        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(context, com.selveno.bdviews.R.style.asdk_dialog_center);
            inputDialog.setHint("直播点什么...");
            inputDialog.setConfirmText("确定");
            inputDialog.setText(titleView.getText().toString());
            inputDialog.setMaxNumber(26);
            inputDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // The entered text replaces the title, and updateConfirmState is recomputed
                    // because the title may now be empty or unchanged.
                    titleView.setText(msg);
                    updateConfirmState();
                }

                @Override
                public void dismiss(String text) {

                }
            });
        }
        showInputDialog();
    }

    private void initWindow() {
        // Anchors the dialog at the bottom, full width and content height, and lets back or
        // outside taps cancel it.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;


        getWindow().setAttributes(params);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(com.selveno.bdviews.R.drawable.bottom_select_bg_r12);
    }

    /**
     * 显示输入框
     */
    private void showInputDialog() {
        inputDialog.show();
    }

    /**
     * For a new item, submit is enabled whenever the title is non-empty. For an existing item, it
     * is disabled when the title is empty or when both title and time are unchanged: with title
     * "abc" and start time T, choosing "abc" and T disables it, while changing only the time
     * enables it.
     */
    public final void updateConfirmState() {
        String title = titleView.getText().toString();
        if (item == null) {
            submitButton.setEnabled(!TextUtils.isEmpty(title));
        } else {
            submitButton.setEnabled(!(TextUtils.isEmpty(title) || (title.equals(item.getTitle())
                    && (datePicker.getSelectedDate().getTimeInMillis() == item.getStartTime()))));

        }
    }

    /**
     * Resets the picker's start date to now. A null item clears the title and selects the current
     * time, which puts the dialog back in create mode.
     */
    public void setItem(PreLiveItem item) {
        this.item = item;
        datePicker.setStartDate(Calendar.getInstance());
        if (item != null) {
            datePicker.setSelectedDate(new TimeFormatter(item.getStartTime()).getCalendar());
            titleView.setText(item.getTitle());
        } else {
            titleView.setText("");
            datePicker.setSelectedDate(new TimeFormatter().getCalendar());
        }
    }

    @Override
    public void onClick(View v) {
        String title = titleView.getText().toString();
        // The length rules apply here even when the button is enabled: 1–4 characters or more than
        // 26 are rejected with a toast, and no request is sent.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请填写内容");
            return;
        } else if (title.length() < 5) {
            ToastUtil.show("内容不能少于5个字");
            return;
        } else if (title.length() > 26) {
            ToastUtil.show("内容不能多于26个字");
            return;
        }
        Calendar calendar = datePicker.getSelectedDate();
        selectedMillis = calendar.getTimeInMillis();
        selectedText = title;
        if (item != null) {
            // Both branches send the picked time formatted as "yyyy-MM-dd HH:mm:ss"; update is
            // keyed by the item id, create by roomId.
            saveRequest.update(item.getId(), title, new TimeFormatter(calendar.getTime()).format("yyyy-MM-dd HH:mm:ss"));
        } else {
            saveRequest.create(roomId, title, new TimeFormatter(calendar.getTime()).format("yyyy-MM-dd HH:mm:ss"));
        }
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    public interface EditListener {
        void onEdited(String title, Long startTime);
    }
}
