package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selveno.bdbase.entity.Element;

/**
 * Registry of the element-view creators the modules register at start (articles, elements,
 * live, regional live, region circle, grid, profile), read by ElementListenerHolder; and the events an
 * element view can take from its page.
 */
public class LiveViewEvents {
    private static final LiveViewEvents INSTANCE = new LiveViewEvents();

    public ArticleViewCreator articleCreator;
    public ElementViewCreator elementCreator;
    public EvleTroViewCreator evleTroCreator;
    public ViewCreator regionCircleCreator;
    public GridCreator gridCreator;
    public ProfileCreator profileCreator;
    public LiveViewCreator liveCreator;

    public static LiveViewEvents getInstance() {
        return INSTANCE;
    }

    public void setArticleCreator(ArticleViewCreator creator) {
        this.articleCreator = creator;
    }

    public ArticleViewCreator getArticleCreator() {
        return articleCreator;
    }

    public void setElementCreator(ElementViewCreator creator) {
        this.elementCreator = creator;
    }

    public ElementViewCreator getElementCreator() {
        return elementCreator;
    }

    public void setEvleTroCreator(EvleTroViewCreator creator) {
        this.evleTroCreator = creator;
    }

    public EvleTroViewCreator getEvleTroCreator() {
        return evleTroCreator;
    }

    public void setRegionCircleCreator(ViewCreator creator) {
        this.regionCircleCreator = creator;
    }

    public ViewCreator getRegionCircleCreator() {
        return regionCircleCreator;
    }

    public void setGridCreator(GridCreator creator) {
        this.gridCreator = creator;
    }

    public GridCreator getGridCreator() {
        return gridCreator;
    }

    public void setProfileCreator(ProfileCreator creator) {
        this.profileCreator = creator;
    }

    public ProfileCreator getProfileCreator() {
        return profileCreator;
    }

    public void setLiveCreator(LiveViewCreator creator) {
        this.liveCreator = creator;
    }

    public LiveViewCreator getLiveCreator() {
        return liveCreator;
    }

    // ==================== creators ====================

    /**
     * more is the page container the view goes into.
     */
    public interface ArticleViewCreator {
        View createCommendView(Element element, Activity context, View more);

        View createMediaCommendView(Element element, Activity context);

        View createNewsDateView(Element element, Activity context);

        View createIndustryView(Element element, Activity context);

        View createHorizontalVideoView(Element element, Activity context, View more);

        View createChannelCommendView(Element element, Activity context);

        View createAudioChannelView(Element element, Activity context);

        View createScrollNoticeView(Element element, Activity context, View more);

        View createAreaCommendView(Element element, Activity context);

        View createChannelPlayerView(Element element, Activity context);
    }

    public interface ElementViewCreator {
        View createBannerView(Element element, Activity activity);

        View createVideoBannerView(Element element, Activity activity);

        View createIconMenuView(Element element, Activity activity, int style);

        View createPicGroupView(Element element, Activity activity, int style);

        View createSearchView(Element element, Activity activity);
    }

    public interface EvleTroViewCreator {
        View createCircleLiveView(Element element, Context context);

        View createHotLiveView(Element element, Activity activity);

        View createLivePreviewView(Element element, Activity activity);

        View createHotCommendView(Element element, Activity activity);
    }

    /**
     * Region-circle element views.
     */
    public interface ViewCreator {
        View createActiveMessage(Element element, Activity activity);

        View createNearBy(Element element, Activity activity);

        View createDoubleRefresh(Element element, Activity activity);

        View createVideoScroll(Element element, Activity activity);
    }

    public interface GridCreator {
        View createGrid(Element element, Activity activity, View rootView);
    }

    public interface ProfileCreator {
        View createProfileView(Element model, Context context);
    }

    /**
     * Live module element views: live activity, TV channel, channel group, programme lists,
     * channel covers, channel news.
     */
    public interface LiveViewCreator {
        View createActivityLiveView(Element element, Activity activity);

        View createLiveTvView(Element element, Activity activity);

        View createLiveSquareView(Element element, Activity activity);

        View createDoubleLineProgramView(Element element, Activity activity);

        View createSingleLineProgramView(Element element, Activity activity);

        View createLiveCoverView(Element element, Activity activity);

        View createLiveNewsView(Element element, Activity activity);
    }

    // ==================== element view events ====================

    /**
     * The view came into sight (page shown or scrolled in), went out of it, or its page is gone.
     */
    public interface ClickEvents {
        void onViewShown(View view);

        void onViewHidden(View view);

        void onViewDestroyed(View view);
    }

    /**
     * The page paused (left the screen or the app went to the background).
     */
    public interface VisibilityEvents {
        void onPause(View view);
    }

    /**
     * An EventBus event the page received (follow, subscribe...), handed to its views.
     */
    public interface ViewEventListener {
        void onViewEvent(Object event, View sender);
    }
}
