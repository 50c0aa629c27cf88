/*
 * Runs the invite screen. It shows the user's own invite code as text and a QR image, and lets the
 * user share or copy it. If this device can still be invited, the user can type or scan someone
 * else's code and submit it. loadData calls checkPermissionAndInit, which picks the device id
 * depending on the phone-state permission and then calls init to query the server and attach the
 * main button listeners. Whether the device can be invited is cached in the "invite" preferences.
 * Once stored false, from the server or after a successful submit, later visits skip that query.
 * inviteCode stays null until the server returns it, and copying and sharing depend on it.
 */
package com.selveno.bdintegral.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.LinkOpener;
import app.core.AppConfig;
import app.dialog2.ActionDialog;
import app.dialog2.MessageDialog;
import app.integral.InviteApi;
import app.integral.ui.MissionCompleteToast;
import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.theme.WindowUtils;
import app.util2.AppInfo;
import app.util2.ClipboardUtil;
import app.util2.DeviceUtil;
import settings.AppSettingsUtil;
import app.util2.QrCodeUtil;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdintegral.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.tools.activity.CustomCaptureActivity;
import com.journeyapps.barcodescanner.ScanContract;

import java.util.ArrayList;
import java.util.List;

import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.google.zxing.integration.android.IntentIntegrator;

import pub.devrel.easypermissions.EasyPermissions;


import toast.ToastUtil;
import screen.ScreenUtil;
import logo.LogoProvider;
import chat.ChatSdk;

import autodispose2.AutoDispose;

public class InviteActivity extends NeedLoginActivity implements EasyPermissions.PermissionCallbacks {
    public BaseImageView backBtn;
    public TextView inviteBtn;
    public TextView inviteCodeView;
    public TextView invitedBtn;
    public EditText invitedCodeInput;
    public TextView inviteRecordBtn;
    public ImageView copyCodeBtn;
    public RelativeLayout inviteCodeContainer;
    public BaseImageView qrCode;
    public TextView switchQrBtn;
    public TextView inviteCodeText;
    /**
     * Comes from the "switchQR" intent extra. It decides whether the QR-switch button is visible
     * and whether init gives it a listener.
     */
    public boolean showSwitchQr = false;
    public ActivityResultLauncher<ScanOptions> scanLauncher;
    /**
     * The user's own code from the server, distinct from the code typed into invitedCodeInput.
     */
    public String inviteCode ;
    /**
     * Optional prefill for the input, read from the INVITE_CODE_EXTRA extra. It is applied only
     * when the server reports the device can be invited.
     */
    public String extraCode;
    public FrameLayout pageOut;
    public TextView ruleText;

    private void init(){
        SharedPreferences preferences = getSharedPreferences("invite", MODE_PRIVATE);
        // Defaults to true, so a first visit asks the server. After a stored false the submit area
        // keeps its layout visibility.
        if (preferences.getBoolean("canBeInvited", true)) {
            loadCanBeInvited();
        }

        loadInviteCode();
        // These listeners are attached only here, so the invite, submit and copy buttons do
        // nothing until init has run.
        invitedBtn.setOnClickListener(this::onInvitedBtnClick);
        inviteBtn.setOnClickListener(this::onInviteBtnClick);
        copyCodeBtn.setOnClickListener(this::onCopyCodeClick);
        // The listener is attached only if showSwitchQr is true when init runs; a hidden button
        // gets none.
        if (showSwitchQr) {
            switchQrBtn.setOnClickListener(this::onSwitchQrClick);
        }

    }


    public SharePopupWindow shareWindow;

    /**
     * Evaluated once when the activity object is constructed; showShareDialog appends the current
     * inviteCode to it for each share.
     */
    public final String shareUrlBase = "https://" + ApiConfig.getInstance().getUrl() + ChatSdk.getInstance().getInviteShareAddress() + "?code=";
    public User user;
    public String shareTextValue = "";
    public String shareDescValue = "";

    public static String INVITE_CODE_EXTRA = "invitedCode";
    /**
     * Passes 0, which startWithFlags treats as no extra flags.
     */
    public static void start(Context context) {
        startWithFlags(context,0);
    }

