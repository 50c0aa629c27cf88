/*
 * Checks the conference list and the participant picker. Signed in as user 3, the list must leave
 * out a conference user 3 does not take part in and put 技术培训 before 季度工作会议. Signed in as user 1
 * and going through 我的 → 会议 → 新建, opening the one top department must list its two sub-departments
 * before its staff member.
 */
package com.selveno.bdconference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.FromMain;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdconference.entity.ConferenceMemberSelectItem;
import com.selveno.bdconference.view.ConferenceMultiView;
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
        // The signed-in user decides which conferences the list may show.
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
        ConferenceListActivity list = Robolectric.buildActivity(ConferenceListActivity.class).setup().get();
        // the first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The adapter is taken from the list view itself, so the test reads exactly what is
        // displayed.
        ConferenceListAdapter adapter = (ConferenceListAdapter) ((RecyclerView) list.findViewById(com.selveno.bdconference.R.id.conference_list)).getAdapter();
        // At least two conferences must arrive before their order can be compared.
        Await.until(() -> adapter.getItemCount() >= 2);
        List<String> names = new ArrayList<>();
        // The adapter's items are untyped and are cast to ConferenceItem one by one.
        for (Object item : adapter.items) {
            names.add(((ConferenceItem) item).getName());
        }
        // user 3 is not among 新闻选题会's participants
        assertFalse(names.contains("新闻选题会"));
        // Both names must be present, and the first must come before the second.
        assertTrue(names.indexOf("技术培训") >= 0 && names.indexOf("技术培训") < names.indexOf("季度工作会议"));
    }

    /** 我的 → 会议 → 新建: opening a department among the participants lists its sub-departments above its staff. */
    @Test
    public void aDepartmentOpenedWhilePickingParticipantsListsItsSubDepartmentsAndStaff() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "1");
        // Taps the 会议 entry on main tab 2 and expects the conference list screen.
        ConferenceListActivity list = FromMain.tap(2, "会议", ConferenceListActivity.class);
        list.findViewById(com.selveno.bdconference.R.id.new_conference).performClick();
        // The create screen is built from the intent the new-conference button started.
        ConferenceCreateActivity create = Robolectric.buildActivity(ConferenceCreateActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ConferenceMultiView multi = create.findViewById(com.selveno.bdconference.R.id.multi_view);
        // The picker first shows exactly one top-level department.
        Await.until(() -> multi.topOrgAdapter.items.size() == 1);
        // The callback is called directly with that department, as a tap on its row would do.
        multi.topOrgAdapter.callback.onOrgClick(multi.topOrgAdapter.items.get(0));
        // Three entries appear once the department's contents have loaded.
        Await.until(() -> multi.memListAdapter.items.size() == 3);
        List<String> names = new ArrayList<>();
        for (ConferenceMemberSelectItem item : multi.memListAdapter.items) {
            names.add(item.getName());
        }
        // The two sub-departments come first and the staff member last, in this exact order.
        assertEquals(List.of("新闻部", "技术部", "张编辑"), names);
    }
}
