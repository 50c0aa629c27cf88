/*
 * Holds the posts of a circle list in the raw themes list, whose readers cast each element to
 * CircleTheme. It routes the list's data-row hooks to the abstract row methods that subclasses
 * implement. The update methods find posts by id, change them in place and redraw the affected
 * rows by their index in themes.
 */
package com.selveno.bdcircle.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the circle post lists (with the list's load-more footer): holds the posts and keeps
 * them in step with likes, edits and deletions made elsewhere. Subclasses give the row layout and
 * bind the rows.
 */
public abstract class CircleThemeAdapter extends LoadingRecyclerView.LoadingAdapter {
    public final ArrayList themes = new ArrayList();

    public abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);

    public abstract void bindItemHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getLayoutId(int viewType);

    public abstract void addItems(List items);

    public abstract void setItems(List items);

    public abstract void onScreenWidthChanged(int newScreenWidth);

    @Override
    public int getDataItemViewType(int position) {
        // All data rows share one view type: the layout id returned for view type 0.
        return getLayoutId(0);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return createViewHolder(view, viewType);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public ArrayList<CircleTheme> getList() {
        return themes;
    }

    /**
     * The video posts (type 2) in list order.
     */
    public ArrayList<CircleTheme> getVideoList() {
        ArrayList<CircleTheme> videos = new ArrayList<>();
        for (Object theme : themes) {
            if (((CircleTheme) theme).getType() == 2) {
                videos.add((CircleTheme) theme);
            }
        }
        return videos;
    }

    public void updatePraise(String id, boolean like) {
        for (int i = 0; i < themes.size(); i++) {
            CircleTheme theme = (CircleTheme) themes.get(i);
            // Only a post whose liked state differs from the requested one changes, so a repeated
            // event cannot count twice. For example, likes 5 with myLike 1 and like false gives
            // myLike 0 and likes 4.
            if (TextUtils.equals(theme.getId(), id) && (theme.getMyLike() == 1) != like) {
                theme.setMyLike(like ? 1 : 0);
                theme.setLikes(theme.getLikes() + (like ? 1 : -1));
                notifyItemChanged(i);
            }
        }
    }

    public void updateTheme(CircleTheme updated) {
        for (int i = 0; i < themes.size(); i++) {
            if (TextUtils.equals(((CircleTheme) themes.get(i)).getId(), updated.getId())) {
                themes.set(i, updated);
                notifyItemChanged(i);
            }
        }
    }

    public void removeTheme(String id) {
        // Removing through the iterator lets several posts with the same id go in one pass without
        // a ConcurrentModificationException. The whole list then redraws because later positions
        // shift.
        Iterator iterator = themes.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(((CircleTheme) iterator.next()).getId(), id)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
