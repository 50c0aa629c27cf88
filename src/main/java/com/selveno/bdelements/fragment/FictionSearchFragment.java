/*
 * When the keyboard's search action fires, the typed text goes to the article title search for the
 * first page of up to 20 articles. From the answer, only articles with a parsed video URL are kept
 * in results, and the inner adapter redraws from that shared list. Tapping a row opens
 * FictionPlayActivity with that article's video URL and caption. Searches start only from the
 * listener set in initViews, so the adapter already exists when an answer arrives.
 */
package com.selveno.bdelements.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.FictionAnchorActivity;
import com.selveno.bdelements.activity.FictionPlayActivity;

import java.util.ArrayList;
import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

/**
 * Fiction search: typed words find fiction videos by title, a result plays with its caption; the
 * anchor button opens the fiction anchor tabs.
 */
public class FictionSearchFragment extends BaseFragment {

    private final List<Article> results = new ArrayList<>();
    private ResultAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_fiction_search;
    }

    @Override
    public void initViews(View view) {
        EditText searchText = view.findViewById(R.id.search_text);
        // Only IME_ACTION_SEARCH is handled and consumed. Other editor actions return false, so
        // the field's default handling still runs.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is sent as typed, with no trimming and no check for empty input.
                search(v.getText().toString());
                return true;
            }
            return false;
        });
        view.findViewById(R.id.fiction_anchor).setOnClickListener(v -> FictionAnchorActivity.launch(activity));
        RecyclerView listView = view.findViewById(R.id.search_list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
    }

    private void search(String text) {
        // A new presenter is made for each search, so two quick searches each deliver an answer
        // and the one that arrives later decides the list.
        new RxPresenter(activity, this) {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    // The list is cleared only after a usable answer, so a non-200 code, null data
                    // or an error keeps the previous results on screen.
                    results.clear();
                    // the title search answers every article; fiction videos are those with a video to play
                    for (Article article : (List<Article>) result.getData()) {
                        if (article.getParseVideoUrl() != null) {
                            results.add(article);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
            }
        }.subscribe(RetrofitFactory.get(activity).getRetrofit().create(ArticleFeedApi.class).searchTitle(text, 1, 20));
    }

    @Override
    public void initData() {
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void onPageResume() {
    }

    /**
     * A non-static inner class, so it reads the fragment's results and activity directly and holds
     * no data of its own.
     */
    class ResultAdapter extends RecyclerView.Adapter<ResultHolder> {

        @NonNull
        @Override
        public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fiction_search_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
            Article article = results.get(position);
            holder.title.setText(article.getTitle());
            holder.itemView.setOnClickListener(v -> FictionPlayActivity.launch(activity,
                    article.getParseVideoUrl(), article.getParseVideoCaption()));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

    /**
     * Only caches the title view. ResultAdapter does the binding.
     */
    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ResultHolder(View view) {
            super(view);
            title = view.findViewById(R.id.search_keyword);
        }
    }
}
