/*
 * Hosts a single fragment described by a Page passed in the "data" extra, and closes at once if
 * none arrives. PageRouter builds the fragment from the page's id, type and config, and it
 * replaces the container content. getShareUrl then builds a share link from the page type and the
 * JSON config. The share button shows only when that link is non-empty and the page does not set
 * closeShare to 1. The share popup is created on first use and reused.
 */
package com.selveno.bdelements.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.image.BaseImageView;

import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.PageRouter;

import app.net.ApiConfig;

import app.theme.WindowUtils;

public class PageActivity extends BaseActivity {

    public TextView titleText;
    public BaseImageView backButton;
    public NetErrView netErrView;
    public ImageView shareButton;
    public SharePopupWindow sharePopupWindow;

    public Page page;

    /**
     * Starts empty, and the share button stays hidden unless getShareUrl fills shareUrl.
     */
    public String shareDesc = "";
    public String shareUrl = "";

    public LinearLayout pageOut;


    @Override
    public void initView() {
        setContentView(R.layout.activity_page);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back_btn);
        netErrView = findViewById(R.id.net_err_view);
        shareButton = findViewById(R.id.share_btn);
        pageOut = findViewById(R.id.page_out);

        netErrView.setVisibility(View.GONE);
    }

    @Override
    public void onStatusBarHeight(int top) {
        pageOut.setPadding(0, top, 0, 0);
    }

    @Override
    public void initListener() {
        // The back listener is attached before the null check, and a missing page closes the
        // activity without building a fragment.
        if (getIntent() != null) {
            page = getIntent().getParcelableExtra("data");
        }

        backButton.setOnClickListener(this::onBackClick);

        if (page == null) {
            finish();
            return;
        }
        titleText.setText(page.getTitle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Math.toIntExact throws ArithmeticException if the page id does not fit in an int.
        BaseFragment linkPage = PageRouter.createFragmentWithArgs(Math.toIntExact(page.getId()), page.getType(), page.getConfig(), -1, true, "内链跳转", page.getTitle());
        linkPage.setInMain(true);
        transaction.replace(R.id.fragment_container, linkPage);
        transaction.show(linkPage);
        transaction.commit();
        // Needs page to be non-null, which the early return above ensures.
        getShareUrl();

        shareButton.setOnClickListener(this::onShareClick);
    }

    @Override
    public void initData() {

    }

    private void onBackClick(View v) {
        finishPage();
    }

    public void finishPage() {
        this.finish();
    }

    private void onShareClick(View v) {
        share();
    }


    private void share() {
        // Created once, and its data is reset on every share from the current title text.
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(this);
        }
        sharePopupWindow.setShareData(titleText.getText().toString(), shareUrl, shareDesc, null);
        sharePopupWindow.show(getWindow());
    }

    private void getShareUrl() {
        shareDesc = page.getIntro();
        // A type not listed leaves shareUrl empty. Types 5, 6, 7 and 8 read "ids" from the config,
        // while 14 reads "id". Example: type 6 with config {"ids":42} appends subject?id=42 after
        // the host from ApiConfig.
        switch (page.getType()) {
            case 0:
                shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/appindex/#/pages/index/page?id=" + page.getId();
                break;
            case 5:
            case 8:
                if (page.getConfig() != null) {
                    try {
                        JSONObject json = new JSONObject(page.getConfig());
                        shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/appindex/#/pages/index/channel?id=" + json.getInt("ids");
                    } catch (JSONException ignore) {
                    }
                }
                break;
            case 6:
                if (page.getConfig() != null) {
                    try {
                        JSONObject json = new JSONObject(page.getConfig());
                        shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/appindex/#/pages/index/subject?id=" + json.getInt("ids");
                    } catch (JSONException ignore) {
                    }
                }
                break;
            case 7:
                if (page.getConfig() != null) {
                    try {
                        JSONObject json = new JSONObject(page.getConfig());
                        shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/appindex/#/pages/index/album?id=" + json.getInt("ids");
                    } catch (JSONException ignore) {
                    }
                }
                break;
            case 14:
                if (page.getConfig() != null) {
                    try {
                        JSONObject json = new JSONObject(page.getConfig());
                        shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/appindex/#/pages/index/channel?id=" + json.getInt("id");
                    } catch (JSONException ignore) {
                    }
                }
                break;
            case 20:
                shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/channel-list-share-h5/#/pages/index/index?pageId=" + page.getId();
                break;
        }
        // Example: a type 0 page with closeShare 1 gets a URL but still hides the button.
        shareButton.setVisibility((TextUtils.isEmpty(shareUrl) || page.getCloseShare() == 1) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The saved page uses the key "page", not the intent key "data".
        page = savedInstanceState.getParcelable("page");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("page", page);
    }

    @Override
    public void setPortrait() {
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        // Lets the screen follow the sensor in every orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
}
