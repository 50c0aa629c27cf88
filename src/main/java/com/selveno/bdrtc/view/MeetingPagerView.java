/*
 * Splits the manager's user list into pages of layoutType members (4 or 9) and shows each page as
 * a MeetingPageView in a ViewPager with one dot per page, plus a full-screen overlay for one
 * member. rebuildPages creates fresh pages and the adapter swaps them in; page selection tells the
 * manager which members are visible and marks that page as showing. Per-user updates map a list
 * index to page index / layoutType and cell index % layoutType. The manager's full-screen id is
 * shared state: while it is set, rebuildPages only refreshes the overlay.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.rtc2.RtcManager;

import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.MeetingMember;
import com.selveno.bdviews.image.BaseImageView;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingPagerView extends RelativeLayout {

    public Context context;
    public RtcManager manager;

    public ViewPager pager;
    public MeetingPagerAdapter pagerAdapter;
    /**
     * The pages in order; the adapter hands these same objects to the ViewPager as page keys.
     */
    public List pageViews;
    /**
     * Side of the square page area in pixels, set by the measurement posted in init; pages built
     * before that runs are sized from 0.
     */
    public int pageSize;
    /**
     * Number of pages from the last rebuild; the adapter reports it as its count.
     */
    public int pageCount = 0;
    public boolean layoutChanged = false;

    public LinearLayout pointsContainer;
    public TextView speakerName;
    /**
     * User id of the member named in the speaking banner, or null when none.
     */
    public String speaker;
    public LinearLayout speakingView;

    public MeetingStartFullView fullView;
    public MeetingPageView.ItemListener pageListener;

    public interface PagerListener {
        void onPageChanged(int type); // 0:大窗，1：小窗

        void onFullScreenClick();

        void onMemberClick(MeetingMember member);
    }

    public PagerListener listener;
    /**
     * Cells per page: 4 for the 2 by 2 grid, 9 for 3 by 3.
     */
    public int layoutType = 4; // 默认布局模式：2*2

    public MeetingPagerView(Context context) {
        super(context);
        init(context);
    }

    public MeetingPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getLayoutType() {
        // Maps cells per page to the code setLayoutType takes: 4 gives 1, 9 gives 2, and any other
        // value also gives 1.
        return layoutType == 4 ? 1 : layoutType == 9 ? 2 : 1;
    }

    public final void refresh() {
    }

    /**
     * Only the selected page gets show set, so only its cells request video subscriptions when
     * bound; the dot at the same index is enabled and the rest disabled.
     */
    public final void updateSelection(int index) {
        for (int i = 0; i < pageViews.size(); i += 1) {
            ((MeetingPageView) pageViews.get(i)).setShow(i == index);
        }

        for (int i = 0; i < pointsContainer.getChildCount(); i += 1) {
            pointsContainer.getChildAt(i).setEnabled(i == index);
        }
    }

    /**
     * Does nothing unless the overlay is visible. The full-screen id is cleared first because
     * rebuildPages returns early while it is set; the listener then receives 1.
     */
    public void closeFullScreen() {
        if (fullView.getVisibility() == VISIBLE) {
            String userId = manager.getFullId();
            manager.setFullId(null);

            rebuildPages();

            fullView.detachFullView();

            if (listener != null) {
                listener.onPageChanged(1);
            }
        }
    }

    /**
     * Ignores null and the member already full screen; switching from another member closes that
     * one first, which also rebuilds the pages.
     */
    public void showFullScreen(String userId) {
        String fullId = manager.getFullId();
        if (userId == null || userId.equals(fullId)) return;

        if (fullId != null) {
            closeFullScreen();
        }

        fullView.setData(userId);
    }

    /**
     * Builds an 8 dp dot; only the first dot starts enabled, and every later one also gets an 8 dp
     * left gap.
     */
    public final View createPoint(int position) {
        BaseImageView pointView = new BaseImageView(context);
        pointView.setBackgroundResource(R.drawable.pager_point);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(context, 8),
                ScreenUtil.dp2px(context, 8));
        if (position != 0) {
            params.leftMargin = ScreenUtil.dp2px(context, 8);
            pointView.setEnabled(false);
        }
        pointView.setLayoutParams(params);

        return pointView;
    }

    public void setSpeakingVisible(boolean visible) {
        // Passing true hides the banner; false shows it only while a speaker is set.
        speakingView.setVisibility(visible ? GONE : speaker != null ? VISIBLE : GONE);
    }

    public final void init(Context context) {
        this.context = context;
        manager = RtcManager.getInstance();
        LayoutInflater.from(context).inflate(R.layout.view_meeting_multi, this);

        pager = findViewById(R.id.meeting_viewpager);
        pointsContainer = findViewById(R.id.pager_points);
        speakerName = findViewById(R.id.speaker);
        speakingView = findViewById(R.id.speaking_view);
        fullView = findViewById(R.id.full_screen);

        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        pageViews = new ArrayList();
        pagerAdapter = new MeetingPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells the manager which members are now visible before marking the page as
                // showing.
                manager.updateShowingMembers(((MeetingPageView) pageViews.get(position)).getUsers(),
                        System.currentTimeMillis());
                updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fullView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Tapping the overlay reports 0 to the listener.
                    listener.onPageChanged(0);
                }
            }
        });

        post(new Runnable() {
            @Override
            public void run() {
                // Width and height are only known after layout, hence the post. The page is a
                // square of min(width, height - 15 dp); for 1080 by 900 px with 15 dp at 45 px,
                // that gives min(1080, 855) = 855.
                int w = getWidth();
                int h = getHeight() - ScreenUtil.dp2px(context, 15);

                pageSize = Math.min(w, h);
                pager.getLayoutParams().height = pageSize;
            }
        });

        // One listener shared by every page: a cell tap opens that member full screen, and the
        // reverse button is forwarded to the outer listener.
        pageListener = new MeetingPageView.ItemListener() {
            @Override
            public void onFullScreenClick() {
                if (listener != null) {
                    listener.onFullScreenClick();
                }
            }

            @Override
            public void onItemClick(String userId) {
                showFullScreen(userId);
            }
        };

        fullView.setListener(new MeetingStartFullView.MeetingStartFullListener() {
            @Override
            public void onManage(MeetingMember member) {
                if (listener != null) {
                    listener.onMemberClick(member);
                }
            }
        });
    }

    public boolean isFullScreen() {
        return fullView.getVisibility() == VISIBLE;
    }

    /**
     * Leaves full screen, then rebuilds pages from the manager's current list.
     */
    public void reset() {
        closeFullScreen();
        refresh();
        rebuildPages();
    }

    public void refreshAfterUpdate() {
        refresh();
        rebuildPages();

        if (manager.getFullId() != null) {
            fullView.refreshOverlay();
        }
    }

    public void rebuildPages() {
        // While a member is full screen, only the overlay is refreshed and the existing pages stay
        // as they were.
        if (manager.getFullId() != null && fullView != null) {
            fullView.refreshOverlay();
            return;
        }

        List<MeetingMember> users = manager.getUserList();
        // With no users it returns before clearing, so the previous pages and dots remain.
        if (users == null || users.size() == 0) return;

        int size = users.size();

        // Ceiling division: 10 users with 4 per page give (10 + 3) / 4 = 3 pages, holding users
        // 0-3, 4-7 and 8-9.
        pageCount = (size + layoutType - 1) / layoutType;

        pageViews.clear();
        pointsContainer.removeAllViews();

        for (int i = 0; i < pageCount; i += 1) {
            MeetingPageView pageView = new MeetingPageView(context);
            pageView.setItemListener(pageListener);
            // rangeEnd 可能越界
            int rangeEnd = layoutType * i + layoutType;
            if (rangeEnd > users.size()) {
                rangeEnd = users.size();
            }
            // setMembers copies the subList, so the page does not keep a view into the manager's
            // list.
            pageView.setMembers(users.subList(layoutType * i, rangeEnd), layoutType, pageSize);
            pageViews.add(pageView);

            pointsContainer.addView(createPoint(i));
        }

        // The pager keeps its current index across rebuilds; if pages shrank from 3 to 1 while on
        // page 2, the index is clamped to 0.
        int current = pager.getCurrentItem();
        if (current >= pageViews.size()) current = pageViews.size() - 1;
        updateSelection(current);

        manager.updateShowingMembers(((MeetingPageView) pageViews.get(current)).getUsers(),
                System.currentTimeMillis());

        if (pageCount == 1) {
            pointsContainer.setVisibility(GONE);
        } else {
            pointsContainer.setVisibility(VISIBLE);
        }

        // Every page object is new, so getItemPosition reports the old ones as POSITION_NONE and
        // the ViewPager replaces them.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 1 selects 4 cells per page and 2 selects 9; any other code keeps the current layout but
     * still marks a change and rebuilds.
     */
    public void setLayoutType(int layoutType) {
        layoutChanged = true;

        switch (layoutType) {
            case 1:
                this.layoutType = 4;
                break;

            case 2:
                this.layoutType = 9;
                break;
        }

        rebuildPages();
    }

    public void setListener(PagerListener listener) {
        this.listener = listener;
    }

    /**
     * A speaker is kept only if the manager knows the member and the member has a non-empty name;
     * otherwise the banner is cleared and speaker is reset to null.
     */
    public void setSpeaker(String userId) {
        this.speaker = userId;

        if (userId == null) {
            speakingView.setVisibility(GONE);
            speakerName.setText("");
        } else {
            // 判断名字存在
            MeetingMember member = manager.findMemberByUserId(userId);
            if (member == null ||
                    TextUtils.isEmpty(member.getShowName())) {
                speaker = null;
                speakingView.setVisibility(GONE);
                speakerName.setText("");
            } else {
                speakingView.setVisibility(VISIBLE);
                speakerName.setText(member.getShowName());
            }
        }
    }

    /**
     * userId must be non-null, since it is dereferenced further down.
     */
    public void setUserInfo(String userId) {
        if (pageViews == null || pageViews.size() == 0) return;

        String fullId = manager.getFullId();
        if (fullId != null && fullId.equals(userId)) {
            fullView.refreshOverlay();
        }

        int index = manager.indexOfUser(userId);
        if (index >= 0) {
            // With 9 cells per page, index 11 falls on page 1, cell 2.
            int row = index / layoutType;
            ((MeetingPageView) pageViews.get(row)).setUserInfo(index % layoutType);
        } else {
            // A user missing from the manager's list triggers a rebind of every page's info.
            for (MeetingPageView pageView : (List<MeetingPageView>) pageViews) {
                pageView.refreshAll();
            }
        }

        // The banner is dropped once the speaker has left or their remote audio is no longer
        // active.
        if (userId.equals(speaker)) {
            MeetingMember member = manager.findMemberByUserId(speaker);
            if (member == null || !manager.isRemoteAudioActive(member.getRtcId())) {
                speaker = null;
                setSpeaker(null);
            }
        }
    }

    public void setUserStatus(String userId) {
        if (pageViews == null || pageViews.size() == 0) return;

        String fullId = manager.getFullId();
        if (fullId != null && fullId.equals(userId)) {
            fullView.refreshStatus();
        }

        int index = manager.indexOfUser(userId);
        // Unlike setUserInfo, a user missing from the list updates no page.
        if (index >= 0) {
            int row = index / layoutType;
            ((MeetingPageView) pageViews.get(row)).setUserStatus(index % layoutType);
        }
    }

    /**
     * Reloads and rebinds the member's whole page slice from the manager, and resets the overlay
     * if that member is full screen.
     */
    public void setUserView(String userId) {
        if (pageViews == null || pageViews.isEmpty()) return;

        int index = manager.indexOfUser(userId);
        if (index >= 0) {
            int page = index / layoutType;
            int pos = index % layoutType;

            MeetingPageView pageView = (MeetingPageView) pageViews.get(page);
            // With 4 cells per page, index 6 reloads page 1 with the range 4 to 8.
            pageView.updateRange(page * layoutType, (page + 1) * layoutType, pos);

            String fullId = manager.getFullId();
            if (fullId != null && fullId.equals(userId)) {
                fullView.setData(fullId);
            }
        }
    }

    /**
     * Each known user's cell gets its volume icon swapped; unknown users are skipped.
     */
    public void setVolume(List<String> userList) {
        for(String userId : userList) {
            int index = manager.indexOfUser(userId);
            if (index >= 0) {
                int page = index / layoutType;
                int pos = index % layoutType;

                ((MeetingPageView) pageViews.get(page)).setVolume(pos);
            }
        }
    }

    /**
     * Serves the prebuilt pages; each page view is its own key, matched by identity in
     * isViewFromObject.
     */
    public class MeetingPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

        /**
         * Returning POSITION_NONE for pages not in the current list makes the ViewPager destroy
         * them after a rebuild.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            if (pageViews.contains(object)) {
                return pageViews.indexOf(object);
            }
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the stored page to the pager container and returns that same object as the key.
            container.addView((View)pageViews.get(position));
            return pageViews.get(position);
        }
    }
}
