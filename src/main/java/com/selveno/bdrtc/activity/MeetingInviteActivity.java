/*
 * Lets the user pick meeting participants in a ConferenceMultiView and returns the chosen ids to
 * the caller. A launcher starts it for result with REQUEST_CODE, the ids already chosen under
 * "users" and a type of 0 or 1. initData preloads those ids, shows mode 0, caps selection at
 * MeetingCallManager's maximum and keeps the counter text in step with the view's callback. Typing
 * or the search key switches the view to mode 2 with the query, and back steps out of other modes
 * before closing. Confirm returns the current selection and the unchanged type with RESULT_OK.
 */
package com.selveno.bdrtc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.view.CommonTitleView;
import com.selveno.bdrtc.view.ConferenceMultiView;

import java.util.ArrayList;
import java.util.Set;

import app.meeting.MeetingCallManager;

import app.theme.WindowUtils;

public class MeetingInviteActivity extends NeedLoginActivity {

    /**
     * One request code serves both launchers; the returned "type" extra echoes which launcher was
     * used.
     */
    public static int REQUEST_CODE = 4096;

    public CommonTitleView titleView;
    public EditText searchEdit;
    public ConferenceMultiView conferenceView;
    public TextView selectedCountView;
    public TextView selectedMaxView;
    public TextView confirmButton;

    /**
     * Starts at 1, is replaced by the preselected list size, then by each onCountChanged.
     */
    public int selectedCount = 1;
    /**
     * Read once when the activity object is constructed, so a later change in MeetingCallManager
     * does not reach this screen.
     */
    public final int maxSelect = MeetingCallManager.getInstance().getMaxSelect();
    /**
     * Only carried from the incoming intent to the result: 0 from startInvite, 1 from
     * startOrgInvite.
     */
    public int type = 0;

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_meeting_invite);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        titleView = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.search);
        conferenceView = findViewById(R.id.multi_view);
        selectedCountView = findViewById(R.id.selected_count);
        selectedMaxView = findViewById(R.id.selected_max);
        confirmButton = findViewById(R.id.confirm);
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
    public void initData() {
        titleView.setTitle("邀请参会人");
        titleView.setCallback(new CommonTitleView.TitleActionListener() {
            @Override
            public void onBack() {
                // Mode 0 closes the screen; any other mode is stepped back inside the view
                // instead.
                if (conferenceView.getCurrType() == 0) {
                    finish();
                } else {
                    conferenceView.handleBack();
                }
            }

            @Override
            public void onMore() {

            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> users = intent.getStringArrayListExtra("users");
            type = intent.getIntExtra("type", 0);
            // An empty or missing list keeps selectedCount at 1 and the counter at its layout
            // text.
            if (users != null && users.size() > 0) {
                selectedCount = users.size();
                selectedCountView.setText(selectedCount + "");
                conferenceView.setSelectUsers(users);
            }
        }
        // Mode 0 with no query, the same mode in which back closes the activity.
        conferenceView.switchType(0, null);
        conferenceView.setOrgSelectable(true);
        conferenceView.setMax(maxSelect);
        conferenceView.setCallback(new ConferenceMultiView.SelectCountCallback() {
            @Override
            public void onCountChanged(int count) {
                selectedCount = count;
                selectedCountView.setText(selectedCount + "");
                // Confirm is enabled only while at least one user is selected.
                if (count > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        // E.g. a maximum of 9 shows "/9" followed by the unit text.
        selectedMaxView.setText("/" + maxSelect + "人");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, reruns the search with the full current
                // text.
                conferenceView.switchType(2, searchEdit.getText().toString());
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set's iteration order decides the order of ids in the result, and it holds
                // each id once.
                Set<String> select = conferenceView.getSelectUsers();
                Intent data = new Intent();
                data.putStringArrayListExtra("users", new ArrayList<>(select));
                data.putExtra("type", type);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed; other actions return false and get the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first, then the same search as afterTextChanged runs
                    // again.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    conferenceView.switchType(2, searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Starts with type 0; the caller receives the result in onActivityResult under REQUEST_CODE.
     */
    public static void startInvite(Activity activity, ArrayList selected) {
        Intent intent = new Intent(activity, MeetingInviteActivity.class);
        intent.putStringArrayListExtra("users", selected);
        intent.putExtra("type", 0);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as startInvite except that type is 1.
     */
    public static void startOrgInvite(Activity activity, ArrayList selected) {
        Intent intent = new Intent(activity, MeetingInviteActivity.class);
        intent.putStringArrayListExtra("users", selected);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title bar's back handling so the system back key and the title back act the
        // same.
        if (conferenceView.getCurrType() == 0) {
            super.onBackPressed();
        } else {
            conferenceView.handleBack();
        }
    }
}
