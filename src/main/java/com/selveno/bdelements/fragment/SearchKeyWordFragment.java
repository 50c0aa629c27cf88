/*
 * Lists search keyword suggestions in a vertical list with dividers and passes a tapped word to
 * the listener given in the constructor. The host pushes new words through updateKeywords, which
 * refills the list that the adapter was built on in initViews and then notifies the adapter.
 */
package com.selveno.bdelements.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.adapter.KeyWordAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyWordFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private KeyWordAdapter adapter;
    private Context context;
    private List<String> keywords = new ArrayList<>();
    private OnKeyWordSelectedListener keywordListener;

    /**
     * The context is used to build the adapter; the listener receives every tapped word.
     */
    public SearchKeyWordFragment(Context context, OnKeyWordSelectedListener keywordListener) {
        this.context = context;
        this.keywordListener = keywordListener;
    }

    /**
     * The adapter is created in initViews, so this must be called after initViews has run; a null
     * keywords argument fails in addAll.
     */
    public void updateKeywords(List<String> keywords) {
        this.keywords.clear();
        this.keywords.addAll(keywords);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayout() {
        return R.layout.pop_search;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.search_list_lv);

        adapter = new KeyWordAdapter(context, keywords);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerLine(activity, 0));
        adapter.setListener(new KeyWordAdapter.OnWordClickListener() {
            @Override
            public void onWordClick(String word) {
                // Forwards the tapped word unchanged to the listener passed to the constructor.
                keywordListener.onKeywordSelected(word);
            }
        });
    }

    /**
     * Implemented by the host to receive the chosen keyword.
     */
    public interface OnKeyWordSelectedListener {
        void onKeywordSelected(String word);
    }

}
