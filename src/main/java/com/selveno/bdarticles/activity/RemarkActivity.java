/*
 * Collects a new comment or a reply on an article, submits it, and completes integral missions
 * once the post succeeds. initData reads the article and the optional reply target from the
 * launching intent. It then starts two asynchronous config loads, for types 7 and 11, whose
 * results land in shared fields, and builds the presenter whose callbacks close the screen.
 * submitComment builds a CommentUserParam from those fields and the typed text and hands it to the
 * presenter. The presenter's success or error callback then reads the config fields, so missions
 * are completed only for the config lists that had loaded by that moment.
 */
package com.selveno.bdarticles.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;

import app.integral.IntegralHelper;
import app.article.CommentUserPresenter;
import app.theme.WindowUtils;

import java.util.List;

import toast.ToastUtil;

public class RemarkActivity extends BaseActivity {
    public TextView titleView;
    public EditText remarkText;
    public BaseImageView backButton;
    public Button submitButton;
    public TextView parentComment;
    public LinearLayout pageOut;

    public String artId;
    public String divCol;
    public String title;

    /**
     * Each reply field stays null unless the intent carries its extra; a non-null replyId is what
     * puts the screen into reply mode here and in submitComment.
     */
    public String replyId;
    public String replyUser;
    public String replyUserId;
    public String replyContent;

    public CommentUserPresenter commentSubmitter;

    // Integral mission configs of type 7 and type 11, completed once the comment is posted
    public List<IntegralConfig> typeSevenConfigs;
    public List<IntegralConfig> typeElevenConfigs;

    @Override
    public void initView() {
        // The views bound below are used by initData and onStatusBarHeight, so they must be bound
        // before either of those runs.
        setContentView(R.layout.activity_remark);

        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        titleView = findViewById(R.id.title);
        remarkText = findViewById(R.id.remark_text);
        backButton = findViewById(R.id.back_btn);
        submitButton = findViewById(R.id.sub_btn);
        parentComment = findViewById(R.id.parent_comment);

        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            artId = intent.getStringExtra("artid");
            divCol = intent.getStringExtra("divcol");
            title = intent.getStringExtra("title");

            // A missing extra leaves the field null, which keeps the screen in plain comment mode.
            if (intent.hasExtra("replyId")) {
                replyId = intent.getStringExtra("replyId");
            }
            if (intent.hasExtra("replyUser")) {
                replyUser = intent.getStringExtra("replyUser");
            }

            if (intent.hasExtra("replyUserId")) {
                replyUserId = intent.getStringExtra("replyUserId");
            }

            if (intent.hasExtra("replyContent")) {
                replyContent = intent.getStringExtra("replyContent");
            }
        }

        // Only replyId decides whether the parent-comment line is shown.
        if (replyId != null) {
            parentComment.setText("回复 " + replyUser + " : " + replyContent);
            parentComment.setVisibility(View.VISIBLE);
        }

        // Both loads answer asynchronously and their errors are ignored. If the user submits
        // before a load answers, or after it failed, that field is still null and its missions are
        // skipped.
        IntegralConfigLoader typeSevenLoader = new IntegralConfigLoader(this);
        typeSevenLoader.loadConfigs(7, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List configs) {
                typeSevenConfigs = configs;
            }

            @Override
            public void error() {

            }
        });

        IntegralConfigLoader typeElevenLoader = new IntegralConfigLoader(this);
        typeElevenLoader.loadConfigs(11, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List configs) {
                typeElevenConfigs = configs;
            }

            @Override
            public void error() {

            }
        });

        commentSubmitter = new CommentUserPresenter(this, this, new CommentUserPresenter.CommentUserView() {
            @Override
            public void onCommentUser() {
                // Every loaded config of either type is completed by its id, each call passing
                // null for both middle arguments and 0 as the last.
                if (typeSevenConfigs != null && !typeSevenConfigs.isEmpty()) {
                    for (IntegralConfig config : typeSevenConfigs) {
                        IntegralHelper.completeMissionOfType(RemarkActivity.this, config.getId(), null, null, 0);
                    }
                }

                if (typeElevenConfigs != null && !typeElevenConfigs.isEmpty()) {
                    for (IntegralConfig config : typeElevenConfigs) {
                        IntegralHelper.completeMissionOfType(RemarkActivity.this, config.getId(), null, null, 0);
                    }
                }

                // Result code 200 tells the caller that a comment was posted; the error dialog's
                // confirm button returns the same code.
                setResult(200);
                finish();
            }

            @Override
            public void error(int code, String msg) {
                // Error 205 still completes the type 7 missions
                if (code == 205) {
                    if (typeSevenConfigs != null && !typeSevenConfigs.isEmpty()) {
                        for (IntegralConfig config : typeSevenConfigs) {
                            IntegralHelper.completeMissionOfType(RemarkActivity.this, config.getId(), null, null, 0);
                        }
                    }
                }

                // Every error code, 205 included, is shown in a dialog. The screen stays open
                // until its button runs onConfirm.
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(RemarkActivity.this);
                builder.setTitle("提示").setMessage(msg).setPositiveButton("确定", (view) -> onConfirm(view))
                        .create().show();
            }
        });

        titleView.setText(title);
        backButton.setOnClickListener((v) -> onBackClick(v));
        submitButton.setOnClickListener((v) -> onSubmitClick(v));
    }

    private void onBackClick(View v) {
        closeActivity();
    }

    public final void onSubmitClick(View v) {
        submitComment();
    }

    /**
     * Empty text is rejected locally with a toast and no request is made; text made only of spaces
     * is not empty and is still sent.
     */
    public final void submitComment() {
        String content = remarkText.getText().toString();
        if (content.isEmpty()) {
            ToastUtil.show("评论内容不能为空");
            return;
        }

        CommentUserParam param = new CommentUserParam();
        param.setArtid(artId);
        param.setDivcol(divCol);
        param.setContent(content);
        // Each reply setter is called only when its value is known, so a top-level comment passes
        // only the article id, column and content.
        if (replyId != null) {
            param.setReplyid(replyId);
        }

        if (replyUserId != null) {
            param.setReplyUid(replyUserId);
        }

        if (replyUser != null) {
            param.setReplyUname(replyUser);
        }

        commentSubmitter.submitCommentUser(param);
    }

    private void onConfirm(View view) {
        setResult(200);
        finish();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void initParams() {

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
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only the article id, column and title, under the same keys that
        // onSaveInstanceState writes.
        artId = savedInstanceState.getString("artid");
        divCol = savedInstanceState.getString("divcol");
        title = savedInstanceState.getString("title");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("artid", artId);
        outState.putString("divcol", divCol);
        outState.putString("title", title);
    }

    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        // Top padding equal to the status bar height keeps the content below the transparent
        // full-screen status bar set up in initView.
        pageOut.setPadding(0, statusBarHeight, 0, 0);
    }
}
