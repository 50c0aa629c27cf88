/*
 * Tests the footer row that LoadingRecyclerView adds after its data rows. Each test hosts the list
 * in a plain activity, gives it an adapter of plain rows from plainRows and changes the loading
 * state with setCanLoadMore. layOut forces a measure and layout pass at 400 by 800 so that
 * findViewHolderForAdapterPosition has holders to return. The footer sits just after the last data
 * row: at position 2 with two rows, at 0 with none.
 */
package com.selveno.bdviews.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoadingRecyclerViewTest {

    @Test
    public void loadingStateAsksForMoreAndEndStateShowsTheEndFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingRecyclerView list = new LoadingRecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 800));
        LoadingRecyclerView.LoadingAdapter adapter = plainRows(2);
        AtomicInteger loads = new AtomicInteger();
        // The listener counts its calls and returns incrementAndGet() > 0, which is true on every
        // call; the test only checks that it was called.
        list.setLoadListener(() -> loads.incrementAndGet() > 0);
        list.setupLinearLayout(new LinearLayoutManager(activity), adapter);

        // Two short rows never fill the list, so moving to STATE_LOADING asks for the next page.
        list.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
        // Runs the main looper for 200 ms so a posted load request gets to run before the count is
        // read.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(loads.get() > 0);

        // After STATE_END the footer has to be rebound, so the list is laid out again before its
        // holder is read.
        list.setCanLoadMore(LoadingRecyclerView.STATE_END);
        layOut(list);
        // Position 2 is the footer, because the two data rows take positions 0 and 1.
        LoadingRecyclerView.LoadingViewHolder footer = (LoadingRecyclerView.LoadingViewHolder) list.findViewHolderForAdapterPosition(2);
        // In the end state the spinner is hidden and only the end text shows.
        assertEquals(View.GONE, footer.loadingCircle.getVisibility());
        assertEquals("—— 没有更多了 ——", footer.loadingText.getText().toString());
    }

    @Test
    public void emptyListShowsTheEndFooterOnceTheStateChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingRecyclerView list = new LoadingRecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 800));
        LoadingRecyclerView.LoadingAdapter adapter = plainRows(0);
        list.setupLinearLayout(new LinearLayoutManager(activity), adapter);
        // A first layout with no data, before the state change, so the change has to update a
        // footer that is already shown.
        layOut(list);

        // A first page with no data ends the list: the lone footer shows the end message.
        list.setCanLoadMore(LoadingRecyclerView.STATE_END);
        layOut(list);
        // With no data rows the footer is the only row, at position 0.
        LoadingRecyclerView.LoadingViewHolder footer = (LoadingRecyclerView.LoadingViewHolder) list.findViewHolderForAdapterPosition(0);
        // The footer's container stays visible with an empty list, so the end message can be seen.
        assertEquals(View.VISIBLE, footer.loadingContainer.getVisibility());
        assertEquals("—— 没有更多了 ——", footer.loadingText.getText().toString());
    }

    /** An adapter of the given number of plain text rows. */
    private static LoadingRecyclerView.LoadingAdapter plainRows(int rows) {
        // Each data row reports the platform's simple_list_item_1 id as its view type,
        // createDataViewHolder wraps whatever view it is given, and binding does nothing, so only
        // the footer's content is under test.
        return new LoadingRecyclerView.LoadingAdapter() {
            public int getDataCount() { return rows; }
            public int getDataItemViewType(int position) { return android.R.layout.simple_list_item_1; }
            public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
                return new RecyclerView.ViewHolder(view) { };
            }
        };
    }

    /** Measures and lays the list out at 400 x 800, so its rows get view holders. */
    private static void layOut(LoadingRecyclerView list) {
        // Exact 400 by 800 specs match the layout params given to setContentView.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
    }
}
