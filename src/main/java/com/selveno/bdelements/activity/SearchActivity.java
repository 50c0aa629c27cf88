/*
 * Search screen with one fragment container that switches among a word/history list, a
 * keyword-suggestion list and a results fragment. Text reaches search() from the search button,
 * the keyboard's search action, a tapped history word, a tapped suggestion, a voice result or the
 * syn launch extra. search() rejects blank input, replaces any stored history entry for the query
 * with a new one, and shows results. When the keyWord extra is true, typing sends the text to
 * SearchPresenter, whose callback refills the suggestion fragment. Voice input uses a
 * VoiceDialogView built on first use, which asks for the microphone through
 * requestRecordPermission and the request-code-123 result callback.
 */
package com.selveno.bdelements.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import history.SearchHistoryManager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.search.Search;
import com.selveno.bdelements.fragment.SearchKeyWordFragment;
import com.selveno.bdelements.fragment.SearchWordsFragment2;
import com.selveno.bdelements.view.dialog.VoiceDialogView;
import com.selveno.bdviews.dialog.MyAlertDialog;

import app.dialog2.MessageDialog;
import app.navigation.PageRegistry;
import app.theme.WindowUtils;
import settings.AppSettingsUtil;

import logo.LogoProvider;

import com.selveno.bdelements.presenter.SearchPresenter;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import app.net.ApiConfig;

/**
 * As a SearchWordsFragment2.HistoryClickListener, this activity receives words through
 * onWordSelected, which fills the box and searches.
 */
public class SearchActivity extends BaseActivity implements SearchWordsFragment2.HistoryClickListener {
    private LinearLayout layPage;
    private ImageView btnBack;
    private EditText etSearchText;
    private TextView tvSearch;
    private ImageView btnClear, btnVoice;

    /**
     * Set from the keyWord extra in initData. Only when true does typing query SearchPresenter and
     * swap in the suggestion fragment; otherwise the word list stays up while typing.
     */
    private boolean showDots = false;

    private SearchKeyWordFragment searchKeyWordFragment;
    private SearchWordsFragment2 searchWordsFragment;
    /**
     * Created on the first search and kept. Later searches pass the new query through
     * onLoadingUpdate instead of building another fragment.
     */
    private BaseFragment resultFragment;
    /**
     * Copied from the isVoice string extra and null when that extra is absent. The voice overlay
     * opens at launch only when it equals "true".
     */
    private String voiceFlag = "";

    /**
     * Built once in requestRecordPermission and shown while the system permission prompt is up;
     * onRequestPermissionsResult hides it.
     */
    private MessageDialog permissionDialog;

    // 语音输入浮层
    private VoiceDialogView voiceDialog;

    private SearchHistoryManager searchHistory;
    private SearchPresenter suggestions;

