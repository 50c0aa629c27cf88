package com.selveno.bdviews.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Records what an adapter tells its list while a change runs. */
public final class RowNotices {
    private RowNotices() {
    }

    /** Each inserted row as "inserted 3", each changed range as "changed 1+2", a full reload as "changed all". */
    public static List<String> of(RecyclerView.Adapter<?> adapter, Runnable change) {
        List<String> notices = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notices.add("changed all");
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notices.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    notices.add("inserted " + i);
                }
            }
        });
        change.run();
        return notices;
    }
}
