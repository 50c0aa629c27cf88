/*
 * initView binds the form views, initData fills them from the launching Intent and keeps the
 * picture addresses and sex in fields, and initListener wires up close, the sex picker and submit.
 * initData relies on the views bound in initView. submit validates the trimmed inputs, builds a
 * CertParam and posts it through CertApi. Only a result code of 200 moves on, passing the name,
 * the number and the front picture forward and closing this screen.
 */
package com.selveno.xsd.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.entity.Result;
import com.selveno.xsd.R;
import com.selveno.xsd.entity.CertParam;
import com.selveno.xsd.view.BottomSelectDialog;

import java.util.Arrays;

import app.image.GlideImageLoader;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import request.CertApi;
import toast.ToastUtil;

/**
 * Confirms what OCR read from the ID card (extras name, cardNum, sex 1 = female, front and back
 * picture addresses): name and number can be corrected, sex is picked from a bottom sheet. Submit
 * sends the certification and, once accepted, shows the certified card (CertedActivity).
 */
public class CheckActivity extends BaseActivity {
    public EditText nameInput;
    public EditText cardNumInput;
    public TextView sexText;
    public ImageView photoView;
    /**
     * front is used three ways: it is the displayed photo, the certification's front side and its
     * ID photo.
     */
    public String front;
    public String back;
    /**
     * Holds 0 or 1, and the same value comes both from the intent extra and from the picker's item
     * position.
     */
    public int sex;

    @Override
    public void initView() {
        setContentView(R.layout.activity_check);
        nameInput = findViewById(R.id.name);
        cardNumInput = findViewById(R.id.card_num);
        sexText = findViewById(R.id.sex);
        photoView = findViewById(R.id.photo);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        nameInput.setText(intent.getStringExtra("name"));
        cardNumInput.setText(intent.getStringExtra("cardNum"));
        front = intent.getStringExtra("front");
        back = intent.getStringExtra("back");
        // A missing extra reads as 0, so the form then starts on the first label.
        sex = intent.getIntExtra("sex", 0);
        sexText.setText(sex == 1 ? "女" : "男");
        GlideImageLoader.loadImageNoPlaceholder(this, front, photoView);
    }

    @Override
    public void initListener() {
        findViewById(R.id.close_btn).setOnClickListener(v -> finish());
        findViewById(R.id.sex_container).setOnClickListener(v -> {
            // The picked position is stored directly as sex, so this list's order must keep the
            // same meaning as the labels that initData chooses.
            BottomSelectDialog dialog = new BottomSelectDialog(this, Arrays.asList("男", "女"));
            dialog.setItemClickListener((position, item) -> {
                sex = position;
                sexText.setText(item);
                dialog.dismiss();
            });
            dialog.show();
        });
        findViewById(R.id.submit_btn).setOnClickListener(v -> submit());
    }

    public final void submit() {
        // Trimmed, so input made only of spaces counts as empty and is rejected below.
        String name = nameInput.getText().toString().trim();
        String cardNum = cardNumInput.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNum)) {
            ToastUtil.show("请填写姓名和身份证号");
            return;
        }
        CertParam param = new CertParam();
        param.setRealName(name);
        param.setIdCard(cardNum);
        param.setSex(sex);
        param.setFront(front);
        param.setReverseSide(back);
        // The front picture is sent both as the front side and as the ID photo.
        param.setIdPhoto(front);
        // The request runs on an io thread and its reply is delivered on the main thread, so
        // onData can update views and start activities.
        RetrofitFactory.get(this).getRetrofit().create(CertApi.class).submit(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onData(Object obj) {
                        Result result = (Result) obj;
                        // 200 is the only code accepted; any other code shows the server's message
                        // and keeps the form open for correction.
                        if (result.getCode() == 200) {
                            Intent intent = new Intent(CheckActivity.this, CertedActivity.class);
                            // Passes the trimmed values from submit, not the original extras, so
                            // corrections made here carry over to the next screen.
                            intent.putExtra("name", name);
                            intent.putExtra("cardNum", cardNum);
                            intent.putExtra("photo", front);
                            startActivity(intent);
                            // Finishing after startActivity means back from the certified card
                            // does not return to this form.
                            finish();
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }

                    // Left empty because this screen keeps no loading state that needs resetting
                    // when the request ends.
                    @Override
                    public void onFinish() {
                    }
                });
    }
}
