/*
 * Runs a search screen in one container that starts with the history fragment and switches to the
 * result fragment on the first search. While the field has focus and holds text, a suggestions
 * view shows the current word. The search button, the keyboard action and the listeners of the
 * history fragment and suggestion view all lead into search. search syncs the field, hides
 * suggestions and saves the keyword to history. It then creates the result fragment once and
 * passes later keywords to that same instance.
 */
package com.selveno.bdregion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.HistoryStore;
import com.selveno.bdregion.R;
import com.selveno.bdregion.fragment.CircleSearchHistoryFragment;
import com.selveno.bdregion.fragment.CircleSearchListFragment;
import com.selveno.bdregion.view.SearchingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search of the region module: the landing page (history, recommended words, ranks), suggestions
 * while typing, and the tabbed results for the keyword (users, circle videos, lives, replays).
 * A searched keyword goes to the front of the history ("search"/"list", at most 10).
 */
public class CircleSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cap on stored keywords; saveHistory drops the oldest ones beyond it.
     */
    public static final int MAX_HISTORY = 10;

    public EditText searchText;
    public SearchingView searchingView;
    public CircleSearchHistoryFragment historyFragment;
    public CircleSearchListFragment listFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CircleSearchActivity.class));
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_search);
        searchText = findViewById(R.id.search_text);
        searchingView = findViewById(R.id.searching_view);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
    }

    @Override
    public void initData() {
        historyFragment = new CircleSearchHistoryFragment();
        historyFragment.setListener(this::search);
        getSupportFragmentManager().beginTransaction().replace(R.id.search_container, historyFragment).commit();
        searchingView.setListener(this::search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions appear only while the field has focus and holds text. Because search
                // clears focus before calling setText, a programmatic change hides the view
                // instead of reopening it.
                if (searchText.hasFocus() && s.length() > 0) {
                    searchingView.setSearchWord(s.toString());
                    searchingView.setVisibility(View.VISIBLE);
                } else {
                    searchingView.setVisibility(View.GONE);
                }
            }
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            // Handles both the keyboard search action and a hardware Enter. event is null for
            // plain editor actions, hence the null check. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(searchText.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    /**
     * Shows the results for the keyword: the first search opens the result tabs, later ones pass
     * the new keyword to every tab. An empty keyword does nothing.
     */
    public void search(String keyword) {
        // A null or empty keyword returns before any state change. The field-based callers trim
        // first, so whitespace-only input also stops here.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Focus must be cleared before the setText below, so the text watcher hides the
        // suggestions rather than showing them.
        searchText.clearFocus();
        // The field is rewritten only when it differs, for example when the keyword came from
        // history or a suggestion, or when trimming removed spaces. The cursor is then put at the
        // end.
        if (!keyword.equals(searchText.getText().toString())) {
            searchText.setText(keyword);
            searchText.setSelection(keyword.length());
        }
        searchingView.setVisibility(View.GONE);
        saveHistory(keyword);
        // The first search replaces the history fragment with a result fragment that gets the
        // keyword as its 'text' argument. Later searches reuse that fragment, so the history page
        // is not shown again in this activity.
        if (listFragment == null) {
            Bundle args = new Bundle();
            args.putString("text", keyword);
            listFragment = new CircleSearchListFragment();
            listFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.search_container, listFragment).commit();
        } else {
            listFragment.onLoadingUpdate(keyword);
        }
    }

    public void saveHistory(String keyword) {
        // Reads the stored list, or starts an empty one when nothing has been saved.
        List<String> history = HistoryStore.load(this, "search", "list", new TypeToken<List<String>>() {
        });
        if (history == null) {
            history = new ArrayList<>();
        }
        // Removing first moves a repeated keyword to the front instead of duplicating it. With 10
        // saved, a new keyword makes 11 and the loop drops the last one, while a repeated keyword
        // keeps the count at 10.
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        HistoryStore.save(this, "search", history, "list");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.search_button) {
            search(searchText.getText().toString().trim());
        }
    }
}
