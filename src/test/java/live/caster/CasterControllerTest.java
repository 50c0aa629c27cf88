package live.caster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.Home;
import com.selveno.bdfiles.entity.FileItem;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdlivepush.caster.views.ComponentPicAddView;
import com.selveno.bdlivepush.caster.views.ComponentSelectView;
import com.selveno.bdlivepush.caster.views.SelectFromAlbumView;
import com.selveno.bdregion.entity.Anchor;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.activity.LivePushActivity;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.callback.LiveEventManager;
import app.region.AnchorPrefs;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CasterControllerTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A signed-in caster anchor's push screen, opened as the live event's end opens it. */
    private static LivePushActivity openCasterPush() throws Exception {
        StandInServer server = StandInServer.start();
        Context app = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, app, "3");
        Anchor anchor = new Anchor();
        anchor.setAnchor(true);
        anchor.setId("a1");
        anchor.setCaster(true);
        anchor.setCasterId("c11");
        AnchorPrefs.saveAnchor(app, anchor);

        MainActivity main = Home.start();
        LiveEventManager.getInstance().getLiveCallback().onEventEnd(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        LivePushActivity push = Robolectric.buildActivity(LivePushActivity.class, next).setup().get();
        return push;
    }

    /** A caster anchor's push screen places a picture from the media library as a component,
     * edits it again (fetched by its upload id) and pushes the components. */
    @Test
    public void casterAnchorPlacesALibraryPictureAndPushesIt() throws Exception {
        LivePushActivity push = openCasterPush();

        push.findViewById(R.id.caster_pic).performClick();
        ComponentPicAddView dialog = (ComponentPicAddView) ShadowDialog.getLatestDialog();
        ComponentSelectView online = dialog.onlineView;
        online.showAlbumDialog(SelectFromAlbumView.SourceType.ONLINE);
        SelectFromAlbumView album = online.albumDialog;
        Home.until(() -> album.items.size() == 1);
        album.selectedIndex = 0;
        album.findViewById(com.selveno.bdlivepush.R.id.select_complete).performClick();
        // the picked file's tile comes before the add tile; tapping it selects it
        online.listener.onItemSelected((FileItem) online.items.get(0));
        dialog.findViewById(com.selveno.bdlivepush.R.id.caster_pic_confirm).performClick();
        assertEquals(1, push.components.size());
        assertEquals("11301", push.components.get(0).getMyUploadId());

        push.componentsView.performClick();
        ComponentPicAddView edit = (ComponentPicAddView) ShadowDialog.getLatestDialog();
        Home.until(() -> edit.selectedFile != null);
        assertEquals("11301", edit.selectedFile.getId());

        push.pushView.performClick();
        assertEquals("停止推流", push.pushView.getText().toString());
    }

    /** A push-up on the media library's list ends its loading once the page comes, so the list
     * can be pulled again. */
    @Test
    public void libraryLoadMoreEnds() throws Exception {
        ComponentSelectView online = openOnlineLibrary();
        SelectFromAlbumView album = online.albumDialog;
        Home.until(() -> album.items.size() == 1);
        album.refreshLayout.autoLoadMore();
        Home.until(() -> album.refreshLayout.getState() == RefreshState.Loading);
        Home.until(() -> album.refreshLayout.getState() == RefreshState.None);
    }

    /** The media library's grid shares the screen width among its 4 columns, so its cells get a
     * positive height. */
    @Test
    public void libraryCellsHaveAPositiveSize() throws Exception {
        ComponentSelectView online = openOnlineLibrary();
        assertTrue(online.albumDialog.itemSize > 0);
    }

    /** Opens the caster, its picture component dialog and that dialog's online media library. */
    private static ComponentSelectView openOnlineLibrary() throws Exception {
        LivePushActivity push = openCasterPush();
        push.findViewById(R.id.caster_pic).performClick();
        ComponentSelectView online = ((ComponentPicAddView) ShadowDialog.getLatestDialog()).onlineView;
        online.showAlbumDialog(SelectFromAlbumView.SourceType.ONLINE);
        return online;
    }
}
