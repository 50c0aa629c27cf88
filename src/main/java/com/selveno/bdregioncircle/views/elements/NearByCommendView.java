/*
 * Shows a horizontally scrolling strip of nearby theme cards, each with a follow button or an
 * arrow and a grid of up to three circle covers. A load starts at setNum or loadNearby, goes
 * through LiveApi.fetchNearby (with the last known location when permissions and a location
 * callback allow), and comes back in onLoaded, which refills the shared items list and redraws the
 * adapter. Both adapters read the shared itemWidth and itemHeight fields, which updateSizes sets
 * after a posted delay and onItemSizeChanged sets from a width supplied by the host. Follow taps
 * go through FollowLoader, whose success callback marks the matching card as followed. When a
 * scroll comes to rest, the list snaps to a whole card.
 */
package com.selveno.bdregioncircle.views.elements;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.CustomLocation;
import com.selveno.bdregion.activity.RegionMainPageActivity;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.activity.AnchorCircleDetailActivity;
import com.selveno.bdregioncircle.activity.CircleRegionAllActivity;
import com.selveno.bdregioncircle.entity.ThemeArtItem;
import com.selveno.bdviews.adapter.ScrollSpeedLinearLayoutManger;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.life.LifeLinearLayout;

import app.image.GlideImageLoader;
import callback.LocationBridge;
import follow.FollowLoader;
import app.model3.FollowItem;
import app.navigation.ItemSizeListener;
import region.RegionHelper;

import screen.ScreenUtil;
import api.LiveApi;
import permission.PermissionHelper;
import toast.ToastUtil;
import format.NumberFormatter;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as an ItemSizeListener, so a host can push a new available width through onItemSizeChanged
 * instead of relying on this view's own measured width.
 */
public class NearByCommendView extends LifeLinearLayout implements ItemSizeListener {
    public TextView moreButton;
    public RecyclerView listView;
    /**
     * Backing list for NearbyAdapter; it holds ThemeArtItem objects, which the adapter and the
     * follow callback cast to, and only onLoaded fills it.
     */
    public List items;
    public LiveApi liveApi;
    /**
     * Count passed to every fetchNearby call; setNum replaces it and reloads.
     */
    public int num = 3;
    public FollowLoader followLoader;
    public NearbyAdapter adapter;
    /**
     * Card width and theme-cell height in pixels; both stay 0 until updateSizes or
     * onItemSizeChanged has run, and a bind before then gets zero-sized cards.
     */
    public int itemWidth;
    public int itemHeight;
    public Context context;
    /**
     * Card spacing in pixels, converted from a dp value held in a resource integer.
     */
    public int itemMargin;

    /**
     * Every constructor ends in init, so the views, adapter and loaders exist before any caller
     * reaches loadNearby or setNum.
     */
    public NearByCommendView(Context context) {
        super(context);
        init(context);
    }

