/*
 * Builds a shop-opening application in one ApplyShopParam that the screen fills in stages. The
 * industry id is set when a type is chosen from the list loaded at start, each picture URL when
 * its upload finishes, and the typed texts only at submit. Tapping a picture view records which
 * one was tapped and opens the image picker, and the picked image is uploaded and its URL routed
 * back by that recorded id. Submit sends the param through ShopApplyPresenter, shows a centred
 * success toast and closes the screen; failures while loading, uploading or submitting only show
 * the server message.
 */
package com.selveno.bdshop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdshop.R;
import com.selveno.bdshop.entity.ApplyShopParam;
import com.selveno.bdshop.entity.ShopType;
import com.selveno.fileselector.activity.ImageSelectActivity;

import java.util.ArrayList;
import java.util.List;

import app.files.FileUploader;
import app.image.GlideImageLoader;
import app.shop.ShopApplyPresenter;
import app.shop.ShopTypePresenter;
import toast.ToastUtil;

/**
 * Applying to open a shop: the shop (name, industry picked from the server's list, introduction,
 * contact, address), the person (name, ID number, phone) and four pictures (logo, licence, both
 * sides of the ID card), each picked from the device and uploaded. The server then reviews it.
 */
public class ShopApplyActivity extends NeedLoginActivity {
    /**
     * Request code that onActivityResult accepts for picker results; results with any other code
     * are ignored.
     */
    public static final int REQUEST_PICTURE = 37888;
    /**
     * The one request body, kept for the screen's whole life so that values set at different times
     * (industry, pictures, texts) all reach submit together.
     */
    public final ApplyShopParam param = new ApplyShopParam();
    /**
     * Starts empty so chooseType can run before the types load, in which case the dialog lists
     * nothing. A successful load replaces the list rather than merging into it.
     */
    public List<ShopType> shopTypes = new ArrayList<>();
    public TextView typeText;
    /**
     * Id of the picture view tapped last; it tells the upload result which ApplyShopParam field it
     * belongs to.
     */
    public int pictureViewId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShopApplyActivity.class));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shop_apply);
        typeText = findViewById(R.id.shop_type);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void initListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        typeText.setOnClickListener(v -> chooseType());
        // Each listener captures its own id from the loop, so the four views share one handler but
        // record different targets.
        for (int id : new int[]{R.id.logo_photo, R.id.cert_photo, R.id.card_front, R.id.card_back}) {
            findViewById(id).setOnClickListener(v -> {
                pictureViewId = id;
                ImageSelectActivity.startWithType(this, 1, 1);
            });
        }
        findViewById(R.id.sub_btn).setOnClickListener(v -> submit());
    }

    @Override
    public void loadData() {
        new ShopTypePresenter(this, new ShopTypePresenter.ShopTypeCallback() {
            @Override
            public void onShopTypes(List<ShopType> types) {
                // Keeps the server's list; after an error the earlier list, empty at first, stays
                // in place.
                shopTypes = types;
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        }).loadShopTypes();
    }

    public final void chooseType() {
        // Names are built in list order, so the dialog's which index maps straight back into
        // shopTypes; for example, which = 2 picks shopTypes.get(2).
        String[] names = new String[shopTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shopTypes.get(i).getName();
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            param.setIndustryId(shopTypes.get(which).getId());
            typeText.setText(names[which]);
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Only the first selected Uri is used, and a missing or empty list ends here without any
        // upload.
        ArrayList<Uri> uris = data.getParcelableArrayListExtra("image_selects");
        if (uris == null || uris.isEmpty()) {
            return;
        }
        // Copied now because the upload is asynchronous: if the user taps another picture before
        // it finishes, pictureViewId changes, but this result still lands on the view it was
        // picked for.
        int viewId = pictureViewId;
        FileUploader.uploadImage(uris.get(0), this, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files files) {
                // The uploaded URL is both stored in the param and shown in the tapped view.
                setPicture(viewId, files.getUrl());
                GlideImageLoader.loadImageNoPlaceholder(ShopApplyActivity.this, files.getUrl(), (ImageView) findViewById(viewId));
            }

            @Override
            public void finish() {
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Routes a URL to the field of the tapped view. Any id other than logo, licence or card front
     * falls through to cardBack.
     */
    public final void setPicture(int viewId, String url) {
        if (viewId == R.id.logo_photo) {
            param.setLogo(url);
        } else if (viewId == R.id.cert_photo) {
            param.setLicense(url);
        } else if (viewId == R.id.card_front) {
            param.setCardFront(url);
        } else {
            param.setCardBack(url);
        }
    }

    /**
     * Trimmed text of an EditText; the view must be an EditText or the cast throws.
     */
    public final String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * Text fields are read only here, so edits made after a failed submit are picked up by the
     * next one. Industry and pictures keep whatever earlier steps set, or null if they were never
     * set.
     */
    public final void submit() {
        param.setName(text(R.id.shop_name));
        param.setIntro(text(R.id.shop_intro));
        param.setContact(text(R.id.shop_contact));
        param.setAddress(text(R.id.address));
        param.setPersonName(text(R.id.person_name));
        param.setPersonCardNum(text(R.id.person_card_num));
        param.setPersonPhone(text(R.id.person_phone_num));
        new ShopApplyPresenter(this, new ShopApplyPresenter.ApplyShopCallback() {
            @Override
            public void onApplySuccess() {
                // Built on the application context with a custom inflated view, so the toast stays
                // on screen after finish closes the activity.
                Toast toast = new Toast(getApplicationContext());
                toast.setView(LayoutInflater.from(ShopApplyActivity.this).inflate(R.layout.shop_apply_success_toast, null));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        }).applyShop(param);
    }
}
