/*
 * Shows the mission centre screen once the user is logged in: loadData checks the login, then
 * loads the point counts, the level and the mission list, each answer filling its views. The
 * presenters made in initData are shared by the buttons: the sign-in dialog reloads counts and
 * level when it closes, the exchange button loads rules whose callback picks one rule and opens
 * the exchange popup, and a finished exchange reloads the counts. usableScore and userLevel hold
 * the latest answers for the exchange popup and the level notice.
 */
package com.selveno.bdintegral.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.R;
import com.selveno.bdintegral.adapter.MissionListAdapter;
import com.selveno.bdintegral.entity.ExchangeRule;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdintegral.entity.IntegralCount;
import com.selveno.bdintegral.entity.IntegralNoticeCarousel;
import com.selveno.bdintegral.entity.UserLevel;
import com.selveno.bdintegral.view.SignInDialog;
import com.selveno.bdshop.entity.ShopConfigure;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import app.callback.RequestCallback;
import app.core.AppConfig;
import app.integral.ExchangePresenter;
import app.integral.IntegralApi;
import app.integral.IntegralCountPresenter;
import app.integral.IntegralHelper;
import app.integral.UserLevelPresenter;
import app.integral.ui.IntegralNoticePopup;
import app.integral.ui.ScoreExchangePopup;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.shop.ShopConfigPresenter;
import app.shop.prefs.ShopPrefs;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import toast.ToastUtil;

/**
 * Mission centre: the user's points (usable, today, in all), daily sign-in, points exchange, the
 * points shop, the points log, the user's level (tapped: its notice), and the missions with their
 * rewards, progress and go-do buttons; with more than one exchange rule the user picks one first.
 * Opening it also refreshes the missions kept on the device, which the reward claims after user
 * actions read.
 */
public class MissionActivity extends NeedLoginActivity {
    public TextView currScores;
    public TextView todayScore;
    public TextView allScores;
    public TextView levelText;
    /**
     * Null until the first level answer arrives; showLevelNotice does nothing while it is null.
     */
    public UserLevel userLevel;
    public RecyclerView missionList;
    public MissionListAdapter adapter;
    public IntegralCountPresenter countPresenter;
    public ExchangePresenter exchangePresenter;
    /**
     * Usable points from the latest count answer, 0 before any arrives, and handed to each
     * exchange popup when it opens.
     */
    public int usableScore;

