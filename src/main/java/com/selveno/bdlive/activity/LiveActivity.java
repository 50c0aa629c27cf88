/*
 * A pass-through screen that looks up a channel by the id in its "id" extra and hands the loaded
 * Domain to LivePlayActivity in TV mode. It closes itself on success, on error and when the
 * request finishes, so it never stays on screen.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Domain;

import app.callback.RequestCallback;
import app.live.net.DomainInfoRequest;
import toast.ToastUtil;

/**
 * Opens a channel by id: loads the channel and hands it to LivePlayActivity, then closes.
 */
public class LiveActivity extends BaseActivity {

    public static void start(Context context, String domainId) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("id", domainId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        new DomainInfoRequest(this, this, new RequestCallback<Domain>() {
            @Override
            public void success(Domain domain) {
                // Mode 0 opens the channel as TV.
                LivePlayActivity.start(LiveActivity.this, domain, 0);
                LiveActivity.this.finish();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
                LiveActivity.this.finish();
            }

            @Override
            public void finish() {
                // Qualified with LiveActivity.this because the callback has its own finish method;
                // a bare finish() here would call the callback's method again.
                LiveActivity.this.finish();
            }
        }).loadDomainInfo(getIntent().getStringExtra("id"));
    }
}
