/*
 * Builds the live module's page element views from each element's JSON config. Every create method
 * first parses the config, checks the keys it needs, and returns null when parsing throws or a
 * required key is missing. Only a config that passes these checks leads to a view being built and
 * handed its data. All parsing goes through the one Gson instance from GsonHolder, so any adapters
 * set on it apply here too.
 */
package com.selveno.bdlive;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdlive.entity.LiveGroup;
import com.selveno.bdlive.view.ActivityLiveView;
import com.selveno.bdlive.view.DoubleLineProgramView;
import com.selveno.bdlive.view.LiveBroadcastCoverView;
import com.selveno.bdlive.view.LiveNewsView;
import com.selveno.bdlive.view.LiveSquareView;
import com.selveno.bdlive.view.LiveTvView;
import com.selveno.bdlive.view.SingleLineProgramView;

import java.util.List;

import app.crypto.GsonHolder;
import app.navigation.LiveViewEvents;

/**
 * The live module's page elements, each built from its element's JSON config (the element title
 * is the view title): a live activity {id, title, cover}; a TV channel (a Domain); a channel group
 * (a LiveGroup); programme lists {id: banner ids, autoplay or more}; channel covers {programs: [Domain]};
 * channel news {channel_id, channel_name, size} across the screen width. An unusable config gives
 * no view.
 */
public class LiveElementCreator implements LiveViewEvents.LiveViewCreator {

    /**
     * A malformed config makes Gson throw a RuntimeException, which is turned into null so callers
     * need only one null check; Gson also returns null for a null string.
     */
    private static JsonObject config(Element element) {
        try {
            return gson().fromJson(element.getConfig(), JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Gson gson() {
        return GsonHolder.getInstance().getGson();
    }

    /**
     * Gives null both for a missing key and for an explicit JSON null; a number or boolean comes
     * back as its text, e.g. {"id": 12} gives "12".
     */
    private static String text(JsonObject config, String key) {
        return config.has(key) && !config.get(key).isJsonNull() ? config.get(key).getAsString() : null;
    }

    /**
     * The card opens the live pages for a result through its activity and gets the OK result back.
     */
    @Override
    public View createActivityLiveView(Element element, Activity activity) {
        JsonObject config = config(element);
        // The id is the only key required here; title and cover may be null.
        if (config == null || text(config, "id") == null) {
            return null;
        }
        ActivityLiveView view = new ActivityLiveView(activity);
        // With any other kind of activity, no listener is set, so the card has no way to launch
        // pages for a result.
        if (activity instanceof BaseActivity) {
            view.setListener((intent, requestCode) -> ((BaseActivity) activity).launchActivity(intent, result -> {
                // Cancelled or failed results are dropped, so onResult only sees RESULT_OK data.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    view.onResult(requestCode, result.getData());
                }
            }));
        }
        view.setup(text(config, "id"), text(config, "title"), text(config, "cover"));
        return view;
    }

    @Override
    public View createLiveTvView(Element element, Activity activity) {
        Domain domain;
        try {
            // A null config is checked first so that fromJson is not relied on for it.
            domain = element.getConfig() == null ? null : gson().fromJson(element.getConfig(), Domain.class);
        } catch (RuntimeException e) {
            return null;
        }
        // A Domain without an id counts as unusable and gives no view.
        if (domain == null || domain.getId() == null) {
            return null;
        }
        LiveTvView view = new LiveTvView(activity);
        view.playDomain(domain, false);
        return view;
    }

    @Override
    public View createLiveSquareView(Element element, Activity activity) {
        LiveGroup group;
        try {
            group = element.getConfig() == null ? null : gson().fromJson(element.getConfig(), LiveGroup.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (group == null || group.getId() == null) {
            return null;
        }
        LiveSquareView view = new LiveSquareView(activity);
        view.loadSquare(group);
        return view;
    }

    @Override
    public View createDoubleLineProgramView(Element element, Activity activity) {
        JsonObject config = config(element);
        if (config == null || text(config, "id") == null) {
            return null;
        }
        DoubleLineProgramView view = new DoubleLineProgramView(activity);
        // Autoplay is on only when the value reads "true"; that covers both the JSON boolean true
        // and the string "true", and a missing key means off.
        view.loadProgram(text(config, "id"), "true".equals(text(config, "autoplay")), element.getTitle());
        return view;
    }

    @Override
    public View createSingleLineProgramView(Element element, Activity activity) {
        JsonObject config = config(element);
        if (config == null || text(config, "id") == null) {
            return null;
        }
        SingleLineProgramView view = new SingleLineProgramView(activity);
        view.loadPrograms(text(config, "id"), "true".equals(text(config, "more")), element.getTitle());
        return view;
    }

    @Override
    public View createLiveCoverView(Element element, Activity activity) {
        JsonObject config = config(element);
        // Only the presence of programs is required; the list itself is parsed below.
        if (config == null || !config.has("programs")) {
            return null;
        }
        List<Domain> domains;
        try {
            // The TypeToken keeps the element type, so the entries arrive as Domain objects rather
            // than generic maps.
            domains = gson().fromJson(config.get("programs"), new TypeToken<List<Domain>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
        LiveBroadcastCoverView view = new LiveBroadcastCoverView(activity);
        view.setData(domains);
        return view;
    }

    @Override
    public View createLiveNewsView(Element element, Activity activity) {
        JsonObject config = config(element);
        // channel_id and size are both required because they are read as ints below; channel_name
        // may be missing and passes as null.
        if (config == null || text(config, "channel_id") == null || text(config, "size") == null) {
            return null;
        }
        LiveNewsView view = new LiveNewsView(activity);
        // getAsInt also accepts numeric strings, e.g. "20" gives 20; the screen width in pixels is
        // passed so the view can size itself across the whole width.
        view.setChannel(config.get("channel_id").getAsInt(), text(config, "channel_name"),
                config.get("size").getAsInt(), activity.getResources().getDisplayMetrics().widthPixels);
        return view;
    }
}
