/*
 * Suggestion list shown under the search box. It filters the words_array string resource down to
 * entries containing the typed text, colours every occurrence of that text red, and reports a
 * tapped word to the WordSelectListener.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdregion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框下状态页 搜索关联页面
 */

public class SearchingView extends LinearLayout {
    
    public ListView wordsList;
    public String[] allWords;
    public WordAdapter adapter;
    public String searchWord;
    public WordSelectListener listener;
    /**
     * The adapter is built on this same list object, so setSearchWord changes the adapter's data
     * just by clearing and refilling it.
     */
    public List matchedWords = new ArrayList<>();

    public SearchingView(Context context) {
        super(context);
        init(context);
    }

    public SearchingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_searching, this);
        wordsList = findViewById(R.id.words_list);
        adapter = new WordAdapter(context, R.layout.item_searching);
        wordsList.setAdapter(adapter);
        wordsList.setDividerHeight(0);
        // The word source is loaded once here; each later search only filters it.
        allWords = getResources().getStringArray(R.array.words_array);
    }

    public void setListener(WordSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds matches with a case-sensitive substring test. For example, with words "cat",
     * "catalog" and "dog", the search "cat" keeps the first two in resource order;
     * notifyDataSetChanged then redraws the list.
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        matchedWords.clear();
        for (String word : allWords) {
            if (word.contains(searchWord)) {
                matchedWords.add(word);
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    public class WordAdapter extends ArrayAdapter {
        public int layoutRes;
        
        public WordAdapter(Context context, int resource) {
            super(context, resource, matchedWords);
            layoutRes = resource;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and the clicked word is captured in a final
            // local for the listener.
            View contentView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            TextView wordView = contentView.findViewById(R.id.word);
            final String word = (String) matchedWords.get(position);
            SpannableStringBuilder style = new SpannableStringBuilder(word);
            // Marks each non-overlapping occurrence, resuming the search at the end of the
            // previous match. For "abcab" with "ab", the spans cover 0–2 and 3–5; after that
            // indexOf returns -1 and the loop ends.
            int index = word.indexOf(searchWord);
            int len;
            while (index != -1) {
                len = index + searchWord.length();
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5151")), index, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = word.indexOf(searchWord, len);
            }
            wordView.setText(style);
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWordSelected(word);
                    }
                }
            });
            return contentView;
        }
    }


    public interface WordSelectListener {
        void onWordSelected(String word);
    }

}
