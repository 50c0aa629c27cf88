package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selveno.bdelements.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SynthesisServiceActivityTest {

    /** The hub's pages of type 9 become tabs: the built-in hot-news, face-swap and fiction pages. */
    @Test
    public void builtInPagesBecomeTabs() throws Exception {
        StandInServer server = SignedIn.toServer();
        List<String> expected = new ArrayList<>();
        server.store.find("pages", p -> p.has("pageType") && p.get("pageType").getAsInt() == 9)
                .forEach(p -> expected.add(p.get("title").getAsString()));

        SynthesisServiceActivity activity = Robolectric.buildActivity(SynthesisServiceActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.synth_tab);
        Await.until(() -> tabs.getTabCount() > 0);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.fa_tab_name);
            titles.add(name.getText().toString());
        }
        assertEquals(expected, titles);
    }
}
