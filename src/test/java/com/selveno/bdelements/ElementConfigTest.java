package com.selveno.bdelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdelements.view.icons.IconMenuCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.navigation.ElementListenerHolder;

@RunWith(RobolectricTestRunner.class)
public class ElementConfigTest {

    private static Element element(int id, String config) {
        Element element = new Element();
        element.setElementid(id);
        element.setConfig(config);
        return element;
    }

    @Test
    public void pageElementsBecomeTheModuleViews() {
        ElementConfig.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElementListenerHolder holder = new ElementListenerHolder();
        LinearLayout page = new LinearLayout(activity);

        View icons = holder.createElementView(element(4,
                "{\"columnCount\":4,\"lineCount\":1,\"items\":[{\"title\":\"a\",\"link\":\"bdy://search\"}]}"),
                activity, page);
        assertTrue(icons instanceof IconMenuCardView);
        // An icon menu without items and a picture group of an unknown layout give no view.
        assertNull(holder.createElementView(element(3, "{\"items\":[]}"), activity, page));
        assertNull(holder.createElementView(element(5, "{\"style\":13,\"items\":[]}"), activity, page));
        assertEquals(1, holder.views.size());
    }
}
