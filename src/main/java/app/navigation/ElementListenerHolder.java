/*
 * Turns a page element into a view by its elementid, picking a creator group from the
 * LiveViewEvents singleton by id range, and records every view it gets in views. The static header
 * and footer builders are not recorded. The inner ElementListener reads that same list and keeps
 * its own shown list, so each view hears onViewShown and onViewHidden only when its state flips.
 * Calls follow the page's life: createElementView while building, then the listener's events, then
 * onDestroy before release, since release empties the list that onDestroy walks.
 */
package app.navigation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.view.DividerLineView;
import com.selveno.bdbase.view.TopBlankView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view of a page element with the creators the modules registered on LiveViewEvents,
 * and hands the page's events (resume, pause, scroll, width, EventBus events, destroy) to the
 * views it built. An element whose module registered no creator, or whose creator gives no view,
 * gets no view (null).
 * <p>
 * Element kinds by elementid: only 1 (banner) is named in the code (the loaders fetch banners for
 * it); the numbers of the other kinds are not in it and are assigned here in the order of the
 * creators (see createElementView).
 */
public class ElementListenerHolder {

    /**
     * Also the first case in create, so id 1 goes to createBannerView.
     */
    public static final int BANNER = 1;

    /**
     * Holds every non-null view from createElementView, in creation order; the listener walks it
     * on each event, and only release empties it.
     */
    public final List<View> views = new ArrayList<>();
    /**
     * One listener per holder; as an inner class it reads this holder's views.
     */
    public final ElementListener listener = new ElementListener();

    /**
     * topView 1: a blank of topSpaceHeight dp; 2: a divider line with topLineSpaceTop/Bottom dp
     * padding; anything else: nothing.
     */
    public static View createHeaderView(Element element, Activity activity) {
        return decoration(element.getTopView(), element.getTopSpaceHeight(),
                element.getTopLineSpaceTop(), element.getTopLineSpaceBottom(), activity);
    }

    /**
     * As createHeaderView, below the element, from bottomView and the bottom* sizes.
     */
    public static View createFooterView(Element element, Activity activity) {
        return decoration(element.getBottomView(), element.getBottomSpaceHeight(),
                element.getBottomLineSpaceTop(), element.getBottomLineSpaceBottom(), activity);
    }

    /**
     * Shared by header and footer: a null kind and an unknown kind both give null, so callers must
     * allow for no decoration. Only kind 1 uses space, and only kind 2 uses the line paddings.
     */
    private static View decoration(Integer kind, Integer space, Integer lineTop, Integer lineBottom, Activity activity) {
        if (kind == null) {
            return null;
        }
        switch (kind) {
            case 1:
                return new TopBlankView(space, activity);
            case 2:
                return new DividerLineView(lineTop, lineBottom, activity);
            default:
                return null;
        }
    }

    /**
     * Builds through create and, when a view comes back, records it and at once sends it the
     * display width in pixels, so width-aware views are sized before any setScreenSize call. A
     * null view is returned as is and not recorded.
     */
    public View createElementView(Element element, Activity activity, ViewGroup parent) {
        View view = create(element, activity, parent);
        if (view != null) {
            views.add(view);
            if (view instanceof ItemSizeListener) {
                ((ItemSizeListener) view).onItemSizeChanged(activity.getResources().getDisplayMetrics().widthPixels);
            }
        }
        return view;
    }

