/*
 * Shows a verified ID card's holder name, card number and photo, all taken from intent extras, and
 * links out to two web pages. Tapping the card opens the apply detail page, the info button opens
 * the supply page, both through LinkOpener, and close finishes the activity.
 */
package com.selveno.xsd.activity;

import com.selveno.xsd.R;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import app.callback.LinkOpener;

import app.image.GlideImageLoader;

import app.net.ApiConfig;

import app.theme.WindowUtils;

public class CertedActivity extends BaseActivity implements View.OnClickListener {

    public BaseImageView closeButton;
    public RelativeLayout cardContainer;
    public TextView nameText;
    public TextView cardNumText;
    public CircleImageView photoView;
    public TextView infoButton;

    /**
     * Both URLs are built when the activity object is constructed, from the host ApiConfig reports
     * at that moment; later host changes are not seen by this instance.
     */
    public final String supplyUrl = "https://"+ ApiConfig.getInstance().getUrl()+"/pages/xsdfront/#/pages/pageU/supply";
    public final String applyDetailUrl = "https://"+ ApiConfig.getInstance().getUrl()+"/pages/xsdfront/#/pages/apply/applydetail";

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The content view is set before the lookups below, and initListener reads these views, so
        // it has to run after initView.
        setContentView(R.layout.activity_certed);

        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, R.color.trans_0);

        closeButton = findViewById(R.id.close_btn);
        cardContainer = findViewById(R.id.card_container);
        nameText = findViewById(R.id.name);
        cardNumText = findViewById(R.id.card_num);
        photoView = findViewById(R.id.photo);
        infoButton = findViewById(R.id.info_btn);
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        // With no intent the views keep their layout content, but the click listeners below are
        // still attached.
        if (null != intent) {
            String name = intent.getStringExtra("name");
            String cardNum = intent.getStringExtra("cardNum");
            String photo = intent.getStringExtra("photo");

            // Missing name or number extras show as empty text instead of passing null to setText.
            nameText.setText(null == name ? "" : name);
            cardNumText.setText(null == cardNum ? "" : cardNum);

            GlideImageLoader.loadImageNoPlaceholder(this, photo, photoView);
        }

        closeButton.setOnClickListener(this);
        cardContainer.setOnClickListener(this);
        infoButton.setOnClickListener(this);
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
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_btn) {
            finish();
        } else if (viewId == R.id.info_btn) {
            LinkOpener.open(supplyUrl, this);
        } else if (viewId == R.id.card_container) {
            LinkOpener.open(applyDetailUrl, this);
        }
    }

}
