/*
 * Lists the stream domains held in `domains` and lets the user pick one. Picking a domain parses
 * its pull JSON for the "m3u8" URL and reports a new LiveStreamUrl to NoProgramListener. domainId,
 * url, auth and domains are saved to the instance-state Bundle under fixed keys and read back in
 * both onCreate and restoreState. Every onPageResume rebuilds the adapter and its click handlers,
 * then reports the current url at once with a null domain.
 */
package com.selveno.bdlive.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.LiveStreamUrl;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.NoProgramAdapter;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoProgramFragment extends BaseFragment {
    /**
     * Id of the selected domain; handed to the adapter so it can mark the selection.
     */
    public String domainId;
    /**
     * The m3u8 address that setPlaySource wraps into a LiveStreamUrl.
     */
    public String url;
    public String auth;

    public RecyclerView recyclerView;
    public ArrayList domains;
    /**
     * May stay null; every dispatch checks it before calling.
     */
    public NoProgramFragment.NoProgramListener noProgramListener;
    public NoProgramAdapter adapter;
    public LiveStreamUrl program;
    @Override
    public int getLayout() {
        return R.layout.fragment_no_program;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
    }

    /**
     * Reads back only on recreation; the keys must match the ones written in onSaveInstanceState.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            domainId = savedInstanceState.getString("domainId");
            url = savedInstanceState.getString("url");
            domains = savedInstanceState.getParcelableArrayList("list");
            auth = savedInstanceState.getString("auth");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("domainId", domainId);
        outState.putString("url", url);
        outState.putString("auth", auth);
        outState.putParcelableArrayList("list", domains);
    }

    /**
     * Uses the same four keys as onCreate, so both ways of restoring give the same fields.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            domainId = savedInstanceState.getString("domainId");
            url = savedInstanceState.getString("url");
            domains = savedInstanceState.getParcelableArrayList("list");
            auth = savedInstanceState.getString("auth");
        }
    }

    @Override
    public void initData() {
    }

    /**
     * A new adapter is built on each resume, so it starts from the current domains and domainId.
     * The decoration count check stops repeated resumes from stacking spacing; 50 * 3 / 10 works
     * out to 15 in integer arithmetic.
     */
    @Override
    public void onPageResume() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NoProgramAdapter(activity, domains, domainId);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(50 * 3 / 10));
        }
        adapter.setPlayClickListener(new NoProgramAdapter.PlayClickListener() {
            @Override
            public void onStart(int position) {
                // The adapter's start click goes to onStart2.
                dispatchStart();
            }

            @Override
            public void onPause(int position) {
                // The adapter's pause click goes to onPlayClick.
                dispatchPlayClick();
            }

            @Override
            public void onStop(int position) {
                // onStop selects the domain at position. If the pull JSON is malformed or lacks
                // "m3u8", url, domainId and the selection keep their previous values.
                Domain domain = (Domain) domains.get(position);
                try {
                    JSONObject jsonObject = new JSONObject(domain.getPull());
                    url = jsonObject.getString("m3u8");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                domainId = domain.getId();
                setPlaySource(domain);
                adapter.setSelectedId(domain.getId());
            }
        });
        // Reports the current url at once with a null domain, so the player gets a source on every
        // resume.
        setPlaySource(null);
    }

    private void dispatchPlayClick() {
        if (noProgramListener != null) {
            noProgramListener.onPlayClick();
        }
    }
    /**
     * Builds a validity window of one hour each side in seconds. For creationTime
     * 1,000,000,000,000 ms the base is 1,000,000,000 s, giving start 999,996,400 and end
     * 1,000,003,600. It always asks to play when ready.
     */
    private void setPlaySource(Domain domain) {
        long creationTime = System.currentTimeMillis();
        program = new LiveStreamUrl(url, creationTime / 1000 - 3600, creationTime / 1000 + 3600, auth);
        program.setTitle("");
        if (noProgramListener != null) {
            noProgramListener.onPlaySourceChanged(program, true, domain);
        }
    }

    private void dispatchStart() {
        if (noProgramListener != null) {
            noProgramListener.onStart2();
        }
    }

    public void setNoProgramListener(NoProgramFragment.NoProgramListener listener) {
        this.noProgramListener = listener;
    }

    /**
     * Callbacks from the domain list to the hosting screen; all of them are called on the main
     * thread from adapter clicks.
     */
    public interface NoProgramListener {
        void onPlayClick();
        void onStart2();
        void onPlaySourceChanged(LiveStreamUrl program, boolean playWhenReady, Domain domain);
    }

}