    /**
     * No new-task flag is added, and Android rejects startActivity from a non-Activity context
     * without one, so pass an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MissionActivity.class));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_mission);
        currScores = findViewById(R.id.curr_scores);
        todayScore = findViewById(R.id.today_score);
        allScores = findViewById(R.id.all_scores);
        levelText = findViewById(R.id.user_level);
        missionList = findViewById(R.id.mission_list);
        // Starts empty; loadData replaces the rows when the mission request succeeds.
        adapter = new MissionListAdapter(new ArrayList(), this);
        missionList.setLayoutManager(new LinearLayoutManager(this));
        missionList.setAdapter(adapter);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.score_record).setOnClickListener(v -> startActivity(new Intent(this, IntegralRecordActivity.class)));
        findViewById(R.id.sign_btn).setOnClickListener(v -> {
            SignInDialog dialog = new SignInDialog(this);
            // Counts and level reload whenever the dialog closes, signed in or not, so a sign-in
            // that grants points or growth shows up on this screen.
            dialog.setOnDismissListener(d -> {
                loadCounts();
                loadLevel();
            });
            dialog.show();
        });
        // Only loads the rules; choosing one and opening the popup happen in onRulesLoaded.
        findViewById(R.id.score_ex).setOnClickListener(v -> exchangePresenter.loadRules());
        findViewById(R.id.to_shop).setOnClickListener(v -> openShop());
        levelText.setOnClickListener(v -> showLevelNotice());
    }

    @Override
    public void initData() {
        // Both presenters are created here and used by loadCounts and the buttons, so this must
        // run before them or those calls hit null fields.
        countPresenter = new IntegralCountPresenter(this, new RequestCallback<IntegralCount>() {
            @Override
            public void success(IntegralCount count) {
                usableScore = count.getUsable();
                currScores.setText(String.valueOf(count.getUsable()));
                // For today 5 and total 120 the labels read "今日+5" and "累计120".
                todayScore.setText("今日+" + count.getToday());
                allScores.setText("累计" + count.getTotal());
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        exchangePresenter = new ExchangePresenter(this, new ExchangePresenter.ExchangeCallback() {
            @Override
            public void onExchangeSuccess() {
                ToastUtil.show("兑换成功");
                // Reloads the counts so the usable points, and usableScore for the next popup,
                // reflect what the exchange spent.
                loadCounts();
            }

            @Override
            public void onRulesLoaded(List list) {
                // A null or empty list only shows a toast.
                if (list == null || list.isEmpty()) {
                    ToastUtil.show("暂无兑换项目");
                    return;
                }
                // A single rule skips the chooser and opens its popup straight away.
                if (list.size() == 1) {
                    showExchange((ExchangeRule) list.get(0));
                    return;
                }
                // Names are built in list order, so the chosen index maps back to the same rule:
                // with three rules, tapping the second item opens list.get(1).
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = ((ExchangeRule) list.get(i)).getName();
                }
                new AlertDialog.Builder(MissionActivity.this).setTitle("积分兑换")
                        .setItems(names, (d, which) -> showExchange((ExchangeRule) list.get(which))).show();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void loadData() {
        // Without a login the login page opens and nothing loads, since loadLevel reads the saved
        // user's id.
        if (!AppConfig.getInstance(this).isLogin()) {
            LinkOpener.openLogin(this);
            return;
        }
        IntegralHelper.loadMissions(this);
        loadCounts();
        loadLevel();
        // The mission list comes from its own request; only code 200 with data replaces the
        // adapter's rows, so any other answer leaves the current list as it is.
        RetrofitFactory.get(this).createRetrofitWithLog(false, false).create(IntegralApi.class).getMissions()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onData(Object obj) {
                        Result<List<IntegralConfig>> result = (Result<List<IntegralConfig>>) obj;
                        if (result.getCode() == 200 && result.getData() != null) {
                            adapter.setData(result.getData());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public final void loadCounts() {
        countPresenter.loadCounts();
    }

    public final void loadLevel() {
        // A new presenter is made on every call, unlike the count presenter, which is reused.
        new UserLevelPresenter(this, new RequestCallback<UserLevel>() {
            @Override
            public void success(UserLevel level) {
                userLevel = level;
                // Level 3 reads "Lv3 " followed by the level name; showLevelNotice reuses this
                // text as its title.
                levelText.setText("Lv" + level.getLevel() + " " + level.getName());
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        }).loadUserLevel(UserSave.getUser(this).getId());
    }

    public final void showExchange(ExchangeRule rule) {
        // The popup gets usableScore as it stands when opened; a count answer arriving later does
        // not update it.
        ScoreExchangePopup popup = new ScoreExchangePopup(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, rule, usableScore);
        // The popup reports the value and type id; the exchange request goes out and the popup
        // closes at once, with the outcome arriving later in onExchangeSuccess or onError.
        popup.setCallback((value, typeId) -> {
            exchangePresenter.exchange(typeId, value);
            popup.dismiss();
        });
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The level's notice: its name and the growth reached.
     */
    public final void showLevelNotice() {
        if (userLevel == null) {
            return;
        }
        IntegralNoticeCarousel notice = new IntegralNoticeCarousel();
        // Taken from the label as shown, so it matches whatever loadLevel last wrote.
        notice.setTitle(levelText.getText().toString());
        notice.setContent("成长值 " + userLevel.getGrowth());
        new IntegralNoticePopup(this, notice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the shop front saved with the shop configuration, fetching the configuration first
     * when none is saved yet.
     */
    public final void openShop() {
        String domain = ShopPrefs.getDomain(this);
        // Any non-null saved value skips the fetch and is opened as it is.
        if (domain != null) {
            LinkOpener.open(domain, this);
            return;
        }
        new ShopConfigPresenter(this, new ShopConfigPresenter.ShopConfigCallback() {
            @Override
            public void onShopConfigure(ShopConfigure config) {
                // Saved before the shop front opens; later taps open directly only if getDomain
                // then returns a non-null value.
                ShopPrefs.saveShopConfig(MissionActivity.this, config);
                LinkOpener.open(config.getShop_front(), MissionActivity.this);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        }).loadShopConfigure(UserSave.getUser(this).getId(), 0);
    }
}
