/*
 * Sends analytics events, page views, timers and user profiles to QtTrackAgent, gated by the
 * enabled flag on a lazily created singleton. The article click, result and page-view events each
 * build a property map from an Article2, so they share most keys. Page views pair onPageStart here
 * with onPageEnd in endArticlePage or endHomePage. Timer ids come from startManuscriptPlay and are
 * passed back to pause, resume and end. onArticleForwarded reports on an article saved earlier
 * through ArticleParamSaver and then clears it, so the save has to happen before the forward
 * result arrives.
 */
package com.selveno.bdbase.qttrack;

import android.content.Context;
import android.text.TextUtils;

import com.selveno.bdconnector.entity.User;
import com.quick.qt.analytics.QtTrackAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every public tracking method checks the singleton first; MyApplication sets enabled from
 * AppFlags.analyticsEnabled.
 */
public class AnalyticsTracker {

    /**
     * Ends the page under the same page id that trackArticlePageView starts.
     */
    public static void endArticlePage() {
        if (getInstance().isDisabled()) {
            return;
        }
        QtTrackAgent.onPageEnd("article_details_pg");
    }

    /**
     * Ends a timer started by startManuscriptPlay. A null id, which startManuscriptPlay returns
     * while tracking is off, is ignored, and so is an empty one, so callers can pass that result
     * straight through.
     */
    public static void endEventTimer(String timerId) {
        if (getInstance().isDisabled()) {
            return;
        }
        if (timerId == null || TextUtils.isEmpty(timerId)) {
            return;
        }
        QtTrackAgent.eventTimerEnd(timerId);
    }

    /**
     * Counterpart of the onPageStart in trackHomePageView, using the same home page id.
     */
    public static void endHomePage() {
        if (getInstance().isDisabled()) {
            return;
        }
        QtTrackAgent.onPageEnd("home_pg");
    }

    /**
     * Creates the instance on first use. It starts with enabled false, so every method that checks
     * isDisabled returns early until enabled is set to true.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    public boolean isDisabled() {
        return !enabled;
    }

    /**
     * Reports the outcome of a forward for the article last stored with ArticleParamSaver.save.
     * The success flag only picks the status label, and the button name is the same in both cases.
     * Nothing is sent when no article is stored.
     */
    public static void onArticleForwarded(final Context context, boolean success) {
        if (getInstance().isDisabled()) {
            return;
        }
        Article2 article = ArticleParamSaver.load(context);
        if (article != null) {
            trackArticleResult(context, article, "转发",
                    success ? "转发" : "转发失败");
            // Clearing after reporting means a repeated call finds no article and sends nothing.
            // clear also empties the whole preference file.
            ArticleParamSaver.clear(context);
        }
    }

    /**
     * Uses the same null and empty guard as endEventTimer, with the id returned by
     * startManuscriptPlay.
     */
    public static void pauseEventTimer(String timerId) {
        if (getInstance().isDisabled()) {
            return;
        }
        if (timerId == null || TextUtils.isEmpty(timerId)) {
            return;
        }

        QtTrackAgent.eventTimerPause(timerId);
    }

    public static void resumeEventTimer(String timerId) {
        if (getInstance().isDisabled()) {
            return;
        }
        if (timerId == null || TextUtils.isEmpty(timerId)) {
            return;
        }
        QtTrackAgent.eventTimerResume(timerId);
    }

    /**
     * Starts the agent timer for manuscript playback, attaches the article's properties to it, and
     * returns the id that callers keep for pause, resume and end. Returns null when tracking is
     * off.
     */
    public static String startManuscriptPlay(Context context, Article2 article) {

        if (getInstance().isDisabled()) {
            return null;
        }

        String timerId = QtTrackAgent.eventTimerStart(context.getApplicationContext(), "manuscript_play");

        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("article_name", article.getTitle());
        properties.put("article_type", article.getType());
        properties.put("article_author", article.getAuthor());
        properties.put("article_id", article.getId());
        properties.put("originality", article.getIsOrigin());
        // Unlike the article events, the page name and id here come from the PAGE_NAME and PAGE_ID
        // fields, not from pageName or the fixed page constants.
        properties.put("current_page_name", article.getPAGE_NAME());
        properties.put("current_page_id", article.getPAGE_ID());
        properties.put("current_create_date", article.getPublishTime());
        // Sent empty, as in the other article events.
        properties.put("special_topic_name", "");

        // An empty id gets no properties but is still returned, and the timer methods then ignore
        // it.
        if (!TextUtils.isEmpty(timerId)) {
            QtTrackAgent.setTimerProperties(timerId, properties);
        }

        return timerId;
    }

    /**
     * Registers the user's properties as global properties and sends them as a profile event. It
     * then signs the profile in by user id, or signs it off when user is null, in which case the
     * guest properties are sent first.
     */
    public static void updateUserProfile(Context context, User user) {
        if (getInstance().isDisabled()) {
            return;
        }

        Map properties = buildUserProperties(user);

        QtTrackAgent.registerGlobalProperties(context, properties);
        QtTrackAgent.onEventObject(context, "$$_user_profile", properties);

        if (user == null) {
            QtTrackAgent.onProfileSignOff();
        } else {
            QtTrackAgent.onProfileSignIn(user.getId());
        }
    }

