/*
 * Dialog that asks for a video name and a play mode, then reports both to the listener. Confirming
 * checks the name, maps the radio group to a number, and dismisses only after a valid submit.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.theme.WindowUtils;

import com.selveno.bdlivepush.R;
import com.selveno.bdviews.dialog.BaseDialog;

import toast.ToastUtil;

/**
 * 选择视频信息
 */
public class VideoSelectInfoView extends BaseDialog {

    public EditText nameInput;

    public RadioGroup playModeGroup;

    public TextView confirmButton;

    public VideoInfoListener listener;

    public VideoSelectInfoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.view_video_select_info);

        nameInput = findViewById(R.id.caster_video_add_name);
        playModeGroup = findViewById(R.id.play_mode);
        confirmButton = findViewById(R.id.caster_video_add_confirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        initWindow(true, Gravity.CENTER);

        WindowUtils.setImmersive(getWindow());
    }

    private void submit() {
        String name = nameInput.getText().toString();
        // An empty name shows a toast and returns, leaving the dialog open; only zero length is
        // rejected, so a name made of spaces passes.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("视频名称不能为空");
            return;
        }
        int playMode;
        // Only the single_play button maps to 0; any other checked button, or none at all, gives
        // -1.
        if (playModeGroup.getCheckedRadioButtonId() == R.id.single_play) {
            playMode = 0;
        } else {
            playMode = -1;
        }

        // Without a listener the dialog still closes and the input is dropped.
        if (listener != null) {
            listener.onVideoInfoConfirmed(name, playMode);
        }
        dismiss();
    }

    public void setListener(VideoInfoListener listener) {
        this.listener = listener;
    }

    public interface VideoInfoListener {
        void onVideoInfoConfirmed(String name, int playMode);
    }
}
