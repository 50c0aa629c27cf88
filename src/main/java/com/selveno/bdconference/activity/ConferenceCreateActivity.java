/*
 * Lets the user pick conference participants in ConferenceMultiView, then hands the selected users
 * and organisations to ConferenceConfigActivity. The view starts in type 0, which is treated as
 * the root; typing in the search box switches it to type 2 with the query. Back, from either the
 * title button or the system key, steps back inside the multi view until its type is 0 and only
 * then closes the screen. The confirm button is enabled only while the selected count is above
 * zero.
 */
package com.selveno.bdconference.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconference.R;
import com.selveno.bdconference.view.CommonTitleView;
import com.selveno.bdconference.view.ConferenceMultiView;

import app.theme.WindowUtils;

public class ConferenceCreateActivity extends NeedLoginActivity{

    private CommonTitleView titleView;
    private EditText searchEdit;
    private ConferenceMultiView multiView;
    private TextView selectedCountText;
    private TextView confirmButton;
    private LinearLayout pageOut;

    /**
     * Mirrors the last count reported by the multi view and is used only to build the count label.
     */
    private int selectedCount = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, ConferenceCreateActivity.class);
        context.startActivity(intent);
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
        setContentView(R.layout.activity_conference_create);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        titleView = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.search);
        multiView = findViewById(R.id.multi_view);
        selectedCountText = findViewById(R.id.selected_list);
        confirmButton = findViewById(R.id.confirm);
        pageOut = findViewById(R.id.page_out);
    }

    /**
     * The window is set fullscreen in initView, so the top padding equal to the status bar height
     * keeps the page below the bar.
     */
    @Override
    public void onStatusBarHeight(int height) {
        pageOut.setPadding(0, height, 0,0);
    }

    @Override
    public void initListener() {
        titleView.setTitle("发起会议");
        titleView.setCallback(new CommonTitleView.TitleActionListener() {
            @Override
            public void onBackClick() {
                // Type 0 is the starting state set in initListener; any other type has somewhere
                // to go back to.
                int existingState = multiView.getCurrType();
                if (existingState == 0) {
                    finish();
                } else {
                    multiView.goBack();
                }
            }

            @Override
            public void onMoreClick() {

            }
        });

        // Starts at the root type with no query, and organisations can be selected as well as
        // users.
        multiView.switchType(0, null);
        multiView.setOrgSelectable(true);
        multiView.setCallback(new ConferenceMultiView.SelectCountListener() {
            @Override
            public void onSelectedCountChanged(int count) {
                selectedCount = count;
                // For example, a count of 3 shows "3人", and 0 disables confirm so an empty
                // selection cannot be sent.
                selectedCountText.setText((selectedCount)+"人");
                if(count > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit searches again, clearing the box too, which leaves the view in type 2
                // with an empty query instead of returning to type 0.
                multiView.switchType(2, searchEdit.getText().toString());
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays on the back stack, so returning from the config screen brings
                // back the same selection.
                ConferenceConfigActivity.start(ConferenceCreateActivity.this, multiView.getSelectUsers(), multiView.getSelectOrgs());
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // The search key reruns the same search the text watcher already ran and returns
                // true to consume the action; other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是“搜索”键
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method reports itself active.
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    multiView.switchType(2, searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Same rule as the title back button, so the system key also steps back inside the multi view
     * first.
     */
    @Override
    public void onBackPressed() {
        int existingState = multiView.getCurrType();
        if (existingState == 0) {
            super.onBackPressed();
        } else {
            multiView.goBack();
        }
    }
}
