/*
 * Shows a seven-day sign-in dialog, loads the user's sign-in state from the server as soon as it
 * is constructed, and lets the user sign in for today. Construction inflates the layout and binds
 * each day's container, label, check image and coin label to fields, then requests the sign list.
 * SignMissionSubscriber renders the response through the static accessors below. When today is
 * unsigned, the subscriber arms the state button with a listener that calls signIn. A successful
 * sign-in marks the state images and reloads the list so the day cells refresh. Both requests run
 * on the IO scheduler, deliver on the main thread and are disposed with the dialog's lifecycle.
 */
package com.selveno.bdintegral.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.R;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.image.BaseImageView;

import app.integral.IntegralApi;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import autodispose2.AutoDispose;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SignInDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set by initViews from the constructor argument before any view is looked up.
     */
    public Context context;

    /** 打卡结果显示的图片 - 顶部 */
    public BaseImageView topStateImage;

    //第一行签到按钮
    public LinearLayout row1Layout;
    //第二行签到按钮
    public LinearLayout row2Layout;
    //第一天签到
    public LinearLayout signOneLayout;
    //第二天签到
    public LinearLayout signTwoLayout;
    //第三天签到
    public LinearLayout signThreeLayout;
    //第四天签到
    public LinearLayout signFourLayout;
    //第五天签到
    public LinearLayout signFiveLayout;
    //第六天签到
    public LinearLayout signSixLayout;
    //第七天签到
    public LinearLayout signSevenLayout;

    //第一天签到图片
    public BaseImageView signOneImage;
    //第二天签到图片
    public BaseImageView signTwoImage;
    //第三天签到图片
    public BaseImageView signThreeImage;
    //第四天签到图片
    public BaseImageView signFourImage;
    //第五天签到图片
    public BaseImageView signFiveImage;
    //第六天签到图片
    public BaseImageView signSixImage;
    //第七天签到图片
    public BaseImageView signSevenImage;

    //第一天签到文字
    public TextView signOneText;
    //第二天签到文字
    public TextView signTwoText;
    //第三天签到文字
    public TextView signThreeText;
    //第四天签到文字
    public TextView signFourText;
    //第五天签到文字
    public TextView signFiveText;
    //第六天签到文字
    public TextView signSixText;
    //第七天签到文字
    public TextView signSevenText;

    //签到状态按钮
    public BaseImageView signStateImage;

    /**
     * Coin labels for days one to seven in order. The subscriber changes the background of the
     * label that matches each signed index, so index 2 maps to coinThirtyText.
     */
    public TextView coinTenText;
    public TextView coinTwentyText;
    public TextView coinThirtyText;
    public TextView coinFortyText;
    public TextView coinFiftyText;
    public TextView coinSixtyText;
    public TextView coinSeventyText;

    /**
     * Order matters: initViews must bind the views before init starts the request, because the
     * response handler dereferences these fields.
     */
    public SignInDialog(Context context) {
        super(context);
        initViews(context);
        init(context);
    }

    /**
     * Static accessors that take the dialog explicitly. SignMissionSubscriber and
     * SignNowClickListener reach the dialog's views and requests through these.
     */
    public static TextView getCoinTenText(SignInDialog dialog) {
        return dialog.coinTenText;
    }

    public static TextView getCoinThirtyText(SignInDialog dialog) {
        return dialog.coinThirtyText;
    }

    public static TextView getCoinTwentyText(SignInDialog dialog) {
        return dialog.coinTwentyText;
    }

    public static TextView getSignFiveText(SignInDialog dialog) {
        return dialog.signFiveText;
    }

    public static TextView getSignFourText(SignInDialog dialog) {
        return dialog.signFourText;
    }

    public static TextView getSignOneText(SignInDialog dialog) {
        return dialog.signOneText;
    }

    public static TextView getSignSevenText(SignInDialog dialog) {
        return dialog.signSevenText;
    }

    public static TextView getSignSixText(SignInDialog dialog) {
        return dialog.signSixText;
    }

    public static TextView getSignThreeText(SignInDialog dialog) {
        return dialog.signThreeText;
    }

    public static TextView getSignTwoText(SignInDialog dialog) {
        return dialog.signTwoText;
    }

    /**
     * Lets another class trigger a reload of the sign list for a given dialog and context.
     */
    public static void callLoadSignInfo(SignInDialog dialog, Context context) {
        dialog.loadSignInfo(context);
    }

    /**
     * Entry point used by SignNowClickListener when the sign-now button is tapped.
     */
    public static void callSignIn(SignInDialog dialog, Context context) {
        dialog.signIn(context);
    }

    public static BaseImageView getSignStateImage(SignInDialog dialog) {
        return dialog.signStateImage;
    }

    public static BaseImageView getTopStateImage(SignInDialog dialog) {
        return dialog.topStateImage;
    }

    public static BaseImageView getSignFiveImage(SignInDialog dialog) {
        return dialog.signFiveImage;
    }

    public static BaseImageView getSignFourImage(SignInDialog dialog) {
        return dialog.signFourImage;
    }

    public static BaseImageView getSignOneImage(SignInDialog dialog) {
        return dialog.signOneImage;
    }

    public static BaseImageView getSignSevenImage(SignInDialog dialog) {
        return dialog.signSevenImage;
    }

    public static BaseImageView getSignSixImage(SignInDialog dialog) {
        return dialog.signSixImage;
    }

    public static BaseImageView getSignThreeImage(SignInDialog dialog) {
        return dialog.signThreeImage;
    }

    public static BaseImageView getSignTwoImage(SignInDialog dialog) {
        return dialog.signTwoImage;
    }

    public static LinearLayout getSignFiveLayout(SignInDialog dialog) {
        return dialog.signFiveLayout;
    }

    public static LinearLayout getSignFourLayout(SignInDialog dialog) {
        return dialog.signFourLayout;
    }

    public static LinearLayout getSignOneLayout(SignInDialog dialog) {
        return dialog.signOneLayout;
    }

    public static LinearLayout getSignSevenLayout(SignInDialog dialog) {
        return dialog.signSevenLayout;
    }

    public static LinearLayout getSignSixLayout(SignInDialog dialog) {
        return dialog.signSixLayout;
    }

    public static LinearLayout getSignThreeLayout(SignInDialog dialog) {
        return dialog.signThreeLayout;
    }

    public static LinearLayout getSignTwoLayout(SignInDialog dialog) {
        return dialog.signTwoLayout;
    }

    public static TextView getCoinFiftyText(SignInDialog dialog) {
        return dialog.coinFiftyText;
    }

    public static TextView getCoinFortyText(SignInDialog dialog) {
        return dialog.coinFortyText;
    }

    public static TextView getCoinSeventyText(SignInDialog dialog) {
        return dialog.coinSeventyText;
    }

    public static TextView getCoinSixtyText(SignInDialog dialog) {
        return dialog.coinSixtyText;
    }

    /**
     * Must run before any field is read. The layout is set first because findViewById on the
     * dialog resolves ids only inside the content view, so every lookup here depends on the ids in
     * dialog_sign_in.
     */
    private void initViews(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_sign_in);//设置对话框布局

        initWindow(true, Gravity.CENTER);

        topStateImage = findViewById(R.id.iv_sign_state_top);

        // Days one to four sit in row1Layout and days five to seven in row2Layout. Each day has a
        // container, a text label and an image that the subscriber shows once that day is signed.
        row1Layout = findViewById(R.id.ll_sign_row1);
        signOneLayout = findViewById(R.id.ll_sign_one);
        signOneText = findViewById(R.id.tv_sign_one);
        signOneImage = findViewById(R.id.iv_already_sign_one);

        signTwoLayout = findViewById(R.id.ll_sign_two);
        signTwoText = findViewById(R.id.tv_sign_two);
        signTwoImage = findViewById(R.id.iv_already_sign_two);

        signThreeLayout = findViewById(R.id.ll_sign_three);
        signThreeText = findViewById(R.id.tv_sign_three);
        signThreeImage = findViewById(R.id.iv_already_sign_three);

        signFourLayout = findViewById(R.id.ll_sign_four);
        signFourText = findViewById(R.id.tv_sign_four);
        signFourImage = findViewById(R.id.iv_already_sign_four);

        row2Layout = findViewById(R.id.ll_sign_row2);
        signFiveLayout = findViewById(R.id.ll_sign_five);
        signFiveText = findViewById(R.id.tv_sign_five);
        signFiveImage = findViewById(R.id.iv_already_sign_five);

        signSixLayout = findViewById(R.id.ll_sign_six);
        signSixText = findViewById(R.id.tv_sign_six);
        signSixImage = findViewById(R.id.iv_already_sign_six);

        signSevenLayout = findViewById(R.id.ll_sign_seven);
        signSevenText = findViewById(R.id.tv_sign_seven);
        signSevenImage = findViewById(R.id.iv_already_sign_seven);

        signStateImage = findViewById(R.id.iv_sign_state);

        coinTenText = findViewById(R.id.tv_coin_ten);
        coinTwentyText = findViewById(R.id.tv_coin_twenty);
        coinThirtyText = findViewById(R.id.tv_coin_thirty);
        coinFortyText = findViewById(R.id.tv_coin_forty);
        coinFiftyText = findViewById(R.id.tv_coin_fifty);
        coinSixtyText = findViewById(R.id.tv_coin_sixty);
        coinSeventyText = findViewById(R.id.tv_coin_seventy);

        // The close button dismisses only while the dialog is showing, so dismiss is never called
        // on a hidden dialog.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowing()){
                    dismiss();
                }
            }
        });
    }

    /**
     * Declared final, so the constructor's call cannot be redirected to a subclass override. It
     * only triggers the first load of the sign list.
     */
    public final void init(Context context) {
        loadSignInfo(context);
    }

    /**
     * Requests the sign list on the IO scheduler and delivers on the main thread, because the
     * subscriber writes to views. AutoDispose binds the subscription to this dialog's lifecycle,
     * so a response that arrives after teardown is dropped instead of being written into the
     * views. The same context is passed both as the observer's context and as the one the sign-now
     * button later uses for signIn.
     */
    public final void loadSignInfo(Context context) {
        RetrofitFactory.get(context).createRetrofitWithLog(false,false)
                .create(IntegralApi.class)
                .getSignList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new SignMissionSubscriber(this,context,context));
    }


    /**
     * Required by View.OnClickListener and does nothing. The close and sign-now buttons each get
     * their own listener instead.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Sends the sign-in request with the same threading and lifecycle binding as loadSignInfo.
     * Only a 200 code changes the dialog. Any other code leaves the button armed, so the user can
     * tap again.
     */
    public final void signIn(final Context context) {
        RetrofitFactory.get(context).createRetrofitWithLog(false,false)
                .create(IntegralApi.class)
                .signIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onData(Object data) {
                        // The payload is cast directly, so this observer assumes onData always
                        // receives a Result.
                        handleResult((Result) data);
                    }

                    public void handleResult(Result data) {
                        if(data.getCode().intValue() == 200)
                        {
                            // The state written here matches what SignMissionSubscriber sets when
                            // the server reports todaySigned, so the reload below shows the same
                            // images.
                            signStateImage.setSelected(true);
                            signStateImage.setImageResource(R.mipmap.sign_success);
                            // Clearing the listener prevents a second sign-in request from the
                            // same button.
                            signStateImage.setOnClickListener(null);
                            topStateImage.setImageResource(R.mipmap.sign_success);
                            // Reloading lets SignMissionSubscriber redraw the day cells, so the
                            // day just signed switches to its signed style.
                            loadSignInfo(context);
                        }
                    }
                });
    }

}
