/*
 * Robolectric tests of SynthesisServiceActivity, the hub whose tabs come from the server's pages.
 * One test, run under MyApplication, pages through three tabs. On the second tab, a template row
 * opens FunServiceDetailActivity, whose face-swap submission must add a faceswaps row; on the
 * third tab, the fiction anchor must start FictionAnchorActivity. The other test compares the tab
 * titles with the store's pageType 9 pages, in store order.
 */
package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.milenix.rongmei.Home;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdelements.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SynthesisServiceActivityTest {
    /** The app's start reads the stand-in's address, so the server runs before it. */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** From the home menu's hub: a face-swap template opens its detail, where a shot becomes my
     * task; the fiction tab opens the fiction anchor page. */
    @Test
    @Config(application = MyApplication.class)
    public void hubTemplateBecomesMyTaskAndFictionTabOpensTheAnchorPage() throws Exception {
        StandInServer server = StandInServer.start();
        // This signs in as user 1 before the home screen starts, so the hub and the face-swap
        // submission run under that account.
        SignedIn.as(server, RuntimeEnvironment.getApplication(), "1");
        Intent hub = Home.open(Home.start(), "智能服务");
        SynthesisServiceActivity activity = Robolectric.buildActivity(SynthesisServiceActivity.class, hub).setup().get();
        ViewPager pager = activity.findViewById(R.id.synth_pager);
        // The count of 3 must be in place before the tab indices 1 and 2 used below exist.
        Home.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        pager.setCurrentItem(1);
        // The face-swap list fills after its own load. The test waits for exactly one row before
        // clicking the first child, so a second template would break this count.
        Home.until(() -> {
            RecyclerView list = activity.findViewById(R.id.fun_service_list);
            return list != null && list.getChildCount() == 1;
        });
        ((RecyclerView) activity.findViewById(R.id.fun_service_list)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        FunServiceDetailActivity detail = Robolectric.buildActivity(FunServiceDetailActivity.class, next).setup().get();
        // The size before submitting lets the new row be read at index before, relying on the
        // table appending in insertion order.
        int before = server.store.table("faceswaps").size();
        detail.submitFaceSwap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Home.until(() -> server.store.table("faceswaps").size() == before + 1);
        // The stored target must be the tapped template's target image, which shows that the
        // detail screen submitted that template.
        assertEquals("https://localhost/img/fs11401-target.png", Store.str(server.store.table("faceswaps").get(before), "target"));

        pager.setCurrentItem(2);
        Home.until(() -> activity.findViewById(R.id.fiction_anchor) != null);
        activity.findViewById(R.id.fiction_anchor).performClick();
        assertEquals(FictionAnchorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The hub's pages of type 9 become tabs: the built-in hot-news, face-swap and fiction pages. */
    @Test
    public void builtInPagesBecomeTabs() throws Exception {
        StandInServer server = SignedIn.toServer();
        List<String> expected = new ArrayList<>();
        // The expected titles are read from the store rather than fixed, so they follow any change
        // to the type-9 pages; p.has skips pages without a pageType field.
        server.store.find("pages", p -> p.has("pageType") && p.get("pageType").getAsInt() == 9)
                .forEach(p -> expected.add(p.get("title").getAsString()));

        SynthesisServiceActivity activity = Robolectric.buildActivity(SynthesisServiceActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.synth_tab);
        // The wait ends at the first tab, so every tab must be present by then for the comparison
        // to hold.
        Await.until(() -> tabs.getTabCount() > 0);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's custom view carries the page title in fa_tab_name.
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.fa_tab_name);
            titles.add(name.getText().toString());
        }
        assertEquals(expected, titles);
    }
}
