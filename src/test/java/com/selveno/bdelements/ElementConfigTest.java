/*
 * Covers how page elements become views: the home tab's banners and picture group, the layout of
 * the video banner on a page opened from the mine menu, and direct conversion of element configs
 * by ElementListenerHolder. The two MyApplication tests start the whole app against StandInServer
 * and follow taps to the intents they start. The last test uses a bare Activity and hand-made
 * elements. The server is started once for the class and again in the home test before
 * MainActivity starts.
 */
package com.selveno.bdelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdelements.view.icons.IconMenuCardView;
import com.selveno.bdelements.view.icons.IconMenuScrollView;

import android.content.Intent;
import android.view.ViewGroup;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.view.banner.BannerUtil;
import com.selveno.bdelements.view.banner.BannerView;
import com.selveno.bdelements.view.picgroup.PicGroupBase;

import java.util.ArrayList;
import java.util.List;

import backend.MineMenu;
import backend.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.navigation.ElementListenerHolder;

@RunWith(RobolectricTestRunner.class)
public class ElementConfigTest {
    /** The app's start reads the stand-in's address, so the server runs before it. */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }


    /**
     * Only the id and config are set, which is all createElementView is given in the last test.
     */
    private static Element element(int id, String config) {
        Element element = new Element();
        element.setElementid(id);
        element.setConfig(config);
        return element;
    }

    /** The home tab shows the server's banners beside the seed's blocks; a banner and a picture of
     * the picture group open their pages. */
    @Test
    @Config(application = MyApplication.class)
    public void homeBannersRenderAndOpenTheirLinks() throws Exception {
        StandInServer.start();
        MainActivity main = Home.start();
        View decor = main.getWindow().getDecorView();
        // BannerUtil.getBanners is null until the banners arrive, so the wait needs both the view
        // and its banner list before counting.
        Home.until(() -> Home.find(decor, BannerView.class) != null
                && BannerUtil.getBanners(Home.find(decor, BannerView.class)) != null);
        assertNotNull(Home.find(decor, "要闻推荐"));
        BannerView banner = Home.find(decor, BannerView.class);
        assertEquals(2, BannerUtil.getBanners(banner).size());

        List<String> opened = new ArrayList<>();
        // Only pager children with click listeners are tapped; getNextStartedActivity removes the
        // intent it returns, so each tap's intent is read on its own.
        for (int i = 0; i < banner.viewPager.getChildCount(); i++) {
            View child = banner.viewPager.getChildAt(i);
            if (child.hasOnClickListeners()) {
                child.performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                opened.add(next.getComponent().getClassName());
                // Banners may open other screens; only a PageActivity target is built, to check
                // its title 要闻.
                if (next.getComponent().getClassName().equals(PageActivity.class.getName())) {
                    PageActivity page = Robolectric.buildActivity(PageActivity.class, next).setup().get();
                    assertEquals("要闻", page.titleText.getText().toString());
                }
            }
        }
        // At least one of the tapped banners must have opened a PageActivity.
        assertTrue(opened.contains(PageActivity.class.getName()));

        // The picture group's first picture opens its channel page.
        PicGroupBase pictures = Home.find(decor, PicGroupBase.class);
        // firstClickable searches depth-first, so this is the first view in child order under the
        // picture group that has a click listener.
        View first = firstClickable(pictures);
        first.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The started intent carries the Page as the parcelable data extra, and its id must be
        // 11102.
        assertEquals(11102L, ((Page) next.getParcelableExtra("data")).getId());
    }

    /** 我的 > 首页专区 > 首页组件: the video banner (element 2) is laid out with its page showing:
     * the cover fills the page and the title, in its container, lies over it. */
    @Test
    @Config(application = MyApplication.class)
    public void videoBannerLaysOutItsPage() throws Exception {
        PageActivity page = Robolectric.buildActivity(PageActivity.class, MineMenu.open("首页组件")).setup().get();
        View title = MineMenu.showing(page, "古城雪景视频");
        // Idling the main looper runs the pending layout pass, so the heights below are measured
        // values rather than zero.
        shadowOf(Looper.getMainLooper()).idle();
        View container = (View) title.getParent();
        View item = (View) container.getParent();
        assertEquals(R.id.title_container, container.getId());
        assertTrue(title.getHeight() > 0);
        // The image must be exactly as tall as its item, while the title only needs a positive
        // height.
        assertEquals(item.getHeight(), item.findViewById(R.id.image).getHeight());
    }

    /**
     * Returns the view itself if it has click listeners, else the first match among its
     * descendants in child order, else null; a clickable parent is returned before any of its
     * children.
     */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageElementsBecomeTheModuleViews() {
        ElementConfig.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElementListenerHolder holder = new ElementListenerHolder();
        // A detached LinearLayout serves as the parent passed to every createElementView call.
        LinearLayout page = new LinearLayout(activity);

        View icons = holder.createElementView(element(4,
                "{\"columnCount\":4,\"lineCount\":1,\"items\":[{\"title\":\"a\",\"link\":\"bdy://search\"}]}"),
                activity, page);
        assertTrue(icons instanceof IconMenuCardView);
        // style 2, the scrolling strip, is element 8
        assertTrue(holder.createElementView(element(8, "{\"items\":[{\"title\":\"a\",\"link\":\"bdy://search\"}]}"),
                activity, page) instanceof IconMenuScrollView);
        // An icon menu without items and a picture group of an unknown layout give no view.
        assertNull(holder.createElementView(element(3, "{\"items\":[]}"), activity, page));
        assertNull(holder.createElementView(element(5, "{\"style\":13,\"items\":[]}"), activity, page));
        // Only created views are kept: of the four calls, the two that returned null add nothing,
        // leaving two.
        assertEquals(2, holder.views.size());
    }
}
