/*
 * Shows a 16:9 pager of cover images for a list of Domain objects and opens the chosen one on
 * click. setData swaps the list and rebuilds all pages, setCurrent moves the pager to the Domain
 * with a matching id and remembers its index, and onClick starts LivePlayActivity for that
 * remembered index. The index is only updated by setCurrent, so a click shows the last Domain it
 * matched, or the first cover before any match.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import app.image.GlideImageLoader;
import screen.ScreenUtil;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LivePlayActivity;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.viewpager.CustomViewPager;

import java.util.List;

public class LiveBroadcastCoverView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private List covers;
    private CoverPagerAdapter adapter;
    private CustomViewPager coverPager;
    /**
     * Page index used by onClick; stays at its old value until setCurrent finds a match.
     */
    private int currentIndex = 0;

    public LiveBroadcastCoverView(Context context) {
        this(context, null);
    }

    public LiveBroadcastCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBroadcastCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LiveBroadcastCoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_live_broadcast_cover, this);
        adjustHeight();
        coverPager = findViewById(R.id.cover_pager);
        // Paging is driven from code through setCurrent rather than by the user.
        coverPager.setNoScroll(true);
        adapter = new CoverPagerAdapter();
        coverPager.setAdapter(adapter);

        setOnClickListener(this);
    }

    /**
     * Posted so it runs after layout, when getWidth is no longer 0; the height becomes 9/16 of the
     * width after a px to dp to px round trip, e.g. a 1920 px width gives about 1080 px.
     */
    private void adjustHeight() {
        post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth();
                float heightDp = ScreenUtil.px2dp(context, width) * 9 / 16f;
                int heightPx = ScreenUtil.dp2px(context, heightDp);

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = heightPx;
                setLayoutParams(layoutParams);
            }
        });
    }

    private class CoverPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list, as before any setData call, gives an empty pager.
            return covers == null ? 0 : covers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new rounded image of the Domain's back image; the view itself is
            // returned as the page key, which isViewFromObject compares by identity.
            CornerImageView imageView = new CornerImageView(context);
            imageView.setCornerRadius(4);
            GlideImageLoader.loadImageNoPlaceholder(context, ((Domain) covers.get(position)).getBack(), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // setData may bring a new cover list, so every page is rebuilt for it.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Keeps the passed list as is and redraws; currentIndex is not reset, so setCurrent should
     * follow new data.
     */
    public void setData(List<Domain> domains) {
        this.covers = domains;
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search by id; with no match, pager and index stay unchanged. Requires setData to have
     * supplied a list first.
     */
    public void setCurrent(Domain domain) {
        for (int i = 0; i < covers.size(); i++) {
            if (domain.getId().equals(((Domain) covers.get(i)).getId())) {
                coverPager.setCurrentItem(i);
                currentIndex = i;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Guards against a click before any data or after a shorter list replaced the one
        // currentIndex was picked from.
        if (covers == null || currentIndex < 0 || currentIndex >= covers.size()) {
            return;
        }
        LivePlayActivity.start(context, (Domain) covers.get(currentIndex), 1);
    }


}
