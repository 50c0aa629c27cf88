package grid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdbase.entity.Element;
import com.selveno.grid.adapter.SmartContentCommendAdapter;
import com.selveno.grid.entity.SmartArt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.navigation.LiveViewEvents;
import backend.Await;
import backend.SignedIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GridManagerTest {

    @Test
    public void smartContentBlockShowsTheActivitiesOfItsCategoryNewestFirst() throws Exception {
        SignedIn.toServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Element element = new Element();
        element.setElementid(28);
        element.setTitle("党建活动");
        element.setConfig("{\"data_source\":1,\"activity_category\":1,\"show_title\":1}");
        View block = LiveViewEvents.getInstance().getGridCreator().createGrid(element, activity, null);
        Await.until(() -> block.getVisibility() == View.VISIBLE);
        SmartContentCommendAdapter adapter = (SmartContentCommendAdapter) ((RecyclerView) block.findViewById(com.selveno.grid.R.id.list)).getAdapter();
        assertEquals(2, adapter.items.size());
        assertEquals("社区党员志愿服务", ((SmartArt) adapter.items.get(0)).getTitle());
    }
}
