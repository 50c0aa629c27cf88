package com.selveno.bdconference.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdconference.adapter.ConferenceListAdapter;
import com.selveno.bdconference.entity.ConferenceItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ConferenceListActivityTest {

    @Test
    public void listsTheUsersConferencesNewestFirst() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
        ConferenceListActivity list = Robolectric.buildActivity(ConferenceListActivity.class).setup().get();
        // the first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ConferenceListAdapter adapter = (ConferenceListAdapter) ((RecyclerView) list.findViewById(com.selveno.bdconference.R.id.conference_list)).getAdapter();
        Await.until(() -> adapter.getItemCount() >= 2);
        List<String> names = new ArrayList<>();
        for (Object item : adapter.items) {
            names.add(((ConferenceItem) item).getName());
        }
        // user 3 is not among 新闻选题会's participants
        assertFalse(names.contains("新闻选题会"));
        assertTrue(names.indexOf("技术培训") >= 0 && names.indexOf("技术培训") < names.indexOf("季度工作会议"));
    }
}
