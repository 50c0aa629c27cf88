/*
 * Collects a conference name and a record option for the users and organisations chosen on the
 * previous screen, saves them through ConferenceCreateRepository, and can open the preview. The
 * `changed` flag is set by any edit to the name or the checkbox and cleared when a save succeeds.
 * `goPreview` records which button started the save, so the shared create callback knows whether
 * to open PreViewActivity or only confirm with a toast. The first save creates the conference;
 * later saves pass the id of the conference the callback returned.
 */
package com.selveno.bdconference.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconference.R;
import com.selveno.bdconference.entity.ConferenceItem;

import java.util.ArrayList;
import java.util.List;

import app.popup.ConfirmDialog;
import app.conference.api.ConferenceCreateRepository;
import app.theme.WindowUtils;
import toast.ToastUtil;

public class ConferenceConfigActivity extends NeedLoginActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText nameEdit;
    private TextView saveButton;
    private TextView nextButton;
    private CheckBox saveRecordBox;

    /**
     * Raw lists of id strings read from the intent; they stay null if the extras are missing and
     * are passed unchanged to the repository.
     */
    private List userIds;
    private List orgIds;
    /**
     * Null until the first successful save; once set, the next button can preview without saving
     * again and later saves send its id.
     */
    private ConferenceItem conference;

    private ConferenceCreateRepository conferenceSaver;
    /**
     * True when the name or checkbox changed since the last successful save, which is what makes
     * the next button ask before previewing.
     */
    private boolean changed = false;
    /**
     * Read only inside onCreated, so it must be set before each save call to pick the action that
     * follows success.
     */
    private boolean goPreview = false;

    /**
     * Both lists travel as string array list extras under "userIds" and "orgIds", the keys
     * initView reads back.
     */
    public static void start(Context context, ArrayList userIds, ArrayList orgIds) {
        Intent i = new Intent(context, ConferenceConfigActivity.class);
        i.putStringArrayListExtra("userIds", userIds);
        i.putStringArrayListExtra("orgIds", orgIds);
        context.startActivity(i);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_conference_config);
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        Intent i = getIntent();
        if (i != null) {
            userIds = i.getStringArrayListExtra("userIds");
            orgIds = i.getStringArrayListExtra("orgIds");
        }

        backButton = findViewById(R.id.back);

        nameEdit = findViewById(R.id.conference_name);
        saveButton = findViewById(R.id.save_btn);
        nextButton = findViewById(R.id.next_btn);

        saveRecordBox = findViewById(R.id.save_record);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // One repository and callback serve both buttons; a save started from either one ends in
        // onCreated or error.
        conferenceSaver = new ConferenceCreateRepository(this, new ConferenceCreateRepository.ConferenceCreateCallback() {
            @Override
            public void onCreated(ConferenceItem conf) {
                // Keeping the returned item turns the next save into an update, and clearing
                // `changed` stops the next button from asking again.
                ConferenceConfigActivity.this.conference = conf;
                changed = false;
                // Example: next is pressed with no conference yet, goPreview becomes true,
                // saveConference runs, and on success this branch opens the preview with the new
                // id, stream 0 and rate 0.
                if (goPreview) {
                    PreViewActivity.start(ConferenceConfigActivity.this, ConferenceConfigActivity.this.conference.getId(), 0, 0);
                } else {
                    ToastUtil.show("会议已保存");
                }
            }

            @Override
            public void error(int code, String msg) {
                // On failure `conference` and `changed` keep their values, so a retry sends the
                // same id as before.
                ToastUtil.show(msg);
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change counts, including one that restores the saved text, so the confirm
                // dialog can appear with nothing new to save.
                changed = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        saveRecordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changed = true;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.save_btn) {
            // Reset here so a plain save only shows the saved toast, even after an earlier next
            // press.
            goPreview = false;
            saveConference();
        } else if (id == R.id.next_btn) {
            goPreview = true;
            // Three cases: no conference yet saves and then previews; a saved but changed
            // conference asks first; a saved and unchanged one previews at once.
            if (conference != null) {
                if (changed) {
                    new ConfirmDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("是否保存更改？")
                            .setCancel("否", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // "No" previews the last saved version and leaves `changed`
                                    // true, so the dialog comes back on the next press.
                                    PreViewActivity.start(ConferenceConfigActivity.this, conference.getId(), 0, 0);
                                }
                            })
                            .setConfirm("是", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // goPreview is already true, so a successful save opens the
                                    // preview from the callback.
                                    saveConference();
                                }
                            }).create().show();
                } else {
                    PreViewActivity.start(this, conference.getId(), 0, 0);
                }
            } else {
                saveConference();
            }
        }
    }

    // Creates the conference, or updates it once it already has an id
    private void saveConference() {
        // Trimming means a name of only spaces is rejected like an empty one.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("会议名称不能为空");
            // Returning here makes no repository call, so neither callback runs and no screen or
            // toast follows apart from this warning.
            return;
        }
        String conferenceId = conference == null ? null : conference.getId();
        conferenceSaver.createConference(
                userIds, orgIds, name, saveRecordBox.isChecked(), conferenceId);
    }
}
