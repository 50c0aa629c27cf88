/*
 * Keeps one eagerly built set of live-screen switches that the app writes through the setters and
 * screens read through the getters. It also picks and starts the activity that plays a live.
 * openLive reads activityLiveType together with the live's direction, so changing the switch
 * changes which screen later calls open. getAuthVersion and getLogoBitmap hold no state of their
 * own and ask other singletons on each call.
 */
package config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdlive.activity.LiveLinkActivity;
import com.selveno.bdlive.activity.LiveTopActivity;
import com.selveno.bdlive.activity.OperationLiveActivity;
import com.selveno.bdlive.activity.OperationLiveVerticalActivity;
import com.selveno.bdlive.activity.OperationLiveVerticalActivity2;
import com.selveno.bdlive.entity.HDLive;

import java.util.ArrayList;

import app.net.ApiConfig;
import logo.LogoProvider;

/**
 * Live feature switches set by the Application, and the launchers of the live screens.
 * activityLiveType 0 opens every live as the web studio page; 1 opens horizontal lives as the web
 * page and 2/3 as the interactive room; vertical lives open OperationLiveVerticalActivity (2 for
 * type 3).
 */
public class AppConfig {

    public static final String LIVE_PAGE_PATH = "/lib/Livestudio/index2.html";

    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Read only by openLive: 0 always opens LiveLinkActivity, above 0 sends non-horizontal lives
     * to a vertical screen, above 1 sends horizontal lives to OperationLiveActivity, and exactly 3
     * swaps in the second vertical screen.
     */
    public int activityLiveType = 0;
    public boolean liveSeekEnabled = false;
    public int artTitleLineNum = 2;
    public int tv4ItemType = 0;
    public boolean tv4Enabled = false;
    public boolean httpPlayerEnabled = false;
    public boolean backgroundAllowed = false;
    /**
     * Width and height default to a 16:9 cover ratio and are meant to change together through
     * setLiveCoverRatio.
     */
    public int liveCoverWidth = 16;
    public int liveCoverHeight = 9;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Not cached: each call reads the current value from ApiConfig.
     */
    public int getAuthVersion() {
        return ApiConfig.getInstance().getAuthVersion();
    }

    public Bitmap getLogoBitmap() {
        return LogoProvider.getInstance().getLogoBitmap();
    }

    public int getActivityLiveType() {
        return activityLiveType;
    }

    public void setActivityLiveType(int activityLiveType) {
        this.activityLiveType = activityLiveType;
    }

    public boolean isLiveSeekEnabled() {
        return liveSeekEnabled;
    }

    public void setLiveSeekEnabled(boolean liveSeekEnabled) {
        this.liveSeekEnabled = liveSeekEnabled;
    }

    public int getArtTitleLineNum() {
        return artTitleLineNum;
    }

    public void setArtTitleLineNum(int artTitleLineNum) {
        this.artTitleLineNum = artTitleLineNum;
    }

    public int getTv4ItemType() {
        return tv4ItemType;
    }

    public void setTv4ItemType(int tv4ItemType) {
        this.tv4ItemType = tv4ItemType;
    }

    public boolean isTv4Enabled() {
        return tv4Enabled;
    }

    public void setTv4Enabled(boolean tv4Enabled) {
        this.tv4Enabled = tv4Enabled;
    }

    public boolean isHttpPlayerEnabled() {
        return httpPlayerEnabled;
    }

    public void setHttpPlayerEnabled(boolean httpPlayerEnabled) {
        this.httpPlayerEnabled = httpPlayerEnabled;
    }

    public boolean isBackgroundAllowed() {
        return backgroundAllowed;
    }

    public void setBackgroundAllowed(boolean backgroundAllowed) {
        this.backgroundAllowed = backgroundAllowed;
    }

    public int getLiveCoverWidth() {
        return liveCoverWidth;
    }

    public int getLiveCoverHeight() {
        return liveCoverHeight;
    }

    /**
     * Both sides are set in one call so the pair never mixes an old width with a new height;
     * neither value is checked, including zero.
     */
    public void setLiveCoverRatio(int width, int height) {
        this.liveCoverWidth = width;
        this.liveCoverHeight = height;
    }

    /**
     * Opens a channel's programme guide.
     */
    public static void openChannel(Domain domain, ArrayList domains, Context context, boolean hasProgram) {
        // All arguments are passed on unchanged.
        LiveTopActivity.start(domain, domains, context, hasProgram);
    }

    /**
     * Opens a live activity on the screen its type and direction ask for, from its start.
     */
    public static void openLive(Context context, HDLive live) {
        // The switch is read on each call, so it takes effect for the next live opened.
        int type = getInstance().getActivityLiveType();
        Intent intent;
        // The null check comes first because comparing a null direction with 0 would unbox it and
        // throw; a live with no direction therefore counts as not horizontal. Example: type 2,
        // direction 1 goes to the vertical screen, while type 2, direction 0 falls through to
        // OperationLiveActivity.
        if (type > 0 && (live.getDirection() == null || live.getDirection() != 0)) {
            // Only type 3 picks OperationLiveVerticalActivity2; types 1 and 2 use
            // OperationLiveVerticalActivity.
            intent = type == 3 ? OperationLiveVerticalActivity2.createIntent(context, live, 0)
                    : OperationLiveVerticalActivity.createIntent(context, live, 0);
        } else if (type > 1) {
            intent = OperationLiveActivity.createIntent(context, live, 0);
        } else {
            // Reached for type 0, or for type 1 with direction 0; only the id and name are passed,
            // not the whole live.
            intent = LiveLinkActivity.createIntent(context, live.getId(), live.getName(), 0);
        }
        context.startActivity(intent);
    }
}
