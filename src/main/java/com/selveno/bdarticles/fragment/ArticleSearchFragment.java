/*
 * Shows search results for a keyword, twenty per page, with pull-to-refresh and load-more on a
 * LoadingRecyclerView. Every query goes through requestData, which creates the
 * ChannelArticleRequest on first use and lets only one query run under the loading flag. A refresh
 * that arrives mid-query is remembered in refreshPending and replayed from finish. The first page
 * comes from the auto refresh started in initData, and onLoadingUpdate restarts the search for a
 * new keyword.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.SearchArticleAdapter;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.article.ChannelArticleRequest;
import app.callback.DataCallback;
import toast.ToastUtil;

import java.util.List;

public class ArticleSearchFragment extends BaseFragment implements LoadingRecyclerView.LoadListener, OnRefreshListener
{
    public LoadingRecyclerView recyclerView;
    public SearchArticleAdapter adapter;
    public ChannelArticleRequest searchLoader;
    /**
     * Next page to fetch. When it is 1, the reply replaces the list instead of appending to it.
     */
    public int page = 1;
    public int pageSize = 20;
    public boolean loading = false;
    /**
     * Set by onRefresh while a query is running; finish clears it and then runs the refresh.
     */
    private boolean refreshPending = false;
    /**
     * Search text sent with each query. It is set by onLoadingUpdate or read back from saved
     * state.
     */
    public String keyword;
    public CustomSmartRefreshLayout refreshLayout;
    public FontTextView noInfoView;

    public ArticleSearchFragment()
    {
    }

    /**
     * Puts the keyword in the arguments under text, the same key that the saved state uses.
     */
    public static ArticleSearchFragment newInstance(String keyword)
    {
        ArticleSearchFragment fragment = new ArticleSearchFragment();
        Bundle args = new Bundle();
        args.putString("text", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View convertView)
    {
        this.recyclerView = convertView.findViewById(R.id.search_list);
        this.refreshLayout = convertView.findViewById(R.id.search_refresh);
        this.noInfoView = convertView.findViewById(R.id.no_info);
    }

    @Override
    public void onPageResume()
    {
    }

    @Override
    public void initData()
    {
        // The autoRefresh at the end fires onRefresh, which makes the first query, so the adapter
        // and listeners must be set up before it.
        this.page = 1;
        this.adapter = new SearchArticleAdapter(this.activity);
        this.recyclerView.setupLinearLayout(new LinearLayoutManager(this.activity), this.adapter);
        this.recyclerView.setLoadListener(this);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.autoRefresh();
    }

    /**
     * Returns false only when a query is already running. With no activity it returns true without
     * querying.
     */
    public final boolean requestData()
    {
        if (this.activity == null)
        {
            return true;
        } else if (this.loading)
        {
            return false;
        } else
        {
            this.loading = true;
            if (this.searchLoader == null)
            {
                // The request object is built once and reused, so its callback always writes to
                // this fragment's adapter and flags.
                this.searchLoader = new ChannelArticleRequest(this.activity, this, new DataCallback()
                {
                    @Override
                    public void onSuccess(List lessons)
                    {
                        // page is 1 only for the first query after a refresh, so that reply
                        // replaces the list.
                        if (ArticleSearchFragment.this.page == 1)
                        {
                            ArticleSearchFragment.this.adapter.setResults(lessons);
                        } else
                        {
                            ArticleSearchFragment.this.adapter.appendResults(lessons);
                        }

                        // Example with pageSize 20: a reply of 20 rows keeps load-more open, while
                        // 7 rows mark the end.
                        if (lessons.size() < ArticleSearchFragment.this.pageSize)
                        {
                            ArticleSearchFragment.this.recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                        } else
                        {
                            ArticleSearchFragment.this.recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                        }

                        // An empty reply leaves page unchanged, so a later load-more asks for the
                        // same page again.
                        if (!lessons.isEmpty())
                        {
                            ++ArticleSearchFragment.this.page;
                        }

                    }

                    @Override
                    public void error(int code, String message)
                    {
                        // Only shows the message; list state is left as it was.
                        ToastUtil.show(message);
                    }

                    @Override
                    public void finish()
                    {
                        // Cleared before the pending check so that the replayed onRefresh can
                        // start its query.
                        ArticleSearchFragment.this.loading = false;
                        if (ArticleSearchFragment.this.refreshPending)
                        {
                            ArticleSearchFragment.this.refreshPending = false;
                            ArticleSearchFragment.this.onRefresh(ArticleSearchFragment.this.refreshLayout);
                            return;
                        }
                        // Only the last query in a chain ends the refresh animation and updates
                        // the empty-state text.
                        ArticleSearchFragment.this.refreshLayout.finishRefresh();
                        ArticleSearchFragment.this.noInfoView.setVisibility(ArticleSearchFragment.this.adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);

                    }
                });
            }

            this.searchLoader.loadChannelArticles(this.keyword, this.page, this.pageSize);
            return true;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        // Restarts from the first page and reopens load-more before requesting. While a request
        // is in flight, the refresh waits until that request finishes.
        if (this.loading)
        {
            this.refreshPending = true;
            return;
        }
        // The reset to page 1 makes the next onSuccess replace the list.
        this.page = 1;
        this.recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        this.requestData();
    }

    @Override
    public void onLoadingUpdate(String keyword)
    {
        // Stores the keyword for the next requestData, and in the arguments, which onAttach reads
        // back when the fragment is shown again. The refresh layout is only touched once the
        // views exist.
        this.keyword = keyword;
        getArguments().putString("text", keyword);
        if (this.refreshLayout != null)
        {
            this.refreshLayout.autoRefresh();
        }

    }

    @Override
    public int getLayout()
    {
        return R.layout.fragment_article_search;
    }

    @Override
    public boolean onLoadMore()
    {
        return this.requestData();
    }

    @Override
    public void restoreState(Bundle savedInstance)
    {
        // Without saved state, the keyword keeps its current value.
        if (savedInstance != null)
        {
            this.keyword = savedInstance.getString("text");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Same read as restoreState, so the keyword is available from onCreate onward.
        if (savedInstanceState != null)
        {
            this.keyword = savedInstanceState.getString("text");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under text, which both onCreate and restoreState read.
        outState.putString("text", this.keyword);
    }
}
