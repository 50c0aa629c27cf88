/*
 * Checks that the anchor activity turns the channels it loads into tabs, making each tab's
 * fragment through PageRegistry's article creator. A dynamic proxy replaces the creator and
 * records the method name and the Bundle's channelid for every call. It returns a blank fragment
 * each time, so the order and kind of fragments made can be compared afterwards.
 */
package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdelements.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.navigation.PageRegistry;
import backend.Await;
import backend.SignedIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FictionAnchorActivityTest {

    /** Page -3 lists the anchor channels; a channel of type 4 gets createArticle14, others createArticle5. */
    @Test
    public void channelsOfPageConfigBecomeArticleTabs() throws Exception {
        // Only the server session is set up; SignedIn.as is not called in this test.
        SignedIn.toServer();
        List<String> made = new ArrayList<>();
        // The proxy handles every ArticleCreator method alike, so whichever create method the
        // activity calls is recorded by name; args[0] must be a Bundle or the cast throws.
        PageRegistry.getInstance().setArticleCreator((PageRegistry.ArticleCreator) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{PageRegistry.ArticleCreator.class},
                (proxy, method, args) -> {
                    made.add(method.getName() + ":" + ((Bundle) args[0]).getInt("channelid"));
                    return new BlankFragment();
                }));

        FictionAnchorActivity activity = Robolectric.buildActivity(FictionAnchorActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.fa_tab);
        // Tabs appear only after the channels load asynchronously, so the creator calls are
        // checked only once a tab exists.
        Await.until(() -> tabs.getTabCount() > 0);

        // Exactly two fragments are made: channel 1 through createArticle5, then channel 3 through
        // createArticle14.
        assertEquals(List.of("createArticle5:1", "createArticle14:3"), made);
        // Index 1 is the second tab, which must read 听新闻.
        assertEquals("听新闻", tabs.getTabAt(1).getText().toString());
    }
}
