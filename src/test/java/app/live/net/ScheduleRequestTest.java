/*
 * Runs ScheduleRequest inside a Robolectric activity against StandInServer, which is started once
 * for the class. The callback collects the items from onSuccess, and the test polls until two have
 * arrived. The checks show the items follow the requested id order "s2", "s1" and carry fields
 * from their live records.
 */
package app.live.net;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdlive.entity.ScheduleItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callback.DataCallback;
import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ScheduleRequestTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void matchesComeInTheOrderOfTheIdsWithTheirLive() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<ScheduleItem> got = new ArrayList<>();
        new ScheduleRequest(activity, activity, new DataCallback() {
            @Override
            public void onSuccess(List list) {
                got.addAll(list);
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }).requestSchedule(Arrays.asList("s2", "s1"));
        // The callback fires asynchronously, so the test polls until both items have been
        // delivered before reading them.
        Await.until(() -> got.size() == 2);
        // got.get(0) must be the match for "s2", the first id requested, so the result follows the
        // argument order rather than the order of the ids' names.
        assertEquals("长春队", got.get(0).getHomeTeam());
        assertEquals("a3", got.get(1).getNwActivityId());
        assertEquals(Integer.valueOf(2), got.get(1).getHomeScore());
    }
}
