/*
 * Robolectric tests of the points and missions screens against the StandInServer. Before each
 * test, signIn creates and signs in a fresh user, so rows written by the app can be filtered by
 * userId. Most tests build MissionActivity and wait on its fields, dialogs, popups and recorded
 * activity starts before tapping views, then read the results back from the store's tables. One
 * test instead runs LaunchTaskTwo and an ArticleActivity to check mission claims. Any mission a
 * test inserts is removed again, since other tests compare against the missions table.
 */
package com.selveno.bdintegral.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selveno.bdintegral.R;
import com.selveno.bdintegral.adapter.IntegralRecordAdapter;
import com.selveno.bdintegral.adapter.MissionListAdapter;
import com.selveno.bdarticles.activity.ArticleActivity;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdintegral.data.IntegralRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.util2.DeviceUtil;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import launch.LaunchTaskTwo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MissionActivityTest {
    /**
     * signIn sets these anew before each test. userId is the id the store gave the fresh user and
     * is used to filter shared tables.
     */
    private StandInServer server;
    private Context context;
    private String userId;

    /** Each test signs in a new user, since the stand-in server keeps its data for the whole run. */
    @Before
    public void signIn() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        server = SignedIn.toServer();
        JsonObject user = new JsonObject();
        user.addProperty("name", "points");
        server.store.insert("users", user);
        userId = user.get("id").getAsString();
        SignedIn.as(server, context, userId);
    }

    /**
     * Seeds a points-log row for the signed-in user, dated now. Call it before building the screen
     * so the screen's load sees the points.
     */
    private void earn(int points) {
        JsonObject log = new JsonObject();
        log.addProperty("userId", userId);
        log.addProperty("count", points);
        log.addProperty("source", "阅读文章");
        log.addProperty("createtime", System.currentTimeMillis());
        server.store.insert("pointLogs", log);
    }

    /** The mission centre lists the missions with the user's points and level (tapped: the level's
     * notice); the invite mission's button opens the invite screen. */
    @Test
    public void showsMissionsAndPoints() throws Exception {
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        // Each row of the missions table becomes a list item, so the count follows the table,
        // including rows other tests add.
        Await.until(() -> activity.adapter.getItemCount() == server.store.table("missions").size());
        // the points come by their own request, which may answer after the missions
        Await.until(() -> "0".equals(activity.currScores.getText().toString()));
        Await.until(() -> "Lv1 新手".equals(activity.levelText.getText().toString()));
        activity.levelText.performClick();
        // The level notice is a PopupWindow, and the application's shadow keeps the latest one
        // shown.
        View notice = shadowOf((Application) context).getLatestPopupWindow().getContentView();
        assertEquals("Lv1 新手", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        assertEquals("成长值 0", ((TextView) notice.findViewById(R.id.content)).getText().toString());
        // An explicit measure and layout at 1080 by 1920 binds the rows; without it,
        // findViewHolderForAdapterPosition can return null.
        activity.missionList.measure(0, 0);
        activity.missionList.layout(0, 0, 1080, 1920);
        // Adapter index 3 is the invite mission in the seeded table's order.
        MissionListAdapter.ViewHolder invite = (MissionListAdapter.ViewHolder) activity.missionList.findViewHolderForAdapterPosition(3);
        assertEquals("去邀请", invite.actionView.getText().toString());
        invite.actionView.performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signing in from the daily sign-in dialog earns day one's points, shown (with the level) once
     * the dialog closes. */
    @Test
    public void dailySignInEarnsPoints() throws Exception {
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        activity.findViewById(R.id.sign_btn).performClick();
        // Waiting for a listener keeps the click from landing before the dialog has wired the sign
        // icon.
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_sign_state).hasOnClickListeners());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_sign_state).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_already_sign_one).getVisibility() == View.VISIBLE);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_sign_state).isSelected());
        // Closing the dialog is what refreshes the points: 10 here is day one's reward to a user
        // who started at 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        Await.until(() -> "10".equals(activity.currScores.getText().toString()));
        // the level is loaded again too: its notice counts the growth the sign-in brought
        Await.until(() -> activity.userLevel != null && activity.userLevel.getGrowth() == 10);
        activity.levelText.performClick();
        assertEquals("成长值 10", ((TextView) shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.content)).getText().toString());
    }

    /** Points are exchanged under the rule picked from all rules (流量, the second) and leave the
     * usable points. */
    @Test
    public void exchangesPoints() throws Exception {
        earn(10);
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        // The single seeded log gives 10 usable points, so the exchange has points to spend.
        Await.until(() -> activity.usableScore == 10);
        activity.findViewById(R.id.score_ex).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, rules.getListView().getAdapter().getCount());
        // Index 1 is the second of the two rules, 流量, and it opens that rule's exchange popup.
        shadowOf(rules).clickOnItem(1);
        PopupWindow popup = shadowOf((Application) context).getLatestPopupWindow();
        assertEquals("流量积分兑换", ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString());
        ((EditText) popup.getContentView().findViewById(R.id.exchange_value)).setText("4");
        popup.getContentView().findViewById(R.id.confirm).performClick();
        // Exchanging 4 of the 10 points leaves 6, which must show in both usableScore and the
        // text.
        Await.until(() -> activity.usableScore == 6);
        assertEquals("6", activity.currScores.getText().toString());
        // The exchange is written as exactly one points-log row with source 流量兑换 for this user.
        assertEquals(1, server.store.find("pointLogs", r -> userId.equals(r.get("userId").getAsString())
                && "流量兑换".equals(r.get("source").getAsString())).size());
    }

    /** Missions loaded at start let opening an article claim the read mission (1) and sharing it
     * the share mission (3). */
    @Test
    public void readingAndSharingAnArticleClaimMissions() throws Exception {
        // This device holds the session, so the start's login check keeps it.
        server.store.sessions.values().stream().filter(r -> userId.equals(r.get("userId").getAsString()))
                .forEach(r -> r.addProperty("device", DeviceUtil.getDeviceId(context, false)));
        IntegralRepository repository = new IntegralRepository(context);
        // the database singleton keeps the missions (some claimed) of earlier tests: drop them, so
        // the wait below sees this start's load
        Completable.fromAction(repository.dao::deleteAll).subscribeOn(Schedulers.io()).blockingAwait();
        // Running the start task's load fills the missions database; the wait polls it off the
        // main thread until getConfigsAfter(3) yields a value.
        new LaunchTaskTwo(context, null, null).load();
        Await.until(() -> repository.getConfigsAfter(3).subscribeOn(Schedulers.io()).blockingGet() != null);
        Article article = new Article();
        // The content id 101 must come back as the claim's aid.
        article.setClientContentId("101");
        article.setDivcol("art");
        Intent intent = new Intent(context, ArticleActivity.class).putExtra("data", article);
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // Opening the article alone must claim mission 1, and exactly one row guards against a
        // double claim.
        Await.until(() -> claimed("1") == 1);
        // shareWeibo is called directly, without the share UI, and must claim mission 3.
        activity.shareWeibo();
        Await.until(() -> claimed("3") == 1);
        assertEquals("101", server.store.first("missionClaims", r -> userId.equals(r.get("userId").getAsString())).get("aid").getAsString());
    }

    /**
     * Counts this user's missionClaims rows for one mission id, ignoring other users' claims from
     * earlier tests.
     */
    private int claimed(String missionId) {
        return server.store.find("missionClaims", r -> userId.equals(r.get("userId").getAsString())
                && missionId.equals(r.get("missionId").getAsString())).size();
    }

    /** The points log opens from the mission centre and lists the user's point changes. */
    @Test
    public void pointsLogListsChanges() throws Exception {
        earn(2);
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        activity.findViewById(R.id.score_record).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        IntegralRecordActivity log = Robolectric.buildActivity(IntegralRecordActivity.class, next).setup().get();
        // The only points-log row for this user is the one that earn(2) seeded.
        Await.until(() -> log.adapter.getDataCount() == 1);
        log.recyclerView.measure(0, 0);
        log.recyclerView.layout(0, 0, 1080, 1920);
        // A gain of 2 must show with its plus sign.
        assertEquals("+2", ((IntegralRecordAdapter.ViewHolder) log.recyclerView.findViewHolderForAdapterPosition(0)).integralView.getText().toString());
    }

    /** The points shop opens at the shop front of the shop configuration, which is kept for later. */
    @Test
    public void opensShopFront() throws Exception {
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        activity.findViewById(R.id.to_shop).performClick();
        // The start comes after the shop configuration loads, so peek waits for it without
        // consuming the Intent that getNextStartedActivity reads below.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("https://shop.example.com/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The configuration's merchant address must be saved under back in the shop preferences.
        assertEquals("https://shop.example.com/merchant/", context.getSharedPreferences("shop", Context.MODE_PRIVATE).getString("back", null));
    }

    /** A mission paid by a list of rewards with no upper limit shows the first reward. */
    @Test
    public void missionWithRewardListAndNoLimitShowsFirstReward() throws Exception {
        JsonObject mission = new JsonObject();
        mission.addProperty("title", "阅读长文");
        mission.addProperty("type", 2);
        mission.addProperty("shows", 1);
        // toplimit 0 is the no-upper-limit case. With integralList set, the row must show the
        // list's first entry, 3, rather than award 0.
        mission.addProperty("toplimit", 0);
        mission.addProperty("awardType", 0);
        mission.addProperty("award", 0);
        mission.addProperty("growType", 0);
        mission.addProperty("growNum", 0);
        mission.addProperty("quickUrl", "");
        mission.addProperty("period", 0);
        // Position 6 should place the mission sixth, at the adapter index 5 read below.
        mission.addProperty("position", 6);
        JsonArray rewards = new JsonArray();
        rewards.add("3");
        rewards.add("5");
        mission.add("integralList", rewards);
        server.store.insert("missions", mission);
        try {
            MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
            Await.until(() -> activity.adapter.getItemCount() == server.store.table("missions").size());
            activity.missionList.measure(0, 0);
            activity.missionList.layout(0, 0, 1080, 1920);
            MissionListAdapter.ViewHolder row = (MissionListAdapter.ViewHolder) activity.missionList.findViewHolderForAdapterPosition(5);
            assertEquals("阅读长文", row.missionTitleView.getText().toString());
            assertEquals("3", row.integralView.getText().toString());
        } finally {
            // Removing the mission in finally keeps later tests, which compare against the table's
            // size and fixed indices, correct even if an assertion here fails.
            server.store.table("missions").remove(mission);
        }
    }
}
