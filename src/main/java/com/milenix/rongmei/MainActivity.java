/*
 * Hosts the app's main tabs: loadData requests the tab page and starts the floating ad, buildTabs
 * turns the returned config into bottom-bar items, and switchTab creates each tab's fragment on
 * first selection and then only hides and shows it. tabs and fragments are parallel lists with one
 * entry per tab, null until a fragment is made, and current holds the visible index. A tab and
 * link asked for by intent wait in pendingTab and pendingLink until the tabs exist.
 */
package com.milenix.rongmei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.PageSimple;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdadvertise.FloatAdvertiser;
import com.selveno.bdbottomtab.EasyBottomView;
import com.selveno.bdbottomtab.entity.BottomTabData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import app.content.TabPresenter;
import app.navigation.PageRouter;
import tabtype.ImageType;
import tabtype.TextType;
import toast.ToastUtil;

/**
 * Main screen: the bottom tabs come from the server's tab page (MAIN_PAGE_ID), whose config is a
 * JSON array of {id, type, name, config, selIcon, unSelIcon}; each tab shows the page fragment
 * PageRouter makes for its type. Extras: "tab" (index to select), "restart", "link" (opened once the
 * tabs are up). The server's floating ad lies over the tabs it names (FloatAdvertiser).
 */
public class MainActivity extends BaseActivity {
    public static final int MAIN_PAGE_ID = 1;

    public EasyBottomView bottomView;
    public TabPresenter tabPresenter;
    /**
     * Kept the same size as fragments; index i of both is tab i.
     */
    public final List<JSONObject> tabs = new ArrayList<>();
    public final List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 until the first tab is shown, so switchTab has nothing to hide.
     */
    public int current = -1;
    public int pendingTab;
    public String pendingLink;
    public FloatAdvertiser floatAdvertiser;

    public static void start(Context context, int tab, String link) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tab", tab);
        intent.putExtra("link", link);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        readIntent(getIntent());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        bottomView = findViewById(R.id.bottom_view);
    }

    @Override
    public void initListener() {
        bottomView.setOnTabChangeListener(position -> switchTab(position, 0));
        tabPresenter = new TabPresenter(this, this, new TabPresenter.TabListener() {
            @Override
            public void onSuccess(PageSimple page) {
                buildTabs(page.getConfig());
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
    }

    @Override
    public void loadData() {
        tabPresenter.loadTab(MAIN_PAGE_ID);
        floatAdvertiser = new FloatAdvertiser(this, findViewById(android.R.id.content));
        floatAdvertiser.load(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        // Before the tabs arrive nothing can be switched; buildTabs applies the new pendingTab and
        // pendingLink when they do.
        if (!tabs.isEmpty()) {
            switchTab(pendingTab, 0);
            openPendingLink();
        }
    }

    public final void readIntent(Intent intent) {
        pendingTab = intent.getIntExtra("tab", 0);
        pendingLink = intent.getStringExtra("link");
    }

    public final void buildTabs(String config) {
        tabs.clear();
        fragments.clear();
        List<BottomTabData> data = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(config);
            for (int i = 0; i < array.length(); i++) {
                JSONObject tab = array.getJSONObject(i);
                tabs.add(tab);
                fragments.add(null);
                BottomTabData item = new BottomTabData();
                item.setPosition(i);
                item.setText(tab.optString("name"));
                item.setImageType(ImageType.NET);
                // optString with a null fallback leaves an absent icon null rather than an empty
                // string; the logo drawable is set as the local icons.
                item.setNetSelIcon(tab.optString("selIcon", null));
                item.setNetUnSelIcon(tab.optString("unSelIcon", null));
                item.setIcon(R.drawable.logo);
                item.setUnIcon(R.drawable.logo);
                item.setTextType(TextType.TEXT);
                item.setSelTextColor(Color.parseColor("#E60012"));
                item.setUnTextColor(Color.parseColor("#666666"));
                data.add(item);
            }
        } catch (JSONException e) {
            // Malformed config stops here: the bottom bar gets no data and no tab is selected.
            ToastUtil.show("页面配置错误");
            return;
        }
        bottomView.setData(data);
        // A tab asked for by intent before the config loaded is applied now, then any pending link
        // is opened over it.
        switchTab(pendingTab, 0);
        openPendingLink();
    }

    public final void openPendingLink() {
        // pendingLink is cleared before opening so a later buildTabs or onNewIntent doesn't open
        // it again.
        if (!TextUtils.isEmpty(pendingLink)) {
            String link = pendingLink;
            pendingLink = null;
            LinkOpener.open(link, this);
        }
    }

    /**
     * Shows the page of tab index (made on first use) as the page in main; an index out of range
     * shows the first tab.
     * type (a page's own sub-tab) is not used by the main screen.
     */
    public void switchTab(int index, int type) {
        // Example: with 4 tabs, index 7 or -1 becomes 0; an index equal to current is then
        // ignored.
        if (index < 0 || index >= tabs.size()) {
            index = 0;
        }
        if (tabs.isEmpty() || index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old page is hidden, not removed, so its fragment keeps its state for a later show.
        if (current >= 0 && fragments.get(current) != null) {
            transaction.hide(fragments.get(current));
            ((BaseFragment) fragments.get(current)).setInMain(false);
        }
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            JSONObject tab = tabs.get(index);
            // The tab's id, type and config go to PageRouter; its name is passed twice, and the
            // tag "tab" plus index names the fragment in the manager.
            fragment = PageRouter.createFragmentWithArgs(tab.optInt("id"), tab.optInt("type"),
                    tab.optString("config"), index, false, tab.optString("name"), tab.optString("name"));
            fragments.set(index, fragment);
            transaction.add(R.id.main_container, fragment, "tab" + index);
        } else {
            transaction.show(fragment);
        }
        ((BaseFragment) fragment).setInMain(true);
        // Runs the transaction at once, even after state is saved, so the fragment exists before
        // the selection and the ad are updated.
        transaction.commitNowAllowingStateLoss();
        // current is set before setSelect, so if the bar reports the change back, switchTab
        // returns early on the same index.
        current = index;
        bottomView.setSelect(index);
        if (floatAdvertiser != null) {
            // The ad keeps this index and hides itself on tabs it isn't listed for.
            floatAdvertiser.setTab(index);
        }
    }

    public int getCurrentTab() {
        return current;
    }
}