    /**
     * Each id range is tried in turn and needs its creator to be registered. If that creator is
     * missing, the id falls past the later checks, whose ranges do not overlap, and the result is
     * null: id 4 with no element creator ends at the last return null.
     */
    private View create(Element element, Activity activity, ViewGroup parent) {
        LiveViewEvents events = LiveViewEvents.getInstance();
        LiveViewEvents.ElementViewCreator elements = events.getElementCreator();
        LiveViewEvents.ArticleViewCreator articles = events.getArticleCreator();
        LiveViewEvents.EvleTroViewCreator lives = events.getEvleTroCreator();
        LiveViewEvents.ViewCreator circles = events.getRegionCircleCreator();
        // With no elementid the kind is unknown, so no view is built.
        Integer id = element.getElementid();
        if (id == null) {
            return null;
        }
        // This range also takes 0 and negative ids, which reach default and give null; 9 has no
        // case either.
        if (id <= 9 && elements != null) {
            switch (id) {
                case BANNER:
                    return elements.createBannerView(element, activity);
                case 2:
                    return elements.createVideoBannerView(element, activity);
                case 3:
                case 4:
                    // Subtracting 3 turns ids 3 and 4 into styles 0 and 1: id 4 gives 4 - 3 = 1.
                    return elements.createIconMenuView(element, activity, id - 3);
                case 5:
                case 6:
                    // In the same way, id 5 gives style 0 and id 6 gives style 1.
                    return elements.createPicGroupView(element, activity, id - 5);
                case 7:
                    return elements.createSearchView(element, activity);
                // the icon menu's style 2 (the scrolling strip) takes the next free id
                case 8:
                    return elements.createIconMenuView(element, activity, 2);
                default:
                    return null;
            }
        }
        // The page has no "more" button to hand the article blocks: they get none (null).
        if (id >= 10 && id <= 19 && articles != null) {
            // Ids 10 to 18 have their own cases, so 19 is the only id left for default and gets
            // the channel player view.
            switch (id) {
                case 10:
                    return articles.createCommendView(element, activity, null);
                case 11:
                    return articles.createMediaCommendView(element, activity);
                case 12:
                    return articles.createNewsDateView(element, activity);
                case 13:
                    return articles.createIndustryView(element, activity);
                case 14:
                    return articles.createHorizontalVideoView(element, activity, null);
                case 15:
                    return articles.createChannelCommendView(element, activity);
                case 16:
                    return articles.createAudioChannelView(element, activity);
                case 17:
                    return articles.createScrollNoticeView(element, activity, null);
                case 18:
                    return articles.createAreaCommendView(element, activity);
                default:
                    return articles.createChannelPlayerView(element, activity);
            }
        }
        if (id >= 20 && id <= 23 && lives != null) {
            // Ids 20 to 22 have cases, so default serves 23 alone.
            switch (id) {
                case 20:
                    return lives.createCircleLiveView(element, activity);
                case 21:
                    return lives.createHotLiveView(element, activity);
                case 22:
                    return lives.createLivePreviewView(element, activity);
                default:
                    return lives.createHotCommendView(element, activity);
            }
        }
        if (id >= 24 && id <= 27 && circles != null) {
            // Likewise, default here serves 27 alone.
            switch (id) {
                case 24:
                    return circles.createActiveMessage(element, activity);
                case 25:
                    return circles.createNearBy(element, activity);
                case 26:
                    return circles.createDoubleRefresh(element, activity);
                default:
                    return circles.createVideoScroll(element, activity);
            }
        }
        // The grid creator is the only one handed the parent ViewGroup; its getter is called
        // twice, once for the null check and once for the call.
        if (id == 28 && events.getGridCreator() != null) {
            return events.getGridCreator().createGrid(element, activity, parent);
        }
        if (id == 29 && events.getProfileCreator() != null) {
            return events.getProfileCreator().createProfileView(element, activity);
        }
        // Fetched only here, after ids up to 29 have been tried; any id above 36 ends in null.
        LiveViewEvents.LiveViewCreator live = events.getLiveCreator();
        if (id >= 30 && id <= 36 && live != null) {
            // Default serves 36 alone.
            switch (id) {
                case 30:
                    return live.createActivityLiveView(element, activity);
                case 31:
                    return live.createLiveTvView(element, activity);
                case 32:
                    return live.createLiveSquareView(element, activity);
                case 33:
                    return live.createDoubleLineProgramView(element, activity);
                case 34:
                    return live.createSingleLineProgramView(element, activity);
                case 35:
                    return live.createLiveCoverView(element, activity);
                default:
                    return live.createLiveNewsView(element, activity);
            }
        }
        return null;
    }

    public ElementListener getListener() {
        return listener;
    }

    /**
     * The page is gone: the views built so far are let go.
     */
    public void release() {
        // Only the list is cleared and the views get no callback here, so onDestroy must come
        // first for them to hear onViewDestroyed.
        views.clear();
    }

    /**
     * Fans the page's events out to the views built by this holder.
     */
    public class ElementListener {
        /**
         * Views last reported as shown and not yet hidden; show and hide consult it so that
         * repeated events do not repeat callbacks.
         */
        private final List<View> shown = new ArrayList<>();

        /**
         * Marks every built view as shown, whether or not it is on screen; a view that is already
         * shown gets no second onViewShown.
         */
        public void onResume() {
            for (View view : views) {
                show(view);
            }
        }

        /**
         * Each view is hidden first, and then every VisibilityEvents view gets onPause, even one
         * that was not shown.
         */
        public void onPause() {
            for (View view : views) {
                hide(view);
                if (view instanceof LiveViewEvents.VisibilityEvents) {
                    ((LiveViewEvents.VisibilityEvents) view).onPause(view);
                }
            }
        }

        /**
         * Tells ClickEvents views they are destroyed and forgets the shown state, but keeps views,
         * which only release clears.
         */
        public void onDestroy() {
            for (View view : views) {
                if (view instanceof LiveViewEvents.ClickEvents) {
                    ((LiveViewEvents.ClickEvents) view).onViewDestroyed(view);
                }
            }
            shown.clear();
        }

        /**
         * Passes any event object, with the view itself, to every ViewEventListener view; each
         * view decides what it handles.
         */
        public void onEvent(Object event) {
            for (View view : views) {
                if (view instanceof LiveViewEvents.ViewEventListener) {
                    ((LiveViewEvents.ViewEventListener) view).onViewEvent(event, view);
                }
            }
        }

        /**
         * The page scrolled: views that came into sight are shown, views that left it are hidden.
         */
        public void onScroll() {
            // One Rect is reused for all views. getGlobalVisibleRect is true when any part of the
            // view is on screen, so a partly visible view counts as shown.
            Rect rect = new Rect();
            for (View view : views) {
                if (view.getGlobalVisibleRect(rect)) {
                    show(view);
                } else {
                    hide(view);
                }
            }
        }

        /**
         * Passes the given width on to ItemSizeListener views, unlike createElementView, which
         * uses the display width.
         */
        public void setScreenSize(int width) {
            for (View view : views) {
                if (view instanceof ItemSizeListener) {
                    ((ItemSizeListener) view).onItemSizeChanged(width);
                }
            }
        }

        /**
         * onViewShown fires only on the move from hidden to shown; views that do not implement
         * ClickEvents are still tracked.
         */
        private void show(View view) {
            if (!shown.contains(view)) {
                shown.add(view);
                if (view instanceof LiveViewEvents.ClickEvents) {
                    ((LiveViewEvents.ClickEvents) view).onViewShown(view);
                }
            }
        }

        private void hide(View view) {
            // remove returns true only if the view was in shown, so onViewHidden never fires for a
            // view that was not shown.
            if (shown.remove(view) && view instanceof LiveViewEvents.ClickEvents) {
                ((LiveViewEvents.ClickEvents) view).onViewHidden(view);
            }
        }
    }
}
