/*
 * Builds a circle post from a typed title, a video URL and an optional place, then sends it.
 * Tapping the video row picks a video and uploads it at once, storing its URL in videoUrl. The
 * location row opens LocationListActivity, whose result arrives in onActivityResult and fills
 * address, latitude and longitude. submit checks the title and video, assembles the body and sends
 * it through saveRequest, built in initData, whose reply closes the screen on success.
 */
package com.selveno.bdregioncircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdregioncircle.R;

import java.util.HashMap;
import java.util.Map;

import app.files.FileUploader;
import app.region.AnchorPrefs;
import app.region.RegionRequest;
import toast.ToastUtil;

/**
 * Publishes a video to the region circle: a title, a video picked from the device (uploaded at
 * once), and optionally a place from LocationListActivity; the post goes to the anchor's region
 * for review. source tells where the screen was opened from and is sent with the post.
 */
public class CircleSaveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult must see before it reads a place from the result.
     */
    public static final int REQUEST_LOCATION = 0x9001;

    public int source;
    public EditText titleView;
    public TextView videoView;
    public TextView locationView;
    /**
     * Null until an upload succeeds; submit refuses to send while it is null.
     */
    public String videoUrl;
    /**
     * Also marks whether a place was chosen: submit sends the three place fields only when this is
     * non-null.
     */
    public String address;
    public double latitude;
    public double longitude;
    public RegionRequest saveRequest;

    public static void start(Context context, int source) {
        Intent intent = new Intent(context, CircleSaveActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, throws
            // without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        source = getIntent().getIntExtra("source", 0);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_save);
        titleView = findViewById(R.id.title);
        videoView = findViewById(R.id.video);
        locationView = findViewById(R.id.location);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sub_btn).setOnClickListener(this);
        videoView.setOnClickListener(this);
        locationView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Built once and reused by every submit; a failed result shows the server's message and
        // keeps the screen open, and onError does nothing.
        saveRequest = new RegionRequest(this, this) {
            @Override
            public void onResult(Result result) {
                if (ok(result)) {
                    ToastUtil.show("发布成功，等待审核");
                    finish();
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            public void onError() {
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.video) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
            launchActivity(pick, result -> {
                // A cancelled pick, or one with no data, changes nothing, so videoUrl keeps any
                // earlier upload.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    upload(result.getData().getData());
                }
            });
        } else if (v.getId() == R.id.location) {
            LocationListActivity.start(this);
        } else if (v.getId() == R.id.sub_btn) {
            submit();
        }
    }

    public void upload(Uri uri) {
        videoView.setText("上传中...");
        FileUploader.uploadFromUri(uri, this, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files data) {
                videoUrl = data.getUrl();
                videoView.setText("已选择视频");
            }

            @Override
            public void finish() {
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                // Only the label is reset; videoUrl keeps its previous value.
                videoView.setText("选择视频");
                ToastUtil.show(errorMessage);
            }
        });
    }

    public void submit() {
        // Trimmed first, so a title of only spaces counts as empty; the title is checked before
        // the video, so with both missing only 请添加标题 shows.
        String title = titleView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请添加标题");
            return;
        }
        if (videoUrl == null) {
            ToastUtil.show("请选择视频");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("video", videoUrl);
        // The region comes from the stored anchor, not from this screen.
        body.put("regionId", AnchorPrefs.getAnchor(this).getRegionId());
        body.put("source", source);
        if (address != null) {
            body.put("address", address);
            body.put("latitude", latitude);
            body.put("longitude", longitude);
        }
        saveRequest.subscribe(saveRequest.api().saveVideo(body));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; a missing lat or lng extra reads as 0.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
            address = data.getStringExtra("title");
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);
            locationView.setText(address);
        }
    }
}
