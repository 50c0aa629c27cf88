/*
 * Compose screen that loads the circle list into a drop-down, lets one circle be picked, collects
 * text and picture URLs, and posts them through saveTheme. Two anonymous CircleRequest subclasses
 * split the replies: circlesRequest fills the drop-down, and sendRequest handles the publish
 * result. Pictures are uploaded one at a time as they come back through onActivityResult, and only
 * their returned URLs are kept in images, so send itself does no uploading.
 */
package com.selveno.bdcircle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleDetail;
import com.selveno.bdcircle.views.SendTopSelectView;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.Files;
import com.selveno.fileselector.activity.ImageSelectActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.camera.bridge.CameraMode;
import app.camera.bridge.CameraRegistry;
import app.files.FileUploader;
import events.PublishSuccessEvent;
import request.CircleRequest;
import toast.ToastUtil;

/**
 * Writes a circle post: pick the circle from the drop-down, write the text, add pictures taken with
 * the camera or picked from the device (each uploaded at once), publish. A published post is announced with
 * PublishSuccessEvent. from and type tell where the screen was opened and what kind of post it
 * makes; both go with the post.
 */
public class SendActivity extends BaseActivity implements View.OnClickListener {
    public String from;
    public int type;
    public TextView circleName;
    public EditText contentView;
    public TextView imageButton;
    public SendTopSelectView selectView;
    /**
     * URLs of pictures already uploaded, in the order their uploads succeeded; send joins them
     * with commas.
     */
    public final List<String> images = new ArrayList<>();
    public CircleRequest circlesRequest;
    public CircleRequest sendRequest;

    public static void start(Context context, String from, int type) {
        Intent intent = new Intent(context, SendActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        from = getIntent().getStringExtra("from");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_send);
        circleName = findViewById(R.id.circle_name);
        contentView = findViewById(R.id.content);
        imageButton = findViewById(R.id.add_image);
        selectView = findViewById(R.id.circle_select);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sub_btn).setOnClickListener(this);
        circleName.setOnClickListener(this);
        imageButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Picking a circle only shows its name and closes the list; send and the success event
        // read the choice back through selectView.getSelect().
        selectView.setListener(detail -> {
            circleName.setText(detail.getName());
            selectView.hide();
        });
        circlesRequest = new CircleRequest(this, this) {
            @Override
            public void onResult(Result result) {
                // A failed circle load shows nothing to the user and leaves the drop-down
                // unfilled.
                if (ok(result)) {
                    selectView.setList(records(result));
                }
            }
        };
        sendRequest = new CircleRequest(this, this) {
            @Override
            public void onResult(Result result) {
                if (ok(result)) {
                    ToastUtil.show("发布成功");
                    // The event carries the chosen circle's id, read from selectView when the
                    // reply arrives.
                    EventBus.getDefault().post(new PublishSuccessEvent(selectView.getSelect().getId()));
                    finish();
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }
        };
    }

    @Override
    public void loadData() {
        circlesRequest.subscribe(circlesRequest.circleApi().getCircles());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.circle_name) {
            // Tapping the circle name toggles the drop-down between shown and hidden.
            if (selectView.getVisibility() == View.VISIBLE) {
                selectView.hide();
            } else {
                selectView.show();
            }
        } else if (v.getId() == R.id.add_image) {
            showPickDialog();
        } else if (v.getId() == R.id.sub_btn) {
            send();
        }
    }

    /**
     * 拍照 opens the camera, 从相册选择 the picture picker; their results come back in
     * onActivityResult.
     */
    public void showPickDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.asdk_takephoto_dialog);
        dialog.findViewById(R.id.btnPickByTake).setOnClickListener(v -> {
            dialog.dismiss();
            CameraRegistry.getInstance().getCameraMethods().open(this, CameraMode.PICTURE, 0);
        });
        dialog.findViewById(R.id.btnPickBySelect).setOnClickListener(v -> {
            dialog.dismiss();
            ImageSelectActivity.start(this, 1);
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped before any extra is read, so data
        // is non-null below.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // 0x9200 brings one picture Uri in the uri extra. 37888 brings a list in image_selects,
        // which is used only when its type extra is 1.
        if (requestCode == 0x9200) {
            upload(data.getParcelableExtra("uri"));
        } else if (requestCode == 37888 && data.getIntExtra("type", 0) == 1) {
            List<Uri> uris = data.getParcelableArrayListExtra("image_selects");
            // Each picked picture starts its own upload, so several can be in flight at once.
            for (Uri uri : uris) {
                upload(uri);
            }
        }
    }

    public void upload(Uri uri) {
        FileUploader.uploadImage(uri, this, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files data) {
                images.add(data.getUrl());
                // The label counts successful uploads; after the third one it reads 添加图片（已添加3张）.
                imageButton.setText("添加图片（已添加" + images.size() + "张）");
            }

            @Override
            public void finish() {
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                // A failed upload only shows its message; that picture is not added and the count
                // does not change.
                ToastUtil.show(errorMessage);
            }
        });
    }

    public void send() {
        CircleDetail circle = selectView.getSelect();
        String content = contentView.getText().toString().trim();
        // The circle is checked first, so with neither a circle nor content only 请选择圈子 is shown.
        if (circle == null) {
            ToastUtil.show("请选择圈子");
            return;
        }
        // The text is trimmed first, so whitespace alone counts as empty; a post with no text but
        // at least one picture is still allowed.
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            ToastUtil.show("请输入内容");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("circleId", circle.getId());
        body.put("content", content);
        // Picture URLs go as one comma-joined string, which is empty when there are none; for
        // example, URLs a and b give a,b.
        body.put("img", TextUtils.join(",", images));
        body.put("type", type);
        body.put("from", from);
        // The reply is handled by sendRequest's onResult: success toasts, posts the event and
        // closes the screen, and failure shows the server message.
        sendRequest.subscribe(sendRequest.circleApi().saveTheme(body));
    }
}
