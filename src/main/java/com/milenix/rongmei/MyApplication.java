/*
 * Sets up the whole app at process start by configuring many SDK singletons in a fixed order.
 * onCreate first registers a foreground tracker, then initAll stores static ids derived from the
 * package name and runs the steps in turn: crash handler, API and login state, push when privacy
 * consent is stored, lifecycle callbacks, launch loaders, third-party modules, and main-tab
 * routing. Push startup through initPushAgent is reached only via startPushAgent, either at launch
 * or later from the lifecycle callback's background thread. ringChannelId and audioChannelId are
 * shared with the notification, grid and meeting setup.
 */
package com.milenix.rongmei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdbase.MyCrashHandler;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdelements.ElementConfig;
import com.selveno.webview.WebViewInstance;
import com.milenix.rongmei.activity.AdActivity;
import com.milenix.rongmei.activity.InitActivity;
import com.milenix.rongmei.activity.MySettingActivity;
import com.milenix.rongmei.activity.UserMainPageActivity;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.LoginTypePresenter;
import accountsdk.AccountSdk;
import app.callback.AppLifecycle;
import app.callback.LinkOpener;
import app.callback.MainRouter;
import app.camera.CameraLauncher;
import app.camera.bridge.CameraRegistry;
import channels.NotificationChannels;
import chat.ChatSdk;
import app.circle.CircleManager;
import app.circle2.CircleModuleConfig;
import app.conference.ConferenceManager;
import contacts.ContactSdk;
import app.content.AppStyleLoader;
import app.content.ParamCollector;
import app.core.ActivityStack;
import app.core.AppConfig;
import app.crypto.AesCipher;
import app.config.AppFlags;
import grid.GridManager;
import launch.LaunchTaskOne;
import launch.LaunchTaskTwo;
import location.LocationService2;
import locationsdk.LocationSdk;
import logging.LogConfig;
import config.LoginManager;
import logo.LogoProvider;
import app.meeting.MeetingCallManager;
import app.net.ApiConfig;
import app.notification.NotificationChannelManager;
import push.vendor.PushManager;
import pushhandler.PushInit;
import pushhandler.PushNotifier;
import region.RegionCallbacks;
import evletro.EvleTroManager;
import app.report.ReportConfig;
import screen.ScreenConfig;
import app.settings.AppSettings;
import app.settings.FeatureDefaults;
import app.settings.ReadSettingFetcher;
import app.speech.SpeechManager;
import startup.AppStartupManager;
import toast.ToastUtil;
import app.util2.AppForegroundTracker;
import app.util2.DeviceUtil;
import app.util2.PrivacyPrefs;
import webbridge.PageAddresses;
import webinit.WebInit;

