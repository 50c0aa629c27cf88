package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

    /** A channel page of type 14 is shown under its title and shared by the "id" of its config. */
    @Test
    public void channelPageShowsItsFragmentAndChannelShareLink() {
        Page page = new Page();
        page.setId(3);
        page.setType(14);
        page.setTitle("频道");
        page.setConfig("{\"id\":7}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("data", page);

        PageActivity activity = Robolectric.buildActivity(PageActivity.class, intent).setup().get();

        assertEquals("频道", activity.titleText.getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(activity.shareUrl.endsWith("/pages/index/channel?id=7"));
        assertEquals(View.VISIBLE, activity.shareButton.getVisibility());
    }
}
