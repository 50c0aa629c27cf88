package grid;

import static com.selveno.bdviews.list.Rows.boundRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.FromMain;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdelements.activity.NewLinkFullActivity;
import com.selveno.grid.service.LocationService;
import com.selveno.bdbase.entity.Element;
import com.selveno.grid.adapter.SmartContentCommendAdapter;
import com.selveno.grid.entity.SmartArt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callback.LinkOpener;
import app.model3.LocationState;
import app.navigation.LiveViewEvents;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GridManagerTest {

    /** Builds the 党建活动 smart content block with the given config and waits for it to show. */
    private static SmartContentCommendAdapter showPartyActivities(String config) throws Exception {
        SignedIn.toServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Element element = new Element();
        element.setElementid(28);
        element.setTitle("党建活动");
        element.setConfig(config);
        View block = LiveViewEvents.getInstance().getGridCreator().createGrid(element, activity, null);
        Await.until(() -> block.getVisibility() == View.VISIBLE);
        SmartContentCommendAdapter adapter = (SmartContentCommendAdapter) ((RecyclerView) block.findViewById(com.selveno.grid.R.id.list)).getAdapter();
        return adapter;
    }

    @Test
    public void smartContentBlockShowsTheActivitiesOfItsCategoryNewestFirst() throws Exception {
        SmartContentCommendAdapter adapter = showPartyActivities("{\"data_source\":1,\"activity_category\":1,\"show_title\":1}");
        assertEquals(2, adapter.items.size());
        assertEquals("社区党员志愿服务", ((SmartArt) adapter.items.get(0)).getTitle());
    }

    /** A block's configured count is how many activities it asks for. */
    @Test
    public void smartContentBlockShowsAsManyAsItsCountSays() throws Exception {
        SmartContentCommendAdapter adapter = showPartyActivities("{\"data_source\":1,\"activity_category\":1,\"show_title\":1,\"count\":1}");
        assertEquals(1, adapter.items.size());
        assertEquals("社区党员志愿服务", ((SmartArt) adapter.items.get(0)).getTitle());
    }

    /** A row that showed an activity's picture, reused for an activity without one, shows the loading picture instead. */
    @Test
    public void reusedRowShowsNoPictureOfTheActivityBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SmartArt pictured = new SmartArt();
        pictured.setPhoto("https://localhost/files/a.png");
        SmartContentCommendAdapter adapter = new SmartContentCommendAdapter(activity, new ArrayList<>(Arrays.asList(pictured, new SmartArt())), 1);

        SmartContentCommendAdapter.SmartContentViewHolder row = (SmartContentCommendAdapter.SmartContentViewHolder) boundRow(adapter, list);
        row.imageView.setImageDrawable(new ColorDrawable(Color.RED));
        adapter.onBindViewHolder(row, 1);
        assertEquals(com.selveno.bdbase.R.mipmap.pic_loading, shadowOf(row.imageView.getDrawable()).getCreatedFromResId());
    }

    /** A grid web page (opened from the main screen) runs the patrol through the app's JS bridge: the location service is bound for its window and scope, a point reaches the server, the role comes back to the page. */
    @Test
    public void gridWebPageRunsThePatrolThroughTheJsBridge() throws Exception {
        StandInServer server = SignedIn.toServer();
        Application app = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, app, "1");
        MainActivity main = FromMain.start(2);
        LinkOpener.open("https://grid.example/patrol.html", main);
        NewLinkFullActivity page = FromMain.next(main, NewLinkFullActivity.class);

        page.jsBridge.startPatrol(1000L, 2000L, "g1");
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), bound.getComponent().getClassName());
        assertEquals("g1", bound.getStringExtra("scope"));
        assertEquals(2000L, bound.getLongExtra("end", 0));

        page.jsBridge.savePatrolLocation(1704067200000L, 41.8, 123.43, "g1", 3, "东湖社区");
        Await.until(() -> server.store.find("patrolPoints", p -> "1".equals(Store.str(p, "userId"))).size() == 1);

        page.jsBridge.getPatrolRole("roleBack");
        Await.until(() -> "javascript:roleBack(1)".equals(shadowOf(page.webView).getLastEvaluatedJavascript()));
    }

    /** Cached patrol points go up in batches of 20; every batch the server takes leaves the cache,
     * so no point is sent twice. */
    @Test
    public void cachedPatrolPointsLeaveTheCacheBatchByBatch() throws Exception {
        StandInServer server = SignedIn.toServer();
        Application app = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, app, "2");
        for (int i = 0; i < 25; i++) {
            com.selveno.grid.entity.LocationParam2 point = new com.selveno.grid.entity.LocationParam2();
            point.setTimestamps(1704067200000L + i * 1000L);
            point.setLat(41.8);
            point.setLon(123.43);
            point.setScope("g1");
            point.setStatus(1);
            point.setAddress("东湖社区");
            cache.LocationCache.add(app, point);
        }
        new app.grid.request.LocationReporter(app).uploadCachedLocations();
        Await.until(() -> server.store.find("patrolPoints", p -> "2".equals(Store.str(p, "userId"))).size() == 25);
        Await.until(() -> cache.LocationCache.getCount(app) == 0);
    }

    /** Keeps the patrol location states the app announces on its event bus. */
    public static class LocationStates {
        public final List<LocationState> posted = new ArrayList<>();

        @Subscribe
        public void onLocationState(LocationState state) {
            posted.add(state);
        }
    }

    /** A patrol's stop point sent with nothing left in the cache is announced as a stop that succeeded. */
    @Test
    public void stopPointSentWithAnEmptyCacheIsAnnouncedAsSucceeded() throws Exception {
        StandInServer server = SignedIn.toServer();
        Application app = ApplicationProvider.getApplicationContext();
        // user 3: the server keeps its points across tests, and the other patrol tests count users 1 and 2's
        SignedIn.as(server, app, "3");
        LocationStates announced = new LocationStates();
        EventBus.getDefault().register(announced);
        try {
            new app.grid.request.LocationReporter(app).saveLocation(1704067200000L, 41.8, 123.43, "g1", 3, "东湖社区");
            Await.until(() -> !announced.posted.isEmpty());
        } finally {
            EventBus.getDefault().unregister(announced);
        }
        assertTrue(announced.posted.get(0).isStop());
        assertTrue(announced.posted.get(0).isSuccess());
    }
}
