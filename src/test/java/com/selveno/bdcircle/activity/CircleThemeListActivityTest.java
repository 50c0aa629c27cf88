package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.fragment.CircleListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CircleThemeListActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void circlePostListShowsTheCirclesPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleThemeListActivity.class)
                .putExtra("id", "c1").putExtra("listType", 0).putExtra("title", "摄影圈");
        CircleThemeListActivity activity = Robolectric.buildActivity(CircleThemeListActivity.class, intent).setup().get();
        CircleListFragment fragment = (CircleListFragment) activity.getSupportFragmentManager().findFragmentById(com.selveno.bdcircle.R.id.list_container);
        Await.until(() -> fragment.adapter != null && fragment.adapter.getList().size() == 2);
        assertEquals("湖边的晚霞", ((CircleTheme) fragment.adapter.getList().get(0)).getContent());
        assertEquals(1, fragment.adapter.getVideoList().size());
    }
}