    public static void startWithFlags(Context context, int flags) {
        Intent intent = new Intent(context, InviteActivity.class);
        // Only positive values are added; 0 or a negative value launches with default flags.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }
    @Override
    public void initView() {
        setContentView(R.layout.activity_invite);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backBtn = findViewById(R.id.back_btn);
        inviteBtn = findViewById(R.id.invite_btn);
        inviteCodeView = findViewById(R.id.invite_code);
        invitedBtn = findViewById(R.id.invited_btn);
        invitedCodeInput = findViewById(R.id.invited_code);
        inviteRecordBtn = findViewById(R.id.invite_record);
        copyCodeBtn = findViewById(R.id.copy_code_btn);
        inviteCodeContainer = findViewById(R.id.invite_code_container);
        qrCode = findViewById(R.id.qr_code);
        switchQrBtn = findViewById(R.id.switch_qr);
        inviteCodeText = findViewById(R.id.invite_code_text);
        pageOut = findViewById(R.id.page_out);
        ruleText = findViewById(R.id.rule_text);
        // The rule text embeds the installed app's label in both places where the app is named.
        String name =getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        ruleText.setText("邀请规则：需要邀请未下载过"+name+"App的手机成功安装"+name+"App后，注册新用户填入邀请码即可邀请成功");
        invitedCodeInput.setTypeface(LogoProvider.getInstance().getTypeface());

        // Always true at this point because showSwitchQr is still false; initData sets the final
        // visibility from the intent extra.
        if (!showSwitchQr) {
            switchQrBtn.setVisibility(View.GONE);
        }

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
        Intent intent = getIntent();
        if (intent != null) {
            showSwitchQr= intent.getBooleanExtra("switchQR",false);
            extraCode = intent.getStringExtra(INVITE_CODE_EXTRA);
        }
        if (!showSwitchQr) {
            switchQrBtn.setVisibility(View.GONE);
        } else {
            switchQrBtn.setVisibility(View.VISIBLE);
        }
        // With no saved user the share title and description stay empty strings.
        user = UserSave.getUser(this);
        // scanBtn is looked up here, not in initView, and must be assigned before its listener is
        // set below.
        scanBtn = findViewById(R.id.scan);
        if (user != null) {
            shareTextValue = user.getName() + "邀请您使用" + AppInfo.getAppName(this);
            shareDescValue = "您有一封邀请函";
        }
        backBtn.setOnClickListener(this::onBackClick);
        scanBtn.setOnClickListener(this::onScanClick);
        inviteRecordBtn.setOnClickListener(this::onInviteRecordClick);
    }

    private void onInvitedBtnClick(View view) {
        onSubmit();
    }

    private void onInviteBtnClick(View view) {
        showShareDialog();
    }

    private void onCopyCodeClick(View view) {
        // The toast reflects the clipboard helper's boolean result; inviteCode may still be null
        // if the code has not loaded.
        if (ClipboardUtil.copyToClipboard(this, inviteCode)) {
            ToastUtil.show("复制邀请码成功");
        }else{
            ToastUtil.show("复制邀请码失败，请检查剪贴板权限或直接扫描二维码");
        }
    }

    private void onSwitchQrClick(View view) {
        if (switchQrBtn.getText().toString().equals("切换微信二维码")) {
            switchQrBtn.setText("切换APP二维码");
            inviteCodeText.setText("使用微信扫一扫");
            inviteCodeView.setVisibility(View.GONE);
            String url = "https://" + ApiConfig.getInstance().getUrl() + "/dailytasks/index.html" + "?code=" + inviteCode;
            qrCode.setImageBitmap(QrCodeUtil.createQrCode(url));
        } else {
            switchQrBtn.setText("切换微信二维码");
            inviteCodeText.setText("我的邀请码：");
            inviteCodeView.setVisibility(View.VISIBLE);
            qrCode.setImageBitmap(QrCodeUtil.createQrCode(inviteCode));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    public BaseImageView scanBtn;

    private void onScanClick(View view) {
        startScan();
    }

    private void onInviteRecordClick(View view) {
        Intent intent = new Intent(this, InviteRecordActivity.class);
        startActivity(intent);
    }

    public void checkPermissionAndInit() {
        // No permission request is made here. Both branches call init, and they differ only in
        // whether getDeviceId is told the phone-state permission is granted.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            deviceId = DeviceUtil.getDeviceId(this,false);
            init();
        } else {
            deviceId = DeviceUtil.getDeviceId(this,true);
            init();
        }

    }

    /**
     * Restricted to QR codes and the custom capture screen; the result goes to onScanResult.
     * scanLauncher is assigned in onCreate, so this must only run after that.
     */
    public final void startScan() {
        ScanOptions options = new ScanOptions();
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                .setCaptureActivity(CustomCaptureActivity.class)
                .setPrompt("请扫描邀请人二维码")
                .setCameraId(0)
                .setBeepEnabled(false)
                .setBarcodeImageEnabled(false);
        scanLauncher.launch(options);
    }


    public final void loadInviteCode() {
        RetrofitFactory.get(this)
                .createRetrofitWithLog(false, false)
                .create(InviteApi.class)
                .code()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {

                    @Override
                    public void onData(Object obj) {
                        handleResult((Result) obj);
                    }

                    private void handleResult(Result result) {
                        // On a non-200 code inviteCode stays null, so sharing shows the
                        // still-loading toast.
                        if (result.getCode() != 200) return;

                        inviteCode = (String) result.getData();
                        inviteCodeView.setText(inviteCode);
                        // The default QR encodes the bare code; the alternate mode encodes a URL
                        // instead.
                        qrCode.setImageBitmap(QrCodeUtil.createQrCode(inviteCode));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void loadCanBeInvited() {
        // Sends deviceId, which checkPermissionAndInit and onPermissionsGranted both set before
        // calling init.
        RetrofitFactory.get(this)
                .createRetrofitWithLog(false, false)
                .create(InviteApi.class)
                .canBeInvited(deviceId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {

                    @Override
                    public void onData(Object obj) {
                        handleResult((Result) obj);
                    }

                    private void handleResult(Result result) {
                        if (result.getCode() != 200) return;
                        // Stores the server's answer so that a false skips this request on later
                        // visits.
                        getSharedPreferences("invite", MODE_PRIVATE).edit()
                                .putBoolean("canBeInvited", (Boolean) result.getData()).apply();
                        // When allowed, reveals the submit button and code input and sets the
                        // invite button's top margin to 29dp. A successful submit hides them again
                        // and sets it to 100dp.
                        if ((Boolean) result.getData()) {
                            invitedBtn.setVisibility(View.VISIBLE);
                            inviteCodeContainer.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inviteBtn.getLayoutParams();
                            params.topMargin = ScreenUtil.dp2px(InviteActivity.this, 29.0F);
                            if (extraCode != null) {
                                invitedCodeInput.setText(extraCode);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public MessageDialog permissionDialog;
    @Override
    public void onDestroy() {
        // Drops the dialog reference so onRequestPermissionsResult cannot dismiss a dialog after
        // the activity is destroyed.
        permissionDialog = null;
        super.onDestroy();
    }
    @Override
    public void loadData() {
        checkPermissionAndInit();
    }
    /**
     * Used only by the hasPermissions check in checkPermissionAndInit to choose the device id
     * mode.
     */
    public final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //摄像头权限申请结果
        if (requestCode== 186593)
        {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }

            // Only the first grant entry is checked. An empty array, such as from a cancelled
            // request, counts as denial and shows the settings dialog.
            if ((grantResults.length>0)&&(grantResults[0]== PackageManager.PERMISSION_GRANTED))
            {
                //有权限
                if (MessageDialog.getInstance(this) != null && MessageDialog.getInstance(this).isShowing()) {
                    MessageDialog.getInstance(this).dismiss();
                }
                // On grant, starts a scan through IntentIntegrator that accepts all barcode types,
                // unlike startScan, which limits scanning to QR.
                IntentIntegrator scanStarter = new IntentIntegrator(this);
                scanStarter.setCaptureActivity(CustomCaptureActivity.class).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES).setPrompt("请扫描二维码/条形码").setCameraId(0).setBeepEnabled(false).setBarcodeImageEnabled(false).initiateScan();


                return;
            }

            ActionDialog actionDialog = new ActionDialog(this);
            String name =getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
            actionDialog.setTitle(name+"需要申请摄像头权限");
            actionDialog.setMessage(name+"需申请摄像头拍摄权限以便您能通过扫一扫、上传照片或视频实现扫描二维码服务。拒绝或取消授权不影响使用其他服务");
            // The button wired as positive only closes the dialog. The negative one opens the app
            // settings screen and then closes it.
            actionDialog.setPositiveButton("取消", new ActionDialog.PositiveListener() {
                @Override
                public void onPositive() {
                    actionDialog.dismiss();
                }
            });
            actionDialog.setNegativeButton("去设置", new ActionDialog.NegativeListener() {
                @Override
                public void onNegative() {
                    AppSettingsUtil.open(InviteActivity.this,null);
                    actionDialog.dismiss();
                }
            });
            actionDialog.show();
        }


    }


    public final void onSubmit() {
        // The local inviteCode shadows the field: this is the code the user typed, not their own.
        String inviteCode = invitedCodeInput.getText().toString();
        // Only an empty string is rejected; whitespace-only input is sent as is.
        if (inviteCode.isEmpty()) {
            ToastUtil.show("请先填写邀请码");
            return;
        }

        submitInviteCode(inviteCode);
    }

    public String deviceId;

    public final void submitInviteCode(String invitedCode) {
        // Submits the typed code together with deviceId, so the device id chosen at init time goes
        // with the claim.
        RetrofitFactory.get(this)
                .createRetrofitWithLog(false, false)
                .create(InviteApi.class)
                .getInvited(invitedCode, deviceId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {

                    @Override
                    public void onData(Object obj) {
                        handleResult((Result) obj);
                    }

                    private void handleResult(Result result) {
                        // Code 200 shows a points toast, hides the submit area and stores false so
                        // later visits skip the can-be-invited check. Code 205 shows the server's
                        // message. Other codes get no handling here.
                        if (result.getCode() == 200) {
                            MissionCompleteToast.showMissionComplete(InviteActivity.this, "提交成功", "积分+5");
                            invitedBtn.setVisibility(View.GONE);
                            inviteCodeContainer.setVisibility(View.GONE);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inviteBtn.getLayoutParams();
                            params.topMargin = ScreenUtil.dp2px(InviteActivity.this, 100.0F);
                            getSharedPreferences("invite", MODE_PRIVATE).edit().putBoolean("canBeInvited", false).apply();
                        }else if(result.getCode() == 205){
                            ToastUtil.show( result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onPermissionsDenied(int i, List list) {
        // Unlike onPermissionsGranted, this only sets deviceId and does not call init, so the
        // invite code and invite status are not loaded on this path.
        deviceId = DeviceUtil.getDeviceId(this,false);
    }

    @Override
    public void onPermissionsGranted(int i, List list) {
        // With the permission granted, the device id is read in its granted mode before init
        // starts the server requests.
        deviceId = DeviceUtil.getDeviceId(this,true);
        init();
    }

    public final void showShareDialog() {
        // The popup is built once and reused. The two chat share items are added only when
        // AppConfig has a non-empty id, and the copy item always gets id 99.
        if (shareWindow == null) {
            List<ShareItem> shareItems = new ArrayList<>();
            if (!TextUtils.isEmpty(AppConfig.getInstance(this).getWxId())) {
                shareItems.add(ShareItem.WechatChat);
                shareItems.add(ShareItem.WechatCircle);
            }
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制邀请码", 99));

            shareWindow = new SharePopupWindow(this);
            shareWindow.setShareItemList(shareItems);
            shareWindow.setItemClickListener(this::onShareItemClick);
        }
        // Checked after the popup is built, so a first tap before the code loads still creates it
        // but shows only the toast.
        if (inviteCode == null) {
            ToastUtil.show("邀请码加载中，请稍后再试");
            return;
        }
        // Share data is set on every show, so the link always carries the inviteCode currently
        // loaded.
        shareWindow.setShareData(shareTextValue,
                shareUrlBase + inviteCode,
                shareDescValue,
                null);
        shareWindow.show(getWindow());
    }

    public final void onShareItemClick(int which, boolean isFriendCircle) {
        // 99 matches the copy item added in showShareDialog; other ids are not handled in this
        // method.
        if (which == 99) {
            boolean res = ClipboardUtil.copyToClipboard(this, inviteCode);
            if (res) {
                ToastUtil.show("邀请码已复制到剪贴板");
            }
            return;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because activity result launchers must be registered before the
        // activity is started.
        scanLauncher = registerForActivityResult(new ScanContract(), this::onScanResult);
    }

    public final void onScanResult(ScanIntentResult result) {
        // A null result or empty contents are ignored. While the WeChat QR is shown, the scanned
        // text is opened as a link; otherwise it fills the invite code input.
        if (result != null && result.getContents() != null) {
            String text = result.getContents();
            if (switchQrBtn.getText().toString().equals("切换APP二维码")) {
                LinkOpener.open(text,this);
                return;
            }
            if (invitedCodeInput != null) {
                invitedCodeInput.setText(text);
            }
        }
    }

    @Override
    public void onStatusBarHeight(int top) {
        // Offsets the content by the status bar height because the window is drawn fullscreen
        // under the status bar.
        pageOut.setPadding(0, top, 0, 0);
    }

}