    public NearByCommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NearByCommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both callbacks use items and adapter when they run, which is why init calls this after
     * setupList has created them.
     */
    private void initLoaders() {
        liveApi = new LiveApi(context, this, new LiveApi.LiveCallback() {
            @Override
            public void onLoaded(List user) {
                // A null or empty response hides the whole strip instead of showing an empty list.
                if (user == null || user.isEmpty()){
                    NearByCommendView.this.setVisibility(GONE);
                }else{
                    // Each load (including every setNum call) replaces the earlier entries.
                    items.clear();
                    items.addAll(user);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int errCode, String errMessage) {
                // The server's message is shown to the user as a toast.
                ToastUtil.show(errMessage);
            }
        });
        followLoader = new FollowLoader(context, this, new FollowLoader.FollowCallback() {
            @Override
            public void onFollowed(String id) {
                // On a successful follow, a FollowItem event is broadcast and the region data is
                // refreshed. Then the first card with the matching id is marked followed and
                // redrawn, and the loop stops at that match.
                EventBus.getDefault().post(new FollowItem(id, true));
                RegionHelper.refresh(context);
                for (ThemeArtItem item : (List<ThemeArtItem>) items) {
                    if (item.getId().equals(id)) {
                        item.setFollow(1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void error(int errCode, String errMessage) {

            }
        });
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_nearby_commend, this);
        moreButton = findViewById(R.id.nearby_more);
        listView = findViewById(R.id.nearby_list);
        items = new ArrayList();
        // The list and adapter must exist before initLoaders, whose callbacks touch them.
        setupList();
        initLoaders();

    }

    @Override
    public void onItemSizeChanged(int width) {
        // Cards take 88% of the width; theme covers are sized from the card width
        itemWidth = width * (88) / 100;
        // The width left after 28dp is split across three columns and scaled by 283/204, with
        // integer division truncating each step. For example, a width of 1000 gives itemWidth 880;
        // with 28dp at 84px this gives 796 * 283 = 225268, then / 3 = 75089, then / 204 = 368px.
        itemHeight = (itemWidth - ScreenUtil.dp2px(context, 28)) * 283 / 3 / 204;
        // Redraws the bound cards so they take the new width and cell height.
        adapter.notifyDataSetChanged();
    }

    public void loadNearby() {
        // Without the permissions, no location is read and -1 is sent for both coordinates, the
        // same values used when no last location is available.
        if (PermissionHelper.hasPermissions(PermissionHelper.permissions, context)) {
            loadNearbyWithLocation();
        } else {
            liveApi.fetchNearby(num, -1, -1);
        }
    }

    /**
     * Returns how many horizontal pixels of the view are currently visible within its own bounds,
     * and 0 when the position has no laid-out view.
     */
    public final int measureVisibleWidth(View view) {
        if (view == null) {
            return 0;
        }
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.right - rect.left;
    }

    public final void setupList() {
        itemMargin = ScreenUtil.dp2px(context, context.getResources().getInteger(R.integer.nearByItemMargin));
        // getWidth is 0 until layout, so the size computation is posted to run later on the UI
        // thread instead of inside the constructor.
        post(this::updateSizes);
        moreButton.setOnClickListener(this::onMoreClick);
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(context, RecyclerView.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new NearbyAdapter();
        listView.setAdapter(adapter);
        // Every card gets a left margin and only the last card also gets a right one, so
        // neighbouring cards sit one margin apart and both ends of the list are padded.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.left = itemMargin;
                if (pos == adapter.getItemCount() - 1) {
                    outRect.right = itemMargin;
                }
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Horizontal delta from the latest onScrolled call; its sign tells which way the list
            // was last moving.
            public int lastDx;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Snap to a whole card once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int pos = firstVisibleItemPosition;
                    // With two cards visible, the last card's visible width gets a 400px bias
                    // toward the direction of travel. Moving forward with 300px of the first card
                    // and 200px of the last visible, 300 < 600 snaps to the last card. Moving back
                    // with 300 and 700, 300 < 300 fails and the view stays on the first card. With
                    // three visible, the middle one is chosen; any other case keeps the first.
                    switch (lastVisibleItemPosition - firstVisibleItemPosition) {
                        case 1:
                            int distance = 400;
                            if (lastDx > 0) {
                                int firstVisibleWidth = measureVisibleWidth(layoutManager.findViewByPosition(firstVisibleItemPosition));
                                int lastVisibleWidth = measureVisibleWidth(layoutManager.findViewByPosition(lastVisibleItemPosition)) + distance;
                                if (firstVisibleWidth < lastVisibleWidth) {
                                    pos = lastVisibleItemPosition;
                                }
                            } else {
                                int firstVisibleWidth = measureVisibleWidth(layoutManager.findViewByPosition(firstVisibleItemPosition));
                                int lastVisibleWidth = measureVisibleWidth(layoutManager.findViewByPosition(lastVisibleItemPosition)) - distance;
                                if (firstVisibleWidth < lastVisibleWidth) {
                                    pos = lastVisibleItemPosition;
                                }
                            }
                            break;
                        case 2:
                            pos = firstVisibleItemPosition + 1;
                            break;
                    }
                    recyclerView.smoothScrollToPosition(pos);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                lastDx = dx;
            }

        });
    }

    public final void updateSizes() {
        // Uses the same sizing as onItemSizeChanged, but from this view's own laid-out width.
        itemWidth = getWidth() * (88) / 100;
        itemHeight = (itemWidth - ScreenUtil.dp2px(context, 28)) * 283 / 3 / 204;
    }

    public final void onMoreClick(View v) {
        CircleRegionAllActivity.start(context);
    }

    /**
     * Each call sends a new fetch, and its result replaces the current cards.
     */
    public void setNum(int num) {
        this.num = num;
        loadNearby();
    }

    public void loadNearbyWithLocation() {
        // The location comes from a shared bridge; if it has no callback or no last location, the
        // code falls through to the -1 coordinates below.
        LocationBridge.Callback callback = LocationBridge.getInstance().getCallback();
        if (callback != null) {
            CustomLocation location = callback.getLastLocation(context);
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                liveApi.fetchNearby(num, latitude, longitude);
                return;
            }
        }
        liveApi.fetchNearby(num, -1, -1);
    }

    public class NearbyAdapter extends RecyclerView.Adapter<NearbyViewHolder> {

        @NonNull
        @Override
        public NearbyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_nearby_item, parent, false);
            return new NearbyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NearbyViewHolder holder, int position) {
            ThemeArtItem item = (ThemeArtItem) items.get(position);
            // The card width is applied on every bind, so recycled cards pick up size changes.
            holder.itemView.getLayoutParams().width = itemWidth;
            holder.name.setText(item.getName());
            GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getPhoto(), holder.logo, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            // Joins the follower count and the like count, each formatted by NumberFormatter, into
            // one line.
            holder.desc.setText(NumberFormatter.format(item.getFollowNum()) + "人已关注" + "  ·" + NumberFormatter.format(item.getLikes()) + "点赞 ");
            // A follow value of 1 swaps the follow button for an arrow; otherwise the button is
            // shown and wired to send a follow request.
            if (item.getFollow() == 1) {
                holder.followLayout.setVisibility(GONE);
                holder.arrow.setVisibility(VISIBLE);
            } else {
                holder.followLayout.setVisibility(VISIBLE);
                holder.arrow.setVisibility(GONE);
                holder.followLayout.setOnClickListener(v -> onFollowClick(item, v));
            }
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));

            // Each bind gives the nested list a new three-column grid and adapter, so up to three
            // covers fill a single row.
            holder.themeList.setLayoutManager(new GridLayoutManager(context, 3));
            holder.themeList.setAdapter(new ThemeCircleAdapter(item.getList(), item.getId()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final void onFollowClick(ThemeArtItem item, View v) {
            // Only sends the request; the card changes once onFollowed reports success.
            followLoader.follow(item.getId());
        }

        public final void onItemClick(ThemeArtItem item, View v) {
            RegionMainPageActivity.start(context, item.getId());
        }
    }

    public class ThemeCircleAdapter extends RecyclerView.Adapter<ThemeViewHolder> {

        /**
         * Holds at most three circle items, the number of grid columns.
         */
        public final ArrayList circleItems;

        public final String itemId;

        public ThemeCircleAdapter(ArrayList list, String itemId) {
            if (list == null) {
                list = new ArrayList();
            }
            // A list longer than three is copied down to its first three entries. A shorter one is
            // used as given, and a null list becomes a new empty one.
            if (list.size() > 3) {
                this.circleItems = new ArrayList(list.subList(0, 3));
            } else {
                this.circleItems = list;
            }
            this.itemId = itemId;
        }

        @NonNull
        @Override
        public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_nearby_theme_item, parent, false);
            return new ThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
            CircleItem item = (CircleItem) circleItems.get(position);
            // Each cell's height comes from the shared itemHeight, which is derived from the card
            // width.
            holder.itemView.getLayoutParams().height = itemHeight;
            holder.title.setText(item.getTitle());
            GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getVideoCover(), holder.cover, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        }

        @Override
        public int getItemCount() {
            return circleItems.size();
        }

        /**
         * Opens the detail screen with the clicked cell's current adapter position, this adapter's
         * list of up to three items and the parent card's id; the remaining arguments are fixed
         * constants.
         */
        public final void onItemClick(ThemeViewHolder holder, View v) {
            AnchorCircleDetailActivity.startFromRegion(context,
                    holder.getAbsoluteAdapterPosition(),
                    circleItems,
                    2,
                    3,
                    itemId,
                    1, false);
        }
    }

    /**
     * Caches the title and cover views, looked up once when the holder is created.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public CornerImageView cover;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.nearby_item_theme_title);
            cover = itemView.findViewById(R.id.nearby_item_theme_cover);
        }
    }

    /**
     * Caches each card's child views, including the nested theme list, so binding does not repeat
     * the lookups.
     */
    public static class NearbyViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView desc;

        public BaseImageView arrow;
        public RecyclerView themeList;
        public CornerImageView logo;
        public LinearLayout followLayout;

        public NearbyViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.nearby_item_logo);
            name = itemView.findViewById(R.id.nearby_item_name);
            desc = itemView.findViewById(R.id.nearby_item_desc);
            followLayout = itemView.findViewById(R.id.nearby_item_follow);
            arrow = itemView.findViewById(R.id.nearby_item_arrow);
            themeList = itemView.findViewById(R.id.nearby_item_themes);
        }
    }
}