    /**
     * Builds the profile map. A null user yields user_type guest, with every other value empty.
     * For a signed-in user, sex 1 selects one gender label and any other value selects the other.
     * An age of 25 gives "25", while an age of 0 gives "". The registration source is a fixed
     * label for every signed-in user.
     */
    public static Map buildUserProperties(User user) {
        Map properties = new HashMap();
        properties.put("_user_id", user == null ? "" : user.getId());
        properties.put("user_type", user == null ? "guest" : "user");
        properties.put("gender", user == null ? "" : user.getSex() == 1 ? "女" : "男");
        properties.put("age", user == null || user.getAge() == 0 ? "" : user.getAge()+"");
        properties.put("registration_source", user == null ? "" : "手机号");
        properties.put("first_account_regist_date", user == null ? "" : user.getCreateTime());
        return properties;
    }

    /**
     * Filled lazily by getInstance. It is public, so it can also be assigned directly.
     */
    public static AnalyticsTracker instance = null;
    /**
     * Defaults to false, which keeps all gated tracking off until it is set.
     */
    public boolean enabled = false;

    /**
     * 稿件详情页-按钮点击
     */
    public static void trackArticleClick(Context context, Article2 article, String button_name) {
        if (getInstance().isDisabled()) {
            return;
        }
        // The page title comes from pageName here, whereas trackArticleResult uses the article
        // title for the same key.
        Map properties = new HashMap();
        properties.put("event_type", "click");
        properties.put("event_code", "article_details_clk");
        properties.put("button_name", button_name);
        properties.put("article_name", article.getTitle());
        properties.put("article_type", article.getType());
        properties.put("current_page_name", "稿件详情\u2eda");
        properties.put("current_page_id", "article_details_pg");
        properties.put("current_page_title", article.getPageName());
        properties.put("article_author", article.getAuthor());
        properties.put("article_id", article.getId());
        properties.put("special_topic_name", "");

        // Unlike home_clk, this event passes the article page id as a fourth argument.
        QtTrackAgent.onEventObject(context.getApplicationContext(), "article_details_clk", properties, "article_details_pg");
    }

    /**
     * 稿件内容页-用户操作结果
     */
    public static void trackArticleResult(Context context, Article2 article, String button_name, String button_status) {
        if (getInstance().isDisabled()) {
            return;
        }
        // Called directly and by onArticleForwarded. button_status carries the outcome, and
        // current_page_title is the article title.
        Map properties = new HashMap();
        properties.put("button_name", button_name);
        properties.put("button_status", button_status);
        properties.put("current_page_name", "稿件详情\u2eda");
        properties.put("current_page_id", "article_details_pg");
        properties.put("current_page_title", article.getTitle());
        properties.put("article_name", article.getTitle());
        properties.put("article_type", article.getType());
        properties.put("article_author", article.getAuthor());
        properties.put("article_id", article.getId());
        properties.put("special_topic_name", "");
        properties.put("originality", article.getIsOrigin());
        QtTrackAgent.onEventObject(context.getApplicationContext(), "article_details_result", properties, "article_details_pg");
    }

    /**
     * 稿件内容页面pv
     */
    public static void trackArticlePageView(Context context, Article2 article) {
        if (getInstance().isDisabled()) {
            return;
        }

        // Starts the page before attaching its properties, and endArticlePage closes it.
        QtTrackAgent.onPageStart("article_details_pg");

        Map properties = new HashMap();
        properties.put("event_type", "pageview");
        properties.put("current_page_name", "稿件详情\u2eda");
        properties.put("current_page_id", "article_details_pg");
        properties.put("current_page_title", article.getPageName());
        properties.put("article_name", article.getTitle());
        properties.put("article_type", article.getType());
        properties.put("article_author", article.getAuthor());
        properties.put("originality", article.getIsOrigin());
        properties.put("article_id", article.getId());
        properties.put("current_create_date", article.getPublishTime());
        properties.put("special_topic_name", "");

        // The properties are attached to the page id rather than sent as an event.
        QtTrackAgent.setPageProperty(context.getApplicationContext(), "article_details_pg", properties);

    }

    public static void trackHomeClick(Context context, Article2 article) {
        if (getInstance().isDisabled()) {
            return;
        }

        // Combines the home page constants with the clicked article's fields. current_page_title
        // comes from the article's pageName.
        Map properties = new HashMap();
        properties.put("event_type", "click");
        properties.put("event_code", "home_clk");
        properties.put("article_name", article.getTitle());
        properties.put("article_type", article.getType());
        properties.put("article_author", article.getAuthor());
        properties.put("article_id", article.getId());
        properties.put("originality", article.getIsOrigin());
        properties.put("current_page_name", "\u2fb8\u2eda");
        properties.put("current_page_id", "home_pg");
        properties.put("current_page_title", article.getPageName());
        properties.put("current_create_date", article.getPublishTime());
        properties.put("special_topic_name", "");
        QtTrackAgent.onEventObject(context.getApplicationContext(), "home_clk", properties);
    }

    public static void trackHomePageView(Context context, String pageName, String channelName) {
        if (getInstance().isDisabled()) {
            return;
        }

        // A null page name or channel name skips both the page start and its properties.
        if (pageName == null) {
            return;
        }

        if (channelName == null) {
            return;
        }

        QtTrackAgent.onPageStart("home_pg");
        Map properties = new HashMap();
        properties.put("event_type", "pageview");
        properties.put("event_code", "home_pg");
        properties.put("current_page_id", "home_pg");
        properties.put("current_page_name", "\u2fb8\u2eda");
        properties.put("current_page_title", pageName);
        properties.put("current_channel_name", channelName);
        // Follows the same order as trackArticlePageView: start the home page, then attach its
        // properties under the same id.
        QtTrackAgent.setPageProperty(context.getApplicationContext(), "home_pg", properties);
    }
}
