/*
 * Dialog offering rename and delete for one meeting, acting only once setup has supplied an ID.
 * Rename opens a RenameInputView whose sent text goes to MeetingManager.renameMeeting. Delete asks
 * for confirmation before calling deleteMeeting. MeetingManager's callback shows a toast and
 * forwards each result to the MeetingActionListener, and a successful rename also closes and drops
 * the input dialog.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdrtc.R;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.dialog.MyAlertDialog;

import app.meeting3.MeetingManager;

import toast.ToastUtil;

public class MeetingActionSelect extends BaseDialog implements View.OnClickListener {
    private TextView renameView;
    private TextView deleteView;
    private String meetingId;
    private MeetingActionListener listener;
    private MeetingManager actionPresenter;
    private String renameHint;
    private RenameInputView renameDialog;

    public MeetingActionSelect(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Dismisses the input dialog if it is showing, then cancels it and sets it to null, so the
     * next rename builds a fresh one.
     */
    private void dismissRenameDialog() {
        if (renameDialog != null) {
            if (renameDialog.isShowing()) {
                renameDialog.dismiss();
            }
            renameDialog.cancel();
            renameDialog = null;
        }
    }

    private void initView(Context context) {
        this.setContentView(R.layout.view_meeting_action_select);
        renameView = findViewById(R.id.meeting_rename);
        deleteView = findViewById(R.id.meeting_delete);
        initWindow(true, Gravity.CENTER);
        // The callbacks read listener at call time, so a later setup call changes where results
        // go.
        actionPresenter = new MeetingManager(context, new MeetingManager.MeetingActionCallback() {
            @Override
            public void onDeleted(String roomId) {
                ToastUtil.show("删除成功");
                if (listener != null) {
                    listener.onDeleted(roomId);
                }
            }

            @Override
            public void onRenamed(String roomId, String newName) {
                ToastUtil.show("修改成功");
                dismissRenameDialog();
                if (listener != null) {
                    listener.onRenamed(roomId, newName);
                }
            }

            // Errors only show the message, and the rename dialog stays open for another try.
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        renameView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    private void showRenameDialog() {
        // The input dialog is created lazily and reused. The hint is set on every show, so it
        // reflects the name from the latest setup.
        if (renameDialog == null) {
            renameDialog = new RenameInputView(getContext());
            renameDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // meetingId is read when the text is sent, not when the dialog was built.
                    actionPresenter.renameMeeting(meetingId, msg);
                }

                @Override
                public void dismiss(String s) {

                }
            });
        }
        renameDialog.setHint(renameHint);
        renameDialog.show();
    }

    /**
     * Must be called before clicks do anything. The name serves as the rename hint.
     */
    public void setup(String id, String name, MeetingActionListener listener) {
        meetingId = id;
        this.listener = listener;
        this.renameHint = name;
    }

    @Override
    public void onClick(View view) {
        // With no meeting ID, both actions do nothing.
        if (meetingId != null) {
            if (view == renameView) {
                showRenameDialog();
            } else if (view == deleteView) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
                builder.setTitle("提示")
                        .setMessage("删除当前会议？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runs only after the user confirms. The negative button just
                                // closes the prompt.
                                actionPresenter.deleteMeeting(meetingId);
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    public interface MeetingActionListener {
        void onRenamed(String roomId, String newName);

        void onDeleted(String roomId);
    }
}
