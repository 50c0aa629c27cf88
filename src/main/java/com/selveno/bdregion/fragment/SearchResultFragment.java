/*
 * Runs one search per kind in TYPES and renders each result set into its own section. initData
 * reads the keyword from the arguments, creates one empty section per kind in fixed order and
 * calls search, which fires one SearchLoader per kind. Each reply is checked against the current
 * keyword and passed to showSection, which rebuilds that section with a header and one row per
 * hit. Taps on a hit go to open, and taps on 更多 go to the TabSelectListener.
 */
package com.selveno.bdregion.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregionlive.activity.LivePlayActivity;
import com.selveno.bdregioncircle.activity.AnchorCircleDetailActivity;

import java.util.List;

import app.callback.LinkOpener;
import loader.SearchLoader;

/**
 * The "综合" page of a search: the first hits of each kind (circle videos, lives, replays, users)
 * in their own section; a hit opens its screen, a section's "更多" switches to that kind's tab.
 * A new keyword through onLoadingUpdate searches again.
 */
public class SearchResultFragment extends BaseFragment {
    public interface TabSelectListener {
        void selectTab(int position);
    }

    /** Search types, their section titles and the tab each one's "更多" opens. */
    public static final int[] TYPES = {0, 1, 4, 3};
    /**
     * Parallel arrays with sections: index i of TYPES, TITLES and TABS describes one section, e.g.
     * index 2 is type 4 titled 回看 whose 更多 selects tab 3, so all must keep the same length and
     * order.
     */
    public static final String[] TITLES = {"圈子", "直播", "回看", "用户"};
    public static final int[] TABS = {1, 2, 3, 4};
    public static final int COUNT = 3;

    public LinearLayout container;
    public LinearLayout[] sections = new LinearLayout[TYPES.length];
    public TabSelectListener listener;
    public String text;

    public static SearchResultFragment newInstance(Bundle args) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initViews(View view) {
        container = view.findViewById(R.id.result_container);
    }

    @Override
    public void initData() {
        text = getArguments() == null ? null : getArguments().getString("text");
        // Empty sections are added up front in TYPES order because replies arrive asynchronously
        // in any order; each reply fills its own slot, so sections keep their positions.
        for (int i = 0; i < TYPES.length; i++) {
            sections[i] = new LinearLayout(getActivity());
            sections[i].setOrientation(LinearLayout.VERTICAL);
            container.addView(sections[i]);
        }
        search();
    }

    public void search() {
        for (int i = 0; i < TYPES.length; i++) {
            final int index = i;
            // Snapshot of the keyword at request time, compared with text when the reply comes
            // back.
            final String keyword = text;
            new SearchLoader(getActivity(), this, new SearchLoader.SearchCallback() {
                @Override
                public void onResult(List list, int type) {
                    // Drops a stale reply: after searching a then ab, the late replies for a carry
                    // keyword a, which no longer equals text ab, so they cannot overwrite the new
                    // hits; TextUtils.equals also treats two nulls as equal.
                    if (!TextUtils.equals(keyword, text)) {
                        return;
                    }
                    showSection(index, list);
                }

                @Override
                public void error(int code, String msg) {
                }

                @Override
                public void finish() {
                }
            }).search(0, COUNT, text, TYPES[i]);
        }
    }

    public void showSection(int index, List<CircleSearchItem> hits) {
        LinearLayout section = sections[index];
        // Cleared first so a repeat search replaces the old rows; an empty result then leaves the
        // section blank, header included.
        section.removeAllViews();
        if (hits.isEmpty()) {
            return;
        }
        LinearLayout header = new LinearLayout(getActivity());
        header.setPadding(36, 24, 36, 8);
        TextView title = new TextView(getActivity());
        title.setText(TITLES[index]);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Width 0 with weight 1 lets the title take all spare width, which pushes 更多 to the right
        // end.
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView more = new TextView(getActivity());
        more.setText("更多");
        more.setOnClickListener(v -> {
            if (listener != null) {
                listener.selectTab(TABS[index]);
            }
        });
        header.addView(more);
        section.addView(header);
        for (CircleSearchItem hit : hits) {
            TextView row = new TextView(getActivity());
            row.setPadding(36, 12, 36, 12);
            row.setText(hit.getObjTitle());
            row.setOnClickListener(v -> open(TYPES[index], hit));
            section.addView(row);
        }
    }

    /**
     * Type 0 opens the circle video detail, 1 a live play, 4 a replay, and any other type, here
     * only 3, a user page.
     */
    public void open(int type, CircleSearchItem hit) {
        if (type == 0) {
            AnchorCircleDetailActivity.startDetail(getActivity(), hit.getObjId(), null);
        } else if (type == 1) {
            LivePlayActivity.startLivePlay(getActivity(), hit.getObjId());
        } else if (type == 4) {
            LivePlayActivity.startReplay(getActivity(), hit.getObjId());
        } else {
            LinkOpener.openUserPage(getActivity(), hit.getObjId());
        }
    }

    @Override
    public void onLoadingUpdate(String message) {
        // Stores the new keyword first so replies to earlier queries fail the check in search;
        // container is null until initViews, and until then only the keyword is kept.
        text = message;
        if (container != null) {
            search();
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void onPageResume() {
    }
}
