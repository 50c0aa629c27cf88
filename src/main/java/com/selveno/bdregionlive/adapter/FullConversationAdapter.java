package com.selveno.bdregionlive.adapter;

import com.selveno.bdregionlive.entity.CoversationItem;

import java.util.List;

/**
 * The chat rows of the full-screen live controls, without the header row.
 */
public class FullConversationAdapter extends ConversationAdapter {

    public FullConversationAdapter(List<CoversationItem> items) {
        super(items);
    }

    @Override
    public int headerCount() {
        return 0;
    }
}
