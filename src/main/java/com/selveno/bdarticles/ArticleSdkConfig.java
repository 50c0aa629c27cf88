/*
 * Holds the article module's display settings in one lazily created shared instance, and init
 * plugs the module into app-wide registries. It registers view creators for page elements,
 * fragment creators for numbered page types and navigation callbacks that start the module's
 * activities. Each view creator parses its element's JSON config and returns null when a required
 * value is missing, out of range or unparsable; otherwise it builds and fills a view, and some
 * creators also start its loading. init also requests channel configs and keeps them in
 * channelList when the loader reports them. The remaining fields are plain settings behind getters
 * and setters.
 */
package com.selveno.bdarticles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.callback.ArticleNavigator;
import app.crypto.GsonHolder;
import app.navigation.LiveViewEvents;
import app.navigation.PageRegistry;
import screen.ScreenUtil;

import com.selveno.bdarticles.activity.ArticleListActivity;
import com.selveno.bdarticles.activity.ChannelActivity;
import com.selveno.bdarticles.activity.DigitalVideoActivity;
import com.selveno.bdarticles.activity.HangActivity;
import com.selveno.bdarticles.activity.NewsDateActivity;
import com.selveno.bdarticles.activity.TimeLinePageActivity;
import com.selveno.bdarticles.activity.VideoPlayListActivity;
import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdarticles.entity.IndustryItem;
import com.selveno.bdarticles.entity.ScrollNotice;
import com.selveno.bdarticles.fragment.AlbumFragment;
import com.selveno.bdarticles.fragment.AnchorShowFragment;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdarticles.fragment.ArticleSearchFragment;
import com.selveno.bdarticles.fragment.AudioFragment;
import com.selveno.bdarticles.fragment.ChannelListFragment;
import com.selveno.bdarticles.fragment.ChannelOrderFragment;
import com.selveno.bdarticles.fragment.CityFragment;
import com.selveno.bdarticles.fragment.DIYPageFragment;
import com.selveno.bdarticles.fragment.DIYSingleFragment;
import com.selveno.bdarticles.fragment.DTIYNoChannelFragment;
import com.selveno.bdarticles.fragment.DigitalLnFragment;
import com.selveno.bdarticles.fragment.FestivalFragment;
import com.selveno.bdarticles.fragment.MediaAllFragment;
import com.selveno.bdarticles.fragment.MediaListFragment;
import com.selveno.bdarticles.fragment.ProgramFragment;
import com.selveno.bdarticles.fragment.ShortPlayFragment;
import com.selveno.bdarticles.fragment.ShortVideoFragment;
import com.selveno.bdarticles.fragment.ShortVideoTypeFragment;
import com.selveno.bdarticles.fragment.SubjectFragment;
import com.selveno.bdarticles.fragment.TimeLineFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdarticles.view.AudioChannelView;
import com.selveno.bdarticles.view.ChannelCommendView;
import com.selveno.bdarticles.view.ChannelPlayerView;
import com.selveno.bdarticles.view.HorizontalVideoView;
import com.selveno.bdarticles.view.IndustryView;
import com.selveno.bdarticles.view.ListCommendView2;
import com.selveno.bdarticles.view.MediaAreaCommendView;
import com.selveno.bdarticles.view.NewsDateView;
import com.selveno.bdarticles.view.ScrolNoticeView;
import com.selveno.bdarticles.view.ScrollCommendView;
import com.selveno.bdarticles.view.SquareCommendView;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleSdkConfig {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-constructed object.
     */
    public static volatile ArticleSdkConfig instance;
    public int articleDetailTopType = 0;//文章详情头LOGO类型
    public Bitmap articleDetailTopBitmap;//文章界面头部背景图
    public boolean hideTop = false;//是否隐藏文章详情头部logo栏
    public int artTopBarColor = 0;//自定义文章详情上topBar颜色
    public boolean showReadUsers = false;//文章详情是否展示阅读用户
    public Bitmap articleCommentIcon;//评论图标
    public Bitmap articleCommentNoComment;//还没有评论图片
    public boolean articleVoice = false;//文章是否语音
    public Uri digitalVideoUri;
    public Bitmap shareDefaultBitmap;
    /**
     * needPic is the only boolean setting that starts true; every other boolean flag here starts
     * false.
     */
    public boolean needPic = true;
    /**
     * Raw list set only by the loader callback in init; it stays null until that callback runs,
     * and an error callback leaves it untouched.
     */
    public List channelList;
    public boolean squareFour = false;//是否显示四宫格新闻
    public boolean timeLineSearch = false;//是否支持时间轴搜索
    public String timeLineStart="2021-01-01";//时间起点
    public int shortListShowStyle = 0;//短视频列表显示模式
    public boolean showChannel = false;//文章列表是否显示栏目
    public boolean showJournalist = false;//文章列表是否显示记者
    public boolean articleLocal = false;
    public int audioStyle = 0;//音频显示列表样式
    public int articleReadType = 0;//文章标题未读样式
    public boolean shareCircle=false;//文章详情是否展示分享功能
    public int smallArtType = 0;

    /**
     * The outer check skips the lock once the instance exists; the inner check, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ArticleSdkConfig getInstance() {
        if (instance == null) {
            synchronized (ArticleSdkConfig.class) {
                if (instance == null) {
                    instance = new ArticleSdkConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The bitmap is stored first, then the config load is requested, then all three registrations
     * run. channelList arrives only through the callback, whose timing belongs to
     * IntegralConfigLoader, so readers must allow it to be null right after init.
     */
    public void init(Bitmap bitmap, final Context context) {
        shareDefaultBitmap = bitmap;
        // The argument 8 is passed to the loader as is; error() stores nothing, so an earlier
        // channelList survives a failed load.
        new IntegralConfigLoader(context).loadConfigs(8, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List configs) {
                setChannelList(configs);
            }

            @Override
            public void error() {

            }
        });
        // Registration does not wait for the config callback, so views and pages are available
        // even if the load never succeeds.
        registerFragmentCreators();
        registerViewCreators();
        registerCallbacks();
    }

    private void setChannelList(List channelList) {
        this.channelList = channelList;
    }


    public final void registerViewCreators() {
        // One ArticleViewCreator covers every element kind; each method maps one Element to a
        // View, or to null when its config cannot produce one.
        LiveViewEvents.getInstance().setArticleCreator(new LiveViewEvents.ArticleViewCreator() {
            @Override
            public View createCommendView(Element element, Activity context, View more) {
                try {
                    // The config must be a JSON object string; a parse failure, or a key present
                    // with a non-integer value, throws JSONException, which is caught below so the
                    // method returns null.
                    JSONObject object = new JSONObject(element.getConfig());
                    ContentItem item = new ContentItem();
                    item.setTitle(element.getTitle());
                    // Every key is optional: an absent key leaves the ContentItem default, and the
                    // flag keys count as true only when equal to 1, so 2 also gives false.
                    if (object.has("channel_id")) {
                        item.setChannelId(object.getInt("channel_id"));
                    }
                    if (object.has("random_grab")) {
                        item.setRandomGrab(object.getInt("random_grab") == 1);
                    }
                    if (object.has("show_more")) {
                        item.setShowMore(object.getInt("show_more") == 1);
                    }
                    if (object.has("show_title")) {
                        item.setShowTitle(object.getInt("show_title") == 1);
                    }
                    if (object.has("style")) {
                        item.setStyle(object.getInt("style"));
                    }
                    if (object.has("count")) {
                        item.setCount(object.getInt("count"));
                    }
                    //检查栏目是否存在
                    if (item.getChannelId() <= 0) {
                        // This runs after all keys are read, so a config without a positive
                        // channel_id yields no view whatever its style.
                        return null;
                    }
                    // Style picks the view: 0 builds SquareCommendView, 1 and 4 build
                    // ListCommendView2, and 2 and 3 build ScrollCommendView; any other value falls
                    // through to the null at the end. Example: {"channel_id":12,"style":3} gives a
                    // ScrollCommendView set up with style 3.
                    switch (item.getStyle()) {
                        case 0:
                            SquareCommendView squareCommendView = new SquareCommendView(context);
                            squareCommendView.setData(item, more, element.isDark());
                            // loadData comes after setData, so the item, the more view and the
                            // dark flag are already set when loading starts.
                            squareCommendView.loadData();
                            return squareCommendView;
                        case 1:
                        case 4:
                            ListCommendView2 view = new ListCommendView2(context, element.isDark());
                            // Style 1 sets its data at once, while style 4 defers setData through
                            // view.post; Android runs the posted action from the view's message
                            // queue, after the view is attached.
                            if (item.getStyle() == 1) {
                                view.setData(item, more);
                            } else {
                                view.post(() -> view.setData(item, more));
                            }
                            return view;
                        case 2:
                        case 3:
                            ScrollCommendView scrollCommendView = new ScrollCommendView(context);
                            // Only this branch hands the style number itself to the view, so 2 and
                            // 3 can be told apart inside ScrollCommendView; no loadData call is
                            // made here.
                            scrollCommendView.setData(item, item.getStyle(), element.isDark());
                            return scrollCommendView;
                        default:

                    }
                } catch (JSONException ignored) {
                }
                return null;
            }

            @Override
            public View createMediaCommendView(Element element, Activity context) {
                // An empty or null config returns before JSONObject would be asked to parse it.
                if (TextUtils.isEmpty(element.getConfig())) {
                    return null;
                }
                List<String> mediaIds = null;
                try {
                    JSONObject object = new JSONObject(element.getConfig());
                    if (object.has("media")) {
                        // getString yields the media value as text, so a nested JSON array arrives
                        // as its JSON string and Gson turns it into a list of strings.
                        String media = object.getString("media");
                        mediaIds = GsonHolder.getInstance().getGson().fromJson(media, new TypeToken<List<String>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    //ignored
                }
                // The list is null when the key is absent or the JSON fails, and empty for "[]";
                // both mean no view. The ids are used only for this check, because the view
                // receives the whole element.
                if (mediaIds == null || mediaIds.isEmpty()) {
                    return null;
                }
                // The same view class serves area elements, where createAreaCommendView passes 2;
                // here it gets 1 together with the whole element.
                MediaAreaCommendView mediaAreaCommendView = new MediaAreaCommendView(context, 1, element);
                mediaAreaCommendView.loadData();
                return mediaAreaCommendView;
            }

            @Override
            public View createNewsDateView(Element element, Activity context) {
                String config = element.getConfig();
                String title = element.getTitle();
                String coverUrl = null;
                int columnId = 0;
                int order = 0;
                // Defaults are no cover, column 0 and order 0. Example: {"top":5,"order_type":1}
                // binds column 5 with order 1 and a null cover.
                try {
                    JSONObject object = new JSONObject(config);
                    if (object.has("back")) {
                        coverUrl = object.getString("back");
                    }
                    if (object.has("top")) {
                        columnId = object.getInt("top");
                    }
                    if (object.has("order_type")) {
                        order = object.getInt("order_type");
                    }
                } catch (JSONException e) {
                    // Unlike the creators that swallow the exception and fall through, a parse
                    // error here returns null at once.
                    return null;
                }
                // A missing or non-positive "top" gives no view, even when the other keys are
                // present.
                if (columnId <= 0) {
                    return null;
                }
                NewsDateView newsDateView = new NewsDateView(context);
                newsDateView.bind(coverUrl, title, columnId, order, ScreenUtil.getScreenWidth(context));
                return newsDateView;
            }

            @Override
            public View createIndustryView(Element element, Activity context) {
                String config = element.getConfig();
                List<IndustryItem> industryItems = new ArrayList<>();
                // showCount defaults to 3 when the key is absent; an explicit 0 suppresses the
                // view below, while a negative value is passed through.
                int showCount = 3;
                try {
                    JSONObject object = new JSONObject(config);
                    if (object.has("showCount")) {
                        showCount = object.getInt("showCount");
                    }
                    if (object.has("channels")) {
                        // channels is read as a string and parsed again, so the value may be a
                        // JSON array or a string that holds one.
                        JSONArray jsonArray = new JSONArray(object.getString("channels"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Entries that are not objects are skipped. An object without title or
                            // channelId throws, and the whole view is dropped, not just that
                            // entry.
                            if (jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject) {
                                JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                                IndustryItem item = new IndustryItem();
                                item.setTitle(jsonArrayJSONObject.getString("title"));
                                item.setChannelId(jsonArrayJSONObject.getInt("channelId"));
                                industryItems.add(item);
                            }
                        }
                    }
                    // Example: showCount 2 with three channel objects builds the view with all
                    // three items and a count of 2; showCount 0, or no usable entries, returns
                    // null.
                    if (showCount != 0 && !industryItems.isEmpty()) {
                        IndustryView industryView = new IndustryView(context);
                        industryView.setData(showCount, industryItems, ScreenUtil.getScreenWidth(context));
                        return industryView;
                    }
                } catch (JSONException e) {
                    //ignored
                }
                return null;
            }

            @Override
            public View createHorizontalVideoView(Element element, Activity context, View more) {
                String config = element.getConfig();
                ContentItem item = new ContentItem();
                try {
                    JSONObject object = new JSONObject(config);
                    // A missing ratio leaves the ContentItem's default style, which then picks the
                    // channel id source below.
                    if (object.has("ratio")) {
                        item.setStyle(object.getInt("ratio"));
                    }
                    // Ratio 1 reads subject_id, ratio 2 uses the fixed id -2 without reading any
                    // key, and any other value reads channel_id; a missing required key throws and
                    // returns null.
                    if (item.getStyle() == 1) {
                        item.setChannelId(object.getInt("subject_id"));
                    } else if (item.getStyle() == 2) {
                        item.setChannelId(-2);
                    } else {
                        item.setChannelId(object.getInt("channel_id"));
                    }
                    // show_title is required because getInt throws when it is absent, while
                    // show_more uses optInt, so a missing show_more simply means false.
                    item.setShowTitle(object.getInt("show_title") == 1);
                    item.setShowMore(object.optInt("show_more") == 1);
                    if (object.has("show_count")) {
                        item.setShowCount(object.getInt("show_count"));
                    }
                    item.setTitle(element.getTitle());
                } catch (JSONException e) {
                    return null;
                }
                // There is no positive-id check here, so ratio 2 reaches the view with -2 and
                // other ids are passed on as read.
                HorizontalVideoView horizontalVideoView = new HorizontalVideoView(context);
                horizontalVideoView.setData(item, more);
                horizontalVideoView.loadData();
                return horizontalVideoView;
            }

            @Override
            public View createChannelCommendView(Element element, Activity context) {
                String config = element.getConfig();
                try {
                    JSONObject object = new JSONObject(config);
                    // channels is required; without it getString throws and null is returned. Each
                    // element gets a leading comma and substring(1) drops the first, so [3,7,9]
                    // builds ",3,7,9" and passes "3,7,9".
                    JSONArray jsonArray = new JSONArray(object.getString("channels"));
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.get(i) != null) {
                            builder.append(",");
                            // Elements are appended in their string form, so numbers and strings
                            // join as written.
                            builder.append(jsonArray.get(i));
                        }
                    }
                    // An empty array leaves the builder empty, and this early return keeps
                    // substring(1) from running on an empty string.
                    if (builder.length() == 0) {
                        return null;
                    }
                    String ids = builder.substring(1);
                    ChannelCommendView channelCommendView = new ChannelCommendView(context);
                    channelCommendView.setSection(ids, element.getTitle());
                    return channelCommendView;
                } catch (JSONException ignored) {
                }
                return null;
            }

            @Override
            public View createAudioChannelView(Element element, Activity context) {
                String config = element.getConfig();
                try {
                    JSONObject object = new JSONObject(config);
                    // Defaults are id 0, no name and count 0, so a config without channelId fails
                    // the positive check below.
                    int channelId = 0;
                    if (object.has("channelId")) {
                        channelId = object.getInt("channelId");
                    }
                    String channelName = null;
                    if (object.has("channelName")) {
                        channelName = object.getString("channelName");
                    }
                    int showCount = 0;
                    if (object.has("showCount")) {
                        showCount = object.getInt("showCount");
                    }
                    // The id check runs before the fallbacks, so they only shape views that will
                    // be built.
                    if (channelId <= 0) {
                        return null;
                    }
                    // With no channelName the element title is used. Example: {"channelId":4}
                    // binds the title, 4 and 3.
                    if (channelName == null) {
                        channelName = element.getTitle();
                    }
                    // Both a missing showCount and an explicit 0 become 3; negative counts pass
                    // through.
                    if (showCount == 0) {
                        showCount = 3;
                    }
                    AudioChannelView audioChannelView = new AudioChannelView(context);
                    audioChannelView.bind(channelName, channelId, showCount);
                    return audioChannelView;
                } catch (JSONException e) {
                    //ignored
                }
                return null;
            }

            @Override
            public View createScrollNoticeView(Element element, Activity context, View more) {
                ScrollNotice scrollNotice = new ScrollNotice();
                String config = element.getConfig();
                try {
                    // No key is required and no value is range-checked, so even "{}" builds and
                    // loads a view; only bad JSON or a wrongly typed value returns null.
                    JSONObject object = new JSONObject(config);
                    if (object.has("total_count")) {
                        scrollNotice.setTotal_count(object.getInt("total_count"));
                    }
                    if (object.has("show_count")) {
                        scrollNotice.setShow_count(object.getInt("show_count"));
                    }
                    if (object.has("channel_id")) {
                        scrollNotice.setChannel_id(object.getInt("channel_id"));
                    }
                    if (object.has("pic")) {
                        scrollNotice.setPic(object.getString("pic"));
                    }
                    if (object.has("channels")) {
                        // channels is stored as raw text for ScrollNotice rather than parsed here.
                        scrollNotice.setChannels(object.getString("channels"));
                    }
                    if (object.has("type")) {
                        scrollNotice.setType(object.getInt("type"));
                    }
                    if (object.has("picWidth")) {
                        // The picWidth key is stored through setPicWith.
                        scrollNotice.setPicWith(object.getInt("picWidth"));
                    }
                } catch (JSONException ignored) {
                    return null;
                }
                ScrolNoticeView scrolNoticeView = new ScrolNoticeView(context);
                scrolNoticeView.setData(scrollNotice, more);
                scrolNoticeView.loadData();
                return scrolNoticeView;
            }

            @Override
            public View createAreaCommendView(Element element, Activity context) {
                // Mirrors createMediaCommendView, but reads "region" and passes 2 to the shared
                // view; the parsed list only decides whether a view is built.
                if (TextUtils.isEmpty(element.getConfig())) {
                    return null;
                }
                List<String> city = null;
                try {
                    JSONObject object = new JSONObject(element.getConfig());
                    if (object.has("region")) {
                        String cityStr = object.getString("region");
                        city = GsonHolder.getInstance().getGson().fromJson(cityStr, new TypeToken<List<String>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    //ignored
                }
                // The list is null when "region" is absent or the JSON fails, and empty for "[]";
                // either returns null.
                if (city == null || city.isEmpty()) {
                    return null;
                }
                MediaAreaCommendView mediaAreaCommendView = new MediaAreaCommendView(context, 2, element);
                mediaAreaCommendView.loadData();
                return mediaAreaCommendView;
            }

            @Override
            public View createChannelPlayerView(Element element, Activity context) {
                // Declared without a value: each path that reaches the check below has assigned it
                // and the other paths return, as Java's definite-assignment rule requires.
                int channelId;
                String config = element.getConfig();
                try {
                    JSONObject object = new JSONObject(config);
                    if (object.has("channelId")) {
                        channelId = object.getInt("channelId");
                    } else {
                        return null;
                    }
                } catch (JSONException e) {
                    return null;
                }
                // Example: {"channelId":0} parses but is rejected here, and {} is rejected above.
                if (channelId <= 0) {
                    return null;
                }
                ChannelPlayerView channelPlayerView = new ChannelPlayerView(context);
                channelPlayerView.setData(channelId);
                return channelPlayerView;
            }
        });
    }

    /**
     * Each creator delegates straight to the fragment's factory; only createArticle0 (the DIY page) chooses
     * between classes. Page types 5 (article list) and 14 (audio list) follow FictionAnchorActivity;
     * the other numbers are assigned in this list's order.
     */
    public final void registerFragmentCreators() {
        // Each override returns a new fragment for one page type; the Bundle is passed through
        // unchanged, and the search creator takes an id string instead.
        PageRegistry.getInstance().setArticleCreator(new PageRegistry.ArticleCreator() {
            @Override
            public BaseFragment createArticle1(Bundle args) {
                return DigitalLnFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle4(Bundle args) {
                return ShortVideoTypeFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle6(Bundle args) {
                return ShortVideoFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle7(Bundle args) {
                return MediaListFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle8(Bundle args) {
                return SubjectFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle5(Bundle args) {
                return ArticleFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle9(Bundle args) {
                return TimeLineFragment.newInstanceFromArgs(args);
            }

            @Override
            public BaseFragment createArticle10(Bundle args) {
                return ChannelListFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle14(Bundle args) {
                return AudioFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle12(Bundle args) {
                return ProgramFragment.newInstance(args);
            }

            @Override
            public BaseFragment createSearchFragment(String id) {
                return ArticleSearchFragment.newInstance(id);
            }

            @Override
            public BaseFragment createArticle15(Bundle args) {
                return ChannelOrderFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle16(Bundle args) {
                return CityFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle0(Bundle args) {
                // Chooses by the JSON array in args' "config". A null config, an empty array, or a
                // single entry whose channelid is empty gives DTIYNoChannelFragment, and any other
                // single entry gives DIYSingleFragment. Two or more entries, or any exception
                // while reading, fall through to DIYPageFragment; every branch attaches args as
                // the fragment's arguments.
                String config = args.getString("config");
                if (config != null) {
                    try {
                        JSONArray array = new JSONArray(config);
                        if (array.length() == 0) {
                            DTIYNoChannelFragment noChannelFragment = new DTIYNoChannelFragment();
                            noChannelFragment.setArguments(args);
                            return noChannelFragment;
                        } else if (array.length() == 1 && "".equals(array.getJSONObject(0).getString("channelid"))) {
                            DTIYNoChannelFragment noChannelFragment = new DTIYNoChannelFragment();
                            noChannelFragment.setArguments(args);
                            return noChannelFragment;
                        } else if (array.length() == 1) {
                            DIYSingleFragment single = new DIYSingleFragment();
                            single.setArguments(args);
                            return single;
                        }
                    } catch (Exception ignored) {

                    }
                    // Also reached when config is not a JSON array at all, for example a JSON
                    // object string, because the JSONArray constructor throws.
                    DIYPageFragment pageFragment = new DIYPageFragment();
                    pageFragment.setArguments(args);
                    return pageFragment;
                } else {
                    DTIYNoChannelFragment noChannelFragment = new DTIYNoChannelFragment();
                    noChannelFragment.setArguments(args);
                    return noChannelFragment;
                }
            }

            @Override
            public BaseFragment createArticle17(Bundle args) {
                return ShortPlayFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle18(Bundle args) {
                return AnchorShowFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle20(Bundle args) {
                return MediaAllFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle21(Bundle args) {
                return FestivalFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle23(Bundle args) {
                return VideoFragment.newInstance(args);
            }

            @Override
            public BaseFragment createArticle24(Bundle args) {
                return AlbumFragment.newInstance(args);
            }
        });
        // These 19 numbers match the createArticleN overrides above one for one; the search
        // fragment has no number here.
        PageRegistry.getInstance().addTypes(
                0, 1, 4, 5, 6, 7, 8, 9, 10,
                12, 14, 15, 16, 17, 18, 20, 21, 23, 24
        );

    }

    public final void registerCallbacks() {
        // Each callback forwards its arguments to one activity starter or to ArticleLauncher,
        // reordering them to fit the target's parameters.
        ArticleNavigator.getInstance().setCallback(new ArticleNavigator.Callback() {
            @Override
            public void openVideoPlayList(Context context, int articleId, String title, String url) {
                VideoPlayListActivity.start(context, articleId, title, url);
            }

            @Override
            public void openNewsDate(Context context, int channelId, int order) {
                NewsDateActivity.start(context, channelId, order);
            }

            // The flags are passed through unchanged; context moves to the front for the activity.
            @Override
            public void openArticleList(int channelId, Context context, int flags) {
                ArticleListActivity.startWithFlags(context, channelId, flags);
            }

            @Override
            public void openDigitalVideo(int channelId, Context context, int flags) {
                // Digital video and digital audio share DigitalVideoActivity; they differ only in
                // the third argument, 0 here and 1 in openDigitalAudio.
                DigitalVideoActivity.startWithFlags(context, channelId, 0, flags);
            }

            @Override
            public void openHang(Context context, int mediaId, int article) {
                HangActivity.start(context, mediaId, article);
            }

            @Override
            public void openChannel(Context context, int channelId, int channelType) {
                ChannelActivity.start(context, channelId, channelType);
            }

            @Override
            public void openDigitalAudio(int channelId, Context context, int flags) {
                DigitalVideoActivity.startWithFlags(context, channelId, 1, flags);
            }

            @Override
            public void openAlbum(Integer albumId, Context context, int flags) {
                // Album, article and subject go through ArticleLauncher rather than starting an
                // activity directly; openArticle hands the client content id and divcol to
                // fetchAndOpenArticle.
                ArticleLauncher.startAlbum(albumId, context, flags);
            }

            @Override
            public void openTimeLinePage(Context context, int flags, int timeLineId, String title) {
                TimeLinePageActivity.launch(context, flags, timeLineId, title);
            }

            @Override
            public void openArticle(String clientContentId, String divcol, Context context, int flags) {
                ArticleLauncher.fetchAndOpenArticle(clientContentId, divcol, context, flags);
            }

            @Override
            public void openSubject(int subjectId, Context context, int flags) {
                ArticleLauncher.startSubject(subjectId, context, flags);
            }
        });
    }

    /**
     * The accessors below read the public fields directly; since the fields are public too, a
     * write to a field and a call to its setter have the same effect.
     */
    public boolean isArticleVoice() {
        return articleVoice;
    }

    public boolean isHideTop() {
        return hideTop;
    }

    public int getArtTopBarColor() {
        return artTopBarColor;
    }

    public Bitmap getArticleCommentIcon() {
        return articleCommentIcon;
    }

    public Bitmap getArticleCommentNoComment() {
        return articleCommentNoComment;
    }

    public Bitmap getArticleDetailTopBitmap() {
        return articleDetailTopBitmap;
    }

    public int getArticleDetailTopType() {
        return articleDetailTopType;
    }

    public int getArticleReadType() {
        return articleReadType;
    }

    public int getAudioStyle() {
        return audioStyle;
    }

    public Uri getDigitalVideoUri() {
        return digitalVideoUri;
    }

    public Bitmap getShareDefaultBitmap() {
        return shareDefaultBitmap;
    }

    public int getShortListShowStyle() {
        return shortListShowStyle;
    }

    public int getSmallArtType() {
        return smallArtType;
    }

    public String getTimeLineStart() {
        return timeLineStart;
    }

    public boolean isNeedPic() {
        return needPic;
    }

    public boolean isShareCircle() {
        return shareCircle;
    }

    public boolean isShowChannel() {
        return showChannel;
    }

    public boolean isShowJournalist() {
        return showJournalist;
    }

    public boolean isShowReadUsers() {
        return showReadUsers;
    }

    public boolean isSquareFour() {
        return squareFour;
    }

    public boolean isTimeLineSearch() {
        return timeLineSearch;
    }

    /**
     * Setters store values as given, with no range or null checks; readers see the new value on
     * their next get.
     */
    public void setArtTopBarColor(int artTopBarColor) {
        this.artTopBarColor = artTopBarColor;
    }

    public void setArticleCommentIcon(Bitmap articleCommentIcon) {
        this.articleCommentIcon = articleCommentIcon;
    }

    public void setArticleCommentNoComment(Bitmap articleCommentNoComment) {
        this.articleCommentNoComment = articleCommentNoComment;
    }

    public void setArticleLocal(boolean articleLocal) {
        this.articleLocal = articleLocal;
    }

    public void setArticleReadType(int articleReadType) {
        this.articleReadType = articleReadType;
    }

    public void setArticleVoice(boolean articleVoice) {
        this.articleVoice = articleVoice;
    }

    public void setAudioStyle(int audioStyle) {
        this.audioStyle = audioStyle;
    }

    public void setDigitalVideoUri(Uri digitalVideoUri) {
        this.digitalVideoUri = digitalVideoUri;
    }

    public void setHideTop(boolean hideTop) {
        this.hideTop = hideTop;
    }

    public void setNeedPic(boolean needPic) {
        this.needPic = needPic;
    }

    public void setShareCircle(boolean shareCircle) {
        this.shareCircle = shareCircle;
    }

    public void setShortListShowStyle(int shortListShowStyle) {
        this.shortListShowStyle = shortListShowStyle;
    }

    public void setShowChannel(boolean showChannel) {
        this.showChannel = showChannel;
    }

    public void setShowJournalist(boolean showJournalist) {
        this.showJournalist = showJournalist;
    }

    public void setShowReadUsers(boolean showReadUsers) {
        this.showReadUsers = showReadUsers;
    }

    public void setSmallArtType(int smallArtType) {
        this.smallArtType = smallArtType;
    }

    public void setSquareFour(boolean squareFour) {
        this.squareFour = squareFour;
    }

    public void setTimeLineSearch(boolean timeLineSearch) {
        this.timeLineSearch = timeLineSearch;
    }

    public void setTimeLineStart(String timeLineStart) {
        this.timeLineStart = timeLineStart;
    }
}
