/*
 * Shows a titled list of recommended media, either from a fixed list of media ids (type 1) or from
 * regions (any other type), configured by the JSON config of an Element. The constructor parses
 * that config into fields. setupViews then builds the title bar and a RecyclerView backed by
 * CommendAdapter. Later, loadData fills the adapter from data already cached on the element, or
 * else fetches it through MediaApi on an io thread and delivers it on the main thread. A fetch
 * with data stores the list on the element and stamps lastRefreshTime, and an empty or failed
 * result hides the whole view. StampedItem events flip the subscribe flag of matching cached
 * Media.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.MediaGroupActivity;
import com.selveno.bdarticles.adapter.CommendAdapter;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.entity.RegionByIdParam;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdconnector.entity.Result;
import com.google.gson.reflect.TypeToken;

import app.service.MediaApi;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.crypto.GsonHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.LiveViewEvents;

import app.model3.StampedItem;

import app.net.RetrofitFactory;

import app.net.BaseObserver;

public class MediaAreaCommendView extends FrameLayout implements LiveViewEvents.ViewEventListener {

    public final Context context;

    public final Element element;

    public String title;

    /**
     * Only the value 1 is tested: 1 reads the "media" key, shows the "more" link and fetches by
     * media ids, while every other value takes the region paths.
     */
    public int type = 0;

    public CommendAdapter adapter;

    public boolean showTitle;

    /**
     * A value of 1 makes the list horizontal; any other value keeps it vertical. It is also passed
     * to CommendAdapter.
     */
    public int style;

    /**
     * Raw list of id strings parsed from the config; it stays null when the key for this type is
     * missing, and is then sent to the request as null.
     */
    public List ids = null;

    /**
     * Zero shows the text title; any other value shows the icon image instead.
     */
    public int titleStyle = 0;

    //刷新时间
    public long lastRefreshTime = 0;

    /**
     * Used as the image title only when titleStyle is not zero.
     */
    public String icon;

    /**
     * Read from the config key "type" and passed to MediaGroupActivity as the "groupId" extra.
     */
    public String groupId;

    /**
     * @param type  1,默认媒体  2,区域媒体
     */
    public MediaAreaCommendView(Context context, int type, Element ele) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_media_area_commend_view, this);
        this.type = type;
        this.title = ele.getTitle();
        this.element = ele;
        // getInt on "show_title" and "style" throws when a key is missing, which skips every later
        // key; the fields then keep their defaults (showTitle false, style 0), so the title is
        // hidden and the list is vertical.
        try {
            JSONObject config = new JSONObject(element.getConfig());
            showTitle = config.getInt("show_title") == 1;
            style = config.getInt("style");
            if (type == 1 && config.has("media")) {
                // The value's string form is parsed by Gson as a list of strings.
                ids = GsonHolder.getInstance().getGson().fromJson(config.getString("media"),
                        new TypeToken<List<String>>() {
                        }.getType());
            }
            if (type == 2 && config.has("region")) {
                ids = GsonHolder.getInstance().getGson().fromJson(config.getString("region"),
                        new TypeToken<List<String>>() {
                        }.getType());
            }
            if (config.has("titlestyle")) {
                titleStyle = config.getInt("titlestyle");
            }
            // A title in the config overrides the element's own title.
            if (config.has("title")) {
                title = config.getString("title");
            }
            if (config.has("icon")) {
                icon = config.getString("icon");
            }
            if (config.has("type")) {
                groupId = config.getString("type");
            }
        } catch (JSONException e) {
            // A parse error is only logged; the view is still built from whatever was read before
            // the failure.
            e.printStackTrace();
        }

        // Must run after parsing, because it reads showTitle, titleStyle, icon, type and style.
        setupViews();

    }

    /**
     * Configures the title bar and list once; the adapter it creates is the one that loadData and
     * the fetch callbacks fill later.
     */
    public final void setupViews() {
        ElementCommonTitle title_view = findViewById(R.id.title_container);
        if (showTitle) {
            title_view.setVisibility(VISIBLE);
            if (titleStyle == 0) {
                title_view.setTitle(title);
            } else {
                title_view.setImageTitle(icon);
            }
            // Only type 1 gets a "more" link, which opens the media group.
            if (type == 1) {
                title_view.setMoreVisible(true);
                title_view.setMoreClick((v -> openGroup(v)));
            } else {
                title_view.setMoreVisible(false);
            }
        } else {
            title_view.setVisibility(GONE);
        }
        RecyclerView list = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        LinearLayout.LayoutParams params;

        // Horizontal lists wrap their width and fill their height; vertical lists fill the width
        // and wrap their height.
        if (style == 1) {
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // The last argument is true only for type 1.
        adapter = new CommendAdapter(context, style, type == 1 ? true : false);
        list.setLayoutParams(params);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);


    }

    public final void openGroup(View v) {
        Intent intent = new Intent(context, MediaGroupActivity.class);
        intent.putExtra("groupId", groupId);
        // NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the element id; onViewEvent compares it with 10.
     */
    public int getElementType() {
        return element.getElementid();
    }


    public void loadData() {
        // Cached non-empty data on the element wins, so no request is made; null or empty data
        // triggers a fetch.
        if (element.getData() != null && element.getData().size() > 0) {
            adapter.setData((List) element.getData());
            return;
        }
        if (type == 1) {
            fetchMediaData();
        } else {
            fetchRegionData();
        }
    }

    /**
     * Wraps the ids in a RegionByIdParam, whereas fetchMediaData sends the id list directly.
     */
    public final void fetchRegionData() {
        RegionByIdParam param = new RegionByIdParam();
        param.setIds(ids);
        RetrofitFactory.get(context).getRetrofit().create(MediaApi.class)
                .getRegionAllMedia(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result) o);
                    }

                    // Success needs code 200 and a non-empty list. The list is stored on the
                    // element so a later loadData reuses it, and the stamp lets updateSubscribe
                    // ignore older events. Any other result hides this view, and no retry happens.
                    public void handleResult(Result result) {
                        if (result.getCode() == 200 && result.getData() != null && ((List) result.getData()).size() > 0) {
                            lastRefreshTime = System.currentTimeMillis();
                            element.setData((List) result.getData());
                            adapter.setData((List) result.getData());
                        } else {
                            MediaAreaCommendView.this.setVisibility(GONE);
                        }
                    }
                });
    }

    /**
     * Same result handling as fetchRegionData, but queried by the media id list.
     */
    public final void fetchMediaData() {
        RetrofitFactory.get(context).getRetrofit().create(MediaApi.class)
                .getMediasByIds(ids).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200 && result.getData() != null && ((List) result.getData()).size() > 0) {
                            lastRefreshTime = System.currentTimeMillis();
                            element.setData((List) result.getData());
                            adapter.setData((List) result.getData());
                        } else {
                            MediaAreaCommendView.this.setVisibility(GONE);
                        }
                    }
                });
    }

    //订阅状态改变
    public void updateSubscribe(String id, long time) {
        // Skips events stamped before the last refresh, since freshly loaded data already reflects
        // them; for example, with lastRefreshTime 5000 an event at 4000 is ignored. Also skips
        // when nothing is cached.
        if (lastRefreshTime > time || element.getData() == null) {
            return;
        }
        for (Object o : element.getData()) {
            if (o instanceof Media) {
                Media m = (Media) o;
                if (m.getId().equals(id)) {
                    // For the values 0 and 1 this toggles: 1 - 1 = 0 and 1 - 0 = 1.
                    m.setSubscribe(1 - m.getSubscribe());
                }
            }
        }
        // Redraws the whole list even when no item matched the id.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewEvent(Object event, View sender) {
        // Updates the sender view, not this one, and only when it is a MediaAreaCommendView whose
        // element id is 10.
        if (event instanceof StampedItem && sender instanceof MediaAreaCommendView) {
            MediaAreaCommendView target = (MediaAreaCommendView) sender;
            if (target.getElementType() == 10) {
                StampedItem si = (StampedItem) event;
                target.updateSubscribe(si.getId(), si.getTimestamp());
            }
        }
    }

    /**
     * Only stores the list on the element; the adapter shows it once loadData runs.
     */
    public void setData(List<Media> data) {
        element.setData(data);
    }
}
