package com.selveno.bdelements.activity;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdelements.entity.Page;

import org.robolectric.Robolectric;

/** Opens a page screen on a page of the given id, type, title and config, as a menu tap does. */
public class PageHost {

    public static PageActivity open(int id, int type, String title, String config) {
        Page page = new Page();
        page.setId(id);
        page.setType(type);
        page.setTitle(title);
        page.setConfig(config);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PageActivity.class).putExtra("data", page);
        return Robolectric.buildActivity(PageActivity.class, intent).setup().get();
    }
}