    /**
     * Bound to the main looper, so voice text given to send() is applied to the EditText on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which cannot start an
     * activity into an existing task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The preset only fills the text box in initData; no search runs, unlike startWithSynonym.
     */
    public static void startWithPreset(Context context, String preset) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("preset", preset);
        context.startActivity(intent);
    }

    /**
     * initData puts syn into the box and searches at once.
     */
    public static void startWithSynonym(Context context, String syn, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("syn", syn);
        context.startActivity(intent);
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
    public void initView() {
        setContentView(R.layout.activity_search);
        // 浅色模式，全屏，沉浸式状态栏
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        btnBack = findViewById(R.id.back_btn);

        etSearchText = findViewById(R.id.search_text);
        tvSearch = findViewById(R.id.search_btn);
        btnClear = findViewById(R.id.search_clear);
        btnVoice = findViewById(R.id.search_voice_btn);
        layPage = findViewById(R.id.page_out);

        etSearchText.setTypeface(LogoProvider.getInstance().getTypeface());

        // The voice button is hidden entirely when ElementConfig turns voice search off, so
        // onVoiceClick cannot fire.
        btnVoice.setVisibility(ElementConfig.getInstance().isVoiceSearchEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * The window is drawn fullscreen under a transparent status bar, so the page root is padded by
     * the bar height to keep content below it.
     */
    @Override
    public void onStatusBarHeight(int pxHeight) {
        // 顶部偏移
        layPage.setPadding(0, pxHeight, 0, 0);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Starts empty so both synonym checks below are skipped when there is no intent or no syn
        // extra.
        String synonym = "";
        // 读取启动参数
        Intent intent = getIntent();
        if (intent != null) {
            String preset = intent.getStringExtra("preset");
            if (preset != null) etSearchText.setText(preset);
            this.showDots = intent.getBooleanExtra("keyWord", false);
            this.voiceFlag = intent.getStringExtra("isVoice");
            synonym = intent.getStringExtra("syn");
        }

        // Must exist before search() runs, because every search writes to it.
        searchHistory = new SearchHistoryManager(this);

        // 初始化Fragment
        searchWordsFragment = new SearchWordsFragment2();
        // Tapping a suggestion calls setTextAndSearch, which fills the box and searches in one
        // step.
        searchKeyWordFragment = new SearchKeyWordFragment(this, this::setTextAndSearch);
        // 初始化智能搜索工具
        suggestions = new SearchPresenter(this, this, new SearchPresenter.SearchCallback() {
            @Override
            public void onKeywordsLoaded(List keys) {
                searchKeyWordFragment.updateKeywords(keys);
            }

            @Override
            public void error(int code, String message) {
            }

            @Override
            public void finish() {
            }
        });

        // The word list is the first page shown, before any typing.
        showFragment(searchWordsFragment);

        btnBack.setOnClickListener(this::onBackClick);
        tvSearch.setOnClickListener(this::onSearchClick);
        btnVoice.setOnClickListener(this::onVoiceClick);
        btnClear.setOnClickListener(this::onClearClick);
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, spaces included, shows the clear button. Only an empty box hides
                // it.
                btnClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (showDots) {
                    // Whitespace-only text counts as empty. For example, "  " brings back the word
                    // list, while "ab" calls loadKeywords("ab") and shows suggestions. Each
                    // keystroke commits a new replace transaction, even when that fragment is
                    // already shown.
                    if (!s.toString().trim().isEmpty()) {
                        // 交由智能搜索工具获取关键词
                        suggestions.loadKeywords(s.toString());
                        showFragment(searchKeyWordFragment);
                    } else {
                        showFragment(searchWordsFragment);
                    }
                }
            }
        });
        etSearchText.setOnEditorActionListener(this::onEditorAction);

        // The null check comes first because voiceFlag is null when the isVoice extra is missing.
        if (voiceFlag != null && voiceFlag.equals("true")) {
            showVoiceDialog();
        }

        // setText fires afterTextChanged, which may queue the suggestion fragment when showDots is
        // on. The search() below commits later, so the results end up on screen.
        if (!TextUtils.isEmpty(synonym)) {
            etSearchText.setText(synonym);
        }
        etSearchText.requestFocus();
        // 跳转搜索
        if (!TextUtils.isEmpty(synonym)) {
            search();
        }
    }

    /**
     * setText triggers the text watcher before search() runs. Both fragment replacements are
     * committed in that order, and the results fragment ends up on top.
     */
    private void setTextAndSearch(String text) {
        etSearchText.setText(text);
        search();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        search();
    }

    private void onVoiceClick(View view) {
        showVoiceDialog();
    }

    private void onClearClick(View view) {
        etSearchText.setText("");
    }

    /**
     * Only the IME search action is consumed (returns true). Other editor actions return false and
     * keep their default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(v);
            search();
            return true;
        }

        return false;
    }

    private void onOpenSettings(View view) {
        // 打开设置界面
        AppSettingsUtil.open(this, null);
    }

    /**
     * Cancelling the permission explanation also closes the voice overlay.
     */
    private void onCancelPermission(View view) {
        hideVoiceDialog();
    }

    @Override
    public void onWordSelected(String word) {
        etSearchText.setText(word.toCharArray(), 0, word.length());
        search();
    }

    /**
     * Reads the raw text, so history stores the query as typed. For example, " cat" and "cat" are
     * different entries.
     */
    private void search() {
        String query = etSearchText.getText().toString();
        // A blank or whitespace-only query shows a toast and returns before history or fragments
        // are touched.
        if (query.trim().isEmpty()) {
            Toast.makeText(this, "查询内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (voiceDialog != null) voiceDialog.hide();
        // Deleting first means repeating a query leaves one stored entry for it rather than a
        // duplicate.
        searchHistory.deleteKeyword(query);
        // The history entry carries the current user id from ApiConfig along with the query.
        Search historyItem = new Search(ApiConfig.getInstance().getUserId(), query);
        searchHistory.saveSearch(historyItem);

        if (resultFragment == null) {
            resultFragment = PageRegistry.getInstance().getArticleCreator().createSearchFragment(query);
        } else {
            resultFragment.onLoadingUpdate(query);
        }
        // The results fragment is replaced into the container even when it is already showing, so
        // it also covers the word list or suggestions.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, resultFragment);
        transaction.commit();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 must match the code passed to ActivityCompat.requestPermissions in
        // requestRecordPermission.
        if (requestCode == 123) { // 权限请求码与发起请求时的一致
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.hide();
            }
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        }
    }

    /**
     * Explains why the microphone is needed. Cancel closes the voice overlay; the positive button
     * opens the app settings through AppSettingsUtil.
     */
    private void showPermissionDialog() {
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("语音搜索需要使用您的麦克风")
                .setNegativeButton("取消", this::onCancelPermission)
                .setPositiveButton("去设置", this::onOpenSettings).create()
                .show();

    }

    /**
     * Collects whichever of the two permissions are not yet granted. If none are missing,
     * recording starts on the voice overlay. If some are missing and the system says a rationale
     * should be shown for RECORD_AUDIO, the explanation alert appears and no request is made.
     * Otherwise the info dialog is shown and the system prompt is launched with code 123.
     */
    public void requestRecordPermission() {
        String[] permissionList = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE
        };
        List<String> requestList = new ArrayList<>();

        for (String permission : permissionList) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                requestList.add(permission);
            }
        }
        // Sized to the list, so toArray fills this array instead of allocating another.
        String[] permissions = new String[requestList.size()];
        if (!requestList.isEmpty()) {// 需要进行动态申请权限
            if(shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
               showPermissionDialog();
            }else {
                // 通过包管理器获取应用名称
                String appName = getPackageManager()
                        .getApplicationLabel(getApplicationInfo()).toString();
                // The title and message use the app label read at first creation. Later calls
                // reuse the same dialog.
                if (permissionDialog == null) {
                    permissionDialog = new MessageDialog(this);
                    permissionDialog.setTitle(appName + "需要申请麦克风权限");
                    permissionDialog.setMessage(appName + "需申请麦克风权限以便您能通过语音进行搜索。拒绝或取消授权不影响使用其他服务。");

                }
                if (permissionDialog!=null&&!permissionDialog.isShowing()){
                    permissionDialog.show();
                }
                ActivityCompat.requestPermissions(SearchActivity.this,
                        requestList.toArray(permissions), 123);
            }
        } else { // 用户已经授予过权限
            // 直接开始录音
            if (voiceDialog != null) {
                voiceDialog.startRecording();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View target) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the input method manager reports it is not active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    target.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 显示语音浮层
     */
    private void showVoiceDialog() {
        // Hides the keyboard so it does not sit over the voice overlay.
        hideKeyboard(etSearchText);
        // The overlay and its listener are created only once. Later calls just show the existing
        // overlay.
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialogView(this);
            voiceDialog.setVoiceListener(new VoiceDialogView.VoiceListener() {

                @Override
                public void onResult(final String input, final boolean isFinal) {
                }

                @Override
                public void send(final String input) {
                    // Posting to mainHandler makes onVoiceText run on the UI thread, whatever
                    // thread send() is called on.
                    mainHandler.post(() -> onVoiceText(input));
                }

                private void onVoiceText(String input) {
                    // An empty voice result is dropped without touching the text box.
                    if (!TextUtils.isEmpty(input)) {
                        etSearchText.setText(input);
                        search();
                    }
                }

                @Override
                public void cancel() {
                }

                @Override
                public void onRequestPermission() {
                    // 申请麦克风权限
                    requestRecordPermission();
                }

                @Override
                public void error() {
                    ToastUtil.show("语音识别失败，请重试");
                }
            });
        }
        voiceDialog.show();
    }

    /**
     * 隐藏浮层
     */
    private void hideVoiceDialog() {
        if (voiceDialog != null) {
            voiceDialog.hide();
        }
    }
}
