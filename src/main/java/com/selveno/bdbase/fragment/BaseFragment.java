/*
 * Base for the app's fragments, fixing the order in which subclass hooks run. onAttach caches the
 * host as a BaseActivity and passes the arguments to restoreState. onCreate builds the two result
 * launchers, starts watching window layout and calls restoreState again with the saved state.
 * onViewCreated then runs initViews, installs the insets listener and runs initData. onResume
 * forwards to onPageResume, onDestroy disposes the layout subscription, and fold changes, insets
 * and loading text reach subclasses through overridable empty hooks.
 */
package com.selveno.bdbase.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.rxjava3.layout.WindowInfoTrackerRx;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.loading.CenterLoadingDialog;

import java.util.Map;

import listener.AutoRefreshListener;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import launcher.ActivityLauncher;
import style.NavStyleListener;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before attach, so helpers that use it check it first.
     */
    public BaseActivity activity;

    public AutoRefreshListener listener;
    public ActivityLauncher activityLauncher;
    public ActivityLauncher permissionLauncher;

    public boolean inMain;

    public CenterLoadingDialog loadingDialog;

    public int topStyle = 0;

    public String topImage;

    public final String simpleClassName = this.getClass().getSimpleName();

    /**
     * True while the window reports any display feature; updated from the layout subscription.
     */
    public boolean folded;

    /**
     * Held so onDestroy can dispose it; null when never subscribed or already disposed.
     */
    private DisposableSubscriber<Object> layoutSubscriber;

    public int backColor = Color.WHITE;

    /**
     * 设置layout布局
     */
    public abstract int getLayout();

    /**
     * 数据初始化
     */
    public abstract void initData();

    /**
     * 获得intent或恢复保存的状态
     */
    public abstract void restoreState(Bundle bundle);

    /**
     * 配置view
     */
    public abstract void initViews(View view);

    public void onFolded() {
    }

    public void setSelectPage(int i) {

    }

    public void onUnfolded() {

    }

    public int getBackColor() {
        return backColor;
    }

    public String getTopImage() {
        return topImage;
    }

    public int getTopStyle() {
        return topStyle;
    }

    private void applyInsetsListener() {
        // Without a root view there is nothing to attach to; onViewCreated calls this once the
        // view exists.
        if (getView() == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(getView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return handleWindowInsets(v, insets);
            }
        });
    }

    private WindowInsetsCompat handleWindowInsets(View v, WindowInsetsCompat insets) {
        this.onApplyInsets(insets);
        // Returns the insets unchanged after notifying onApplyInsets, so this listener consumes
        // nothing.
        return insets;
    }

    private void observeWindowLayout() {
        // Needs activity, which onAttach sets before onCreate calls this. Each emitted
        // WindowLayoutInfo sets folded and calls onFolded or onUnfolded; errors and completion are
        // ignored.
        layoutSubscriber = WindowInfoTrackerRx.windowLayoutInfoFlowable(WindowInfoTracker.getOrCreate(activity), activity)
                .subscribeWith(new DisposableSubscriber<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        onLayoutInfo((WindowLayoutInfo) o);
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void onLayoutInfo(@NonNull WindowLayoutInfo layoutInfo) {
                        // An empty feature list counts as unfolded; any reported feature, such as
                        // a fold or hinge, counts as folded.
                        boolean noDisplayFeatures = layoutInfo.getDisplayFeatures().isEmpty();
                        if (noDisplayFeatures) {
                            folded = false;
                            onUnfolded();
                        } else {
                            folded = true;
                            onFolded();
                        }
                    }
                });
    }

    public void onApplyInsets(WindowInsetsCompat insets) {

    }

    public void onVisible() {

    }

    public abstract void onPageResume();

    /*
     * Fragment加载框
     * */
    public void showLoading(String messsage) {
        // Without an attached activity no dialog can be built, so the call is dropped.
        if (null == activity) {
            return;
        }
        // The dialog is built once with the first message; later calls only swap the message and
        // show the same dialog again.
        if (null == loadingDialog) {
            loadingDialog = new CenterLoadingDialog.Builder(activity)
                    .setMessage(messsage)
                    .build();
        } else {
            loadingDialog.setMessage(messsage);
        }
        loadingDialog.show();
    }

    public void onLoadingUpdate(String message) {

    }

    public void onValueChanged(int e) {

    }

    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // Throws ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
        Bundle bundle = getArguments();
        // Arguments are applied first, and onCreate then passes the saved state, which is null on
        // a fresh start, so subclasses must accept a null bundle.
        restoreState(bundle);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launchers are created here, so launchActivity and requestPermissions hit a null
        // launcher if called before onCreate.
        activityLauncher = new ActivityLauncher(this, new ActivityResultContracts.StartActivityForResult());
        permissionLauncher = new ActivityLauncher(this, new ActivityResultContracts.RequestMultiplePermissions());

        observeWindowLayout();

        restoreState(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        if (layoutSubscriber != null) {
            // Disposing stops fold callbacks from reaching a destroyed fragment.
            layoutSubscriber.dispose();
            layoutSubscriber = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }


    /*
     * 保留状态
     * */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records only whether the fragment was hidden; subclasses add their own keys.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before insets are applied and before data loads, so initData may use
        // them.
        initViews(view);
        applyInsetsListener();
        initData();
    }

    public void setInMain(boolean inMain) {
        this.inMain = inMain;
    }

    public boolean isInMain() {
        return inMain;
    }

    public void setListener(AutoRefreshListener listener) {
        this.listener = listener;
    }

    public void launchActivity(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        activityLauncher.launch(intent, callback);
    }

    public void setNavStyleListener(NavStyleListener listener) {

    }

    public void requestPermissions(String[] permissions, ActivityResultCallback<Map<String, Boolean>> callback) {
        permissionLauncher.launch(permissions, callback);
    }
}