public class MyApplication extends MultiDexApplication
{
    /**
     * Set in initAll before any module setup, and also used as the ID of the general message
     * notification channel created in initThirdPartySdks.
     */
    public static String packageName;
    /**
     * The package name plus ".ring": it names the ringtone call channel and is passed to
     * GridManager and MeetingCallManager.
     */
    public static String ringChannelId;
    /**
     * The package name plus ".audio": it names the media playback channel created through
     * NotificationChannelManager.
     */
    public static String audioChannelId;
    /**
     * Assigned in initAll rather than in a constructor, so getInstance returns null until onCreate
     * has reached initAll.
     */
    public static MyApplication instance;
    public static MyApplication getInstance() {
        return instance;
    }
    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Installs the secondary dex files in attachBaseContext, which runs before onCreate, so
        // classes outside the main dex can load during initialisation.
        MultiDex.install(this);
    }
    /**
     * The static ids are assigned first because initThirdPartySdks and the push setup read
     * packageName, ringChannelId and audioChannelId, and the login state from initBaseSdk is set
     * before the other SDKs start.
     */
    public final void initAll()
    {
        instance = this;
        packageName = getPackageName();
        ringChannelId = getPackageName() + ".ring";
        audioChannelId = getPackageName() + ".audio";

        PushInit.init();
        // Installed before the remaining setup steps, so an uncaught exception thrown while they
        // run goes to MyCrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler(this));
        initBaseSdk();
        initPushIfLogin();
        initCallback();
        initOtherSdks();
        initThirdPartySdks();
        initMainCallback();
    }
    /**
     * Configures the shared API client and derives the login flag from stored data.
     */
    public final void initBaseSdk() {
        LogConfig.setIsDebug(false);
        AppConfig.getInstance(this).setAppName(getString(R.string.app_name));
        ApiConfig.getInstance().setLogLevel(2);
        User user =  UserSave.getUser(this);
        // A user counts as logged in only if a saved User exists and TokenStore reports a login.
        // In every other case the stored tokens are cleared and the user id becomes "-", so a
        // saved user with no token, or a token with no saved user, starts logged out.
        if(user!=null&& TokenStore.isLoggedIn(this)){
            ApiConfig.getInstance().setUserId(user.getId());
            AppConfig.getInstance(this).setLogin(true);
        }else{
            TokenStore.clearTokens(this);
            ApiConfig.getInstance().setUserId("-");
            AppConfig.getInstance(this).setLogin(false);
        }
        // The host is read from the system property api.host, with api.example used when the
        // property is unset.
        ApiConfig.getInstance().setUrl(System.getProperty("api.host", "api.example"));
        ApiConfig.getInstance().setSceneId("milenix");

        // On login expiry the listener shows the received string as a toast, opens the login page
        // and clears the login flag. On login failure it only clears the flag.
        ApiConfig.getInstance().setListener(new ApiConfig.ApiListener() {
            @Override
            public void onLoginExpired(Context context,String
                    token) {
                ToastUtil.init(context);
                ToastUtil.show(token);
                LinkOpener.openLogin(context);
                AppConfig.getInstance(context).setLogin(false);
            }
            @Override
            public void onLoginFailed(Context context) {
                AppConfig.getInstance(context).setLogin(false);
            }
        });
        AppConfig.getInstance(this).setUmKeys("", "");
        AppConfig.getInstance(this).setWxKeys("", "");
        AppConfig.getInstance(this).setApplicationId(getPackageName());
    }

    /**
     * Starts the startup manager, then the Umeng push agent, then vendor push chosen by device
     * brand.
     */
    public final void initPushAgent()
    {
        AppStartupManager.getInstance(this).init();
        // 友盟推送初始化
        PushAgent.getInstance(MyApplication.this).onAppStart();
        initPushByBrand();
    }
    /**
     * Registers how other modules open the main tabs, a user page or the settings screen.
     */
    public final void initMainCallback()
    {
        MainRouter.getInstance().setMainCallback(new MainRouter.MainCallback() {
            @Override
            public void openMainTab(final Context context, final int index, boolean clearTop, final int type) {
                // With clearTop set, MainActivity is relaunched in a fresh cleared task and
                // receives the tab index and restart=true as extras.
                if(clearTop) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tab", index);
                    intent.putExtra("restart", true);
                    // startActivity is called on the Application, not on the passed context, which
                    // is why FLAG_ACTIVITY_NEW_TASK is set.
                    startActivity(intent);
                }else{
                    // Only the top activity in ActivityStack is checked. If it is already
                    // MainActivity, the tab is switched in place and the back stack is kept. Any
                    // other top activity leads to the same cleared relaunch as the clearTop
                    // branch.
                    List<Activity> list = ActivityStack.getInstance().getActivityList();
                    Activity activity = list.get(list.size() - 1);
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).switchTab(index, type);
                    } else {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("tab", index);
                        intent.putExtra("restart", true);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onTabSelected(Context context, int index) {

            }

            @Override
            public void openUserPage(Context context, String userId) {
                UserMainPageActivity.start(context, userId);
            }

            @Override
            public void openSettings(Context context) {
                MySettingActivity.start(context);
            }
        });
    }
    /**
     * Registers the AppLifecycle hooks that route the splash flow into MainActivity.
     */
    public final void initCallback()
    {
        AppLifecycle lifecycle = AppLifecycle.getInstance();
        lifecycle.setCallback(new AppLifecycle.LifecycleCallback() {
            @Override
            public boolean handleAdOrInit(Context context) {
                // A new background thread starting push, location privacy and the parameter report
                // is spawned on every call. It runs before the context check, so it starts for any
                // context, not only for the splash screens.
                new Thread(()->startBackgroundInit(context)).start();
                // Returning true tells AppLifecycle that this code handled the route. Here that
                // means the context was AdActivity or InitActivity and MainActivity was opened.
                if (context instanceof AdActivity || context instanceof InitActivity) {
                    MainActivity.start(context, 1,"");
                    return true;
                }
                return false;
            }

            @Override
            public boolean handleMainRoute(Context context, boolean isAd) {
                // Only the ad route is handled here. false leaves every other case to the caller.
                if(isAd)
                {
                    MainActivity.start(context
                            , 1, "");
                    return true;
                }
                return  false;
            }
            // Performs the push start from initPushIfLogin, marks location privacy accepted, and
            // sends a report with code 0.
            public final void startBackgroundInit(Context context)
            {
                startPushAgent(MyApplication.this);
                LocationService2.getInstance().updatePrivacy(context,true);
                ParamCollector.getInstance(MyApplication.this).report(0);
            }
        });
    }
    /**
     * Builds the shared resources once (logo bitmap, push icon, primary theme colour, broadcast
     * permission) and hands them to each module's singleton.
     */
    public final void initThirdPartySdks()
    {
        // Notification channels exist only from API 26 (O). The message channel's ID is the
        // package name, and the call channel's sound is R.raw.ring, addressed through an
        // android.resource URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createChannel(this, getString(R.string.app_name)+"消息", packageName);
            NotificationChannels.createRingChannel(this, getString(R.string.app_name)+"通话", ringChannelId, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ring));
        }
        // Decoded once, and the same Bitmap object is handed to every module below.
        final Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        final Icon logoIcon = Icon.createWithResource(this, R.drawable.jpush);
        final IconCompat iconCompat = IconCompat.createWithResource(this, R.drawable.jpush);
        int color = ResourcesCompat.getColor(getResources(), R.color.colorPrimary, getTheme());
        // broadcastPermission is the package name followed by ".CUSTOM_BROADCAST", so for package
        // a.b it is a.b.CUSTOM_BROADCAST. It is passed to GridManager.
        String broadcastName = "CUSTOM_BROADCAST";
        String broadcastPermission = getPackageName() + "."+broadcastName;
        LogoProvider.getInstance().setLogoIcon(logoIcon);
        LogoProvider.getInstance().setLogoBitmap(logoBitmap);

        FeatureDefaults.enabledByDefault = false;
        ReadSettingFetcher.fetchReadSettings(this);
        AppSettings.offlineMode = false;
        AppSettings.fullscreenMode = AppFlags.logEnabled;
        com.selveno.bdbase.qttrack.AnalyticsTracker.getInstance().enabled = AppFlags.analyticsEnabled;

        WebViewInstance.getInstance().setShareDefaultBitmap(logoBitmap);
        WebViewInstance.getInstance().init(this);

        // initCameraMethods runs before getCameraMethods reads the methods from CameraRegistry,
        // which then initialises them with an empty option map.
        CameraLauncher.getInstance().initCameraMethods();
        CameraRegistry.getInstance().getCameraMethods().init(this, new HashMap<>());
        SpeechManager.getSingleton().registerSpeechMethods();
        NotificationChannelManager.getInstance().setHasScreen(false);

        ReportConfig.getInstance().setReportOn(AppFlags.reportOn);

        ElementConfig.getInstance().setLogo(logoBitmap);
        ElementConfig.getInstance().setFaBackPic(BitmapFactory.decodeResource(getResources(), R.drawable.fabao_back));
        ElementConfig.getInstance().setFictionPerson(BitmapFactory.decodeResource(getResources(), R.drawable.fiction_person));
        ElementConfig.getInstance().setVoiceSearch(true);
        ElementConfig.getInstance().setKeys("", "", "");

        PageAddresses.mode = 2;

        ArticleSdkConfig.getInstance().init(logoBitmap,MyApplication.this);
        ArticleSdkConfig.getInstance().setArticleVoice(AppFlags.articleVoice);
        ArticleSdkConfig.getInstance().setTimeLineSearch(AppFlags.timeLineSearch);
        ArticleSdkConfig.getInstance().setTimeLineStart(AppFlags.timeLineStart);
        ArticleSdkConfig.getInstance().setAudioStyle(AppFlags.audioStyle);
        ArticleSdkConfig.getInstance().setShowChannel(AppFlags.showChannel);
        ArticleSdkConfig.getInstance().setShowJournalist(AppFlags.showJournalist);
        com.selveno.bdlive.LiveModule.init();
        // Lives open in the interactive rooms (horizontal and vertical), not the web studio page.
        config.AppConfig.getInstance().setActivityLiveType(2);

        ChatSdk.getInstance().init(this, true, logoBitmap);
        ScreenConfig.getInstance().init(false);
        ScreenConfig.getInstance().setScreen(false);
        WebInit.init(this);

        // The media channel is created through NotificationChannelManager using audioChannelId,
        // outside the API-level check above.
        NotificationChannelManager.getInstance().createChannel(this, audioChannelId,
                getString(R.string.app_name)+"媒体", getString(R.string.app_name)+"媒体播放通道");
        LoginManager.getInstance().init();
        // Clears the remembered account after the login manager has been initialised.
        LoginManager.lastAccount = "";
        LoginManager.getInstance().setLoginStartType(AppFlags.loginStartType);

        CircleManager.getInstance().init(logoBitmap,getPackageName(), false);

        RegionCallbacks.getInstance().setupCallbacks(this);
        EvleTroManager.getInstance().init(logoBitmap, getString(R.string.app_name),  true);
        EvleTroManager.getInstance().setHotBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.region_live_bitmap));
        CircleModuleConfig.getInstance().init(getPackageName(),logoBitmap);
        CircleModuleConfig.getInstance().setCircleLive(true);

        LocationSdk.getInstance().init(this);
        GridManager.getInstance().init(this,iconCompat,logoBitmap,getString(R.string.app_name),color,ringChannelId,packageName,broadcastPermission);
        AccountSdk.getInstance().init();

        MeetingCallManager.getInstance().init(this,ringChannelId,logoBitmap,logoIcon);
        MeetingCallManager.getInstance().setMeetingCodeEnable(false);
        MeetingCallManager.getInstance().setMaxSelect(50);
        ConferenceManager.getInstance().setup(packageName,logoBitmap,logoIcon);

        ContactSdk.init(this);

        // The location callback is always registered, but the agree flags on AppLifecycle and
        // LocationService2 are set here only when consent is already stored. Otherwise
        // startBackgroundInit sets the location flag later.
        LocationService2.getInstance().registerCallback();
        if(PrivacyPrefs.isAgreed(this))
        {
            AppLifecycle.getInstance().setAgree(true);
            LocationService2.getInstance().updatePrivacy(this,true);
        }

    }
    /**
     * Registers one vendor push service based on the lower-cased device brand. For a brand
     * matching no branch, no vendor registration is made, but the listener is still installed.
     */
    public final void initPushByBrand()
    {
        String brand = DeviceUtil.getDeviceBrand().toLowerCase();
        if ("xiaomi".equals(brand) || "redmi".equals(brand)) {
            PushManager.xiaomiAppId = "";
            PushManager.xiaomiAppKey = "";
            PushManager.getInstance().registerPush(this,PushManager.PushType.XIAOMI);
        }else if ("huawei".equals(brand) || DeviceUtil.isHonorMagicOs()) {
            PushManager.huaweiAppId = "";
            PushManager.getInstance().registerPush(this,PushManager.PushType.HUAWEI);
        }else if ("honor".equals(brand)) {
            PushManager.honorAppId = "";
            PushManager.getInstance().registerPush(this,PushManager.PushType.HONOR);
        }else if ("oppo".equals(brand)) {
            PushManager.oppoAppSecret = "";
            PushManager.oppoAppKey = "";
            PushManager.getInstance().registerPush(this,PushManager.PushType.OPPO);
        }else if ("vivo".equals(brand)) {
            PushManager.vivoAppId = "";
            PushManager.getInstance().registerPush(this,PushManager.PushType.VIVO);
        }
        // Message maps from any vendor are shown as notifications by PushNotifier. The string
        // given to onToken is passed to PushNotifier.openUrl.
        PushManager.getInstance().setListener(new PushManager.PushListener() {
            @Override
            public void onMessage(Map map) {
                PushNotifier.showNotification(MyApplication.this, map);
            }

            @Override
            public void onToken(Context context, String token) {
                PushNotifier.openUrl(context, token);
            }
        });
    }
    /**
     * Registers string resource ids with LogoProvider, loads the app style, then runs two launch
     * loaders and the login-type load, each with null callbacks.
     */
    public final void initOtherSdks()
    {
        LogoProvider.getInstance().initStrings(R.string.app_name, R.string.app_server_id, R.string.base_url_file_base);
        AppStyleLoader.loadAppStyle(this);
        new LaunchTaskOne(this,null,null).load();
        new LaunchTaskTwo(this,null,null).load();
        new LoginTypePresenter(this,null).loadLoginType();

    }
    /**
     * preInit always runs, but push starts here only when privacy consent is stored. Login state
     * is not checked.
     */
    public final void initPushIfLogin()
    {
        AppStartupManager.getInstance(this).preInit();
        if(PrivacyPrefs.isAgreed(this))
        {
            startPushAgent(MyApplication.this);
        }
    }
    /**
     * Static entry point, so the lifecycle callback's background thread can start push on a given
     * application instance.
     */
    public static  void startPushAgent(MyApplication myApplication)
    {
        myApplication.initPushAgent();
    }
    @Override
    public void onCreate()
    {
        // ToastUtil and the foreground tracker are set up before initAll, so they are ready while
        // the SDKs initialise.
        super.onCreate();
        ToastUtil.init(this);
        AppForegroundTracker.getInstance().register(this);
        AppForegroundTracker.getInstance().setAppUseListener(new AppForegroundTracker.AppUseListener() {
            @Override
            public void onAppUseChanged(boolean isInUse) {
                // Usage reports are sent only after consent, with 0 while the app is in use and 1
                // otherwise.
                if(PrivacyPrefs.isAgreed(MyApplication.this)) {
                    ParamCollector.getInstance(MyApplication.this).report(isInUse ? 0 : 1);
                }
            }
            @Override
            public void onActivityCountChanged(boolean isZero) {
                if(!isZero) {
                    // Posting to the main looper makes the Toast run on the UI thread, whichever
                    // thread reports the count change.
                    new Handler(Looper.getMainLooper()).post(()->showBackgroundToast());
                }
            }

            public final void showBackgroundToast() {
                String message = getString(R.string.app_name) + "已切入后台运行";
                Toast.makeText(
                        MyApplication.this,
                        message,
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
        initAll();

        Log.e("AES", "APP_ID: " + AesCipher.encrypt("",packageName));
        Log.e("AES", "APP_SECRET: " + AesCipher.encrypt("",packageName));
        Log.e("AES", "appKey: " + AesCipher.encrypt("",packageName));
        Log.e("AES", "appSecret: " + AesCipher.encrypt("",packageName));

        Log.e("AES", "HUAWEI_ID不需要替换");
        Log.e("AES", "XIAOMI_ID不需要替换");
        Log.e("AES", "XIAOMI_KEY不需要替换");
        Log.e("AES", "MEIZU_ID不需要替换");
        Log.e("AES", "MEIZU_KEY不需要替换");
        Log.e("AES", "OPPO_KEY不需要替换");
        Log.e("AES", "OPPO_SECRET不需要替换");
        Log.e("AES", "VIVO_KEY不需要替换");
        Log.e("AES", "VIVO_ID不需要替换");
        Log.e("AES", "HONOR_ID不需要替换");
        Log.e("AES", "aliCodeAppId: " + AesCipher.encrypt("",packageName));

    }
}
