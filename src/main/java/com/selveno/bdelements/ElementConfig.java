/*
 * Lazily created singleton whose construction registers two factories. One goes on LiveViewEvents
 * and builds banner, video banner, icon menu, picture group and search views, parsing each
 * Element's JSON config with the shared Gson through parse. The other goes on PageRegistry and
 * builds element pages and web pages from a Bundle. Most view factories return null when the
 * config is empty, malformed or has no usable items, so callers get either a bound view or null.
 * The remaining fields hold pictures, a voice search flag and speech keys that the app sets and
 * other code reads.
 */
package com.selveno.bdelements;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.entity.BannerConfig;
import com.selveno.bdelements.entity.Icon;
import com.selveno.bdelements.entity.PicGroup;
import com.selveno.bdelements.fragment.LivelihoodFragment;
import com.selveno.bdelements.view.SearchView;
import com.selveno.bdelements.view.banner.BannerVideoView;
import com.selveno.bdelements.view.banner.BannerView;
import com.selveno.bdelements.view.icons.IconMenuCardView;
import com.selveno.bdelements.view.icons.IconMenuScrollView;
import com.selveno.bdelements.view.icons.IconMenuView;
import com.selveno.bdelements.view.picgroup.PicGroup11;
import com.selveno.bdelements.view.picgroup.PicGroup12;
import com.selveno.bdelements.view.picgroup.PicGroup21;
import com.selveno.bdelements.view.picgroup.PicGroup22;
import com.selveno.bdelements.view.picgroup.PicGroupBase;
import com.selveno.webview.fragment.BaseLinkFragment;

import java.util.List;

import app.crypto.GsonHolder;
import app.navigation.LiveViewEvents;
import app.navigation.PageRegistry;
import screen.ScreenUtil;

/**
 * Elements module config: pictures and flags the app hands in at start, and the element views and
 * element page this module registers on LiveViewEvents and PageRegistry when first used.
 */
public class ElementConfig {

    /**
     * Set on the first getInstance call and reused after that.
     */
    private static ElementConfig instance;

    private Bitmap logo;
    private Bitmap faBackPic;
    private Bitmap fictionPerson;
    private Bitmap synthesisTopPerson;
    private Uri hotUri;
    private boolean voiceSearch;
    private String appId;
    private String apiKey;
    private String secretKey;

    /**
     * Building the instance is what registers the creators, so element views and pages are
     * registered only once getInstance has been called at least once.
     */
    public static ElementConfig getInstance() {
        if (instance == null) {
            instance = new ElementConfig();
        }
        return instance;
    }

    /**
     * Private, so outside code reaches the registrations only through getInstance or the public
     * register methods.
     */
    private ElementConfig() {
        registerViewCreators();
        registerPageCreator();
    }

    /**
     * Each creator method gets the raw Element and the hosting Activity. Where it binds data, it
     * sizes the view to the screen width taken from ScreenUtil.
     */
    public final void registerViewCreators() {
        LiveViewEvents.getInstance().setElementCreator(new LiveViewEvents.ElementViewCreator() {
            @Override
            public View createBannerView(Element element, Activity activity) {
                BannerConfig config = parse(element, BannerConfig.class);
                // A missing or unparsable config gives no banner at all, even when the element
                // already carries data.
                if (config == null) {
                    return null;
                }
                BannerView view = new BannerView(activity);
                // Data attached to the element is used as the banner list. Without it, the view is
                // bound from the config alone.
                if (element.getData() != null) {
                    view.bindBanners(ScreenUtil.getScreenWidth(activity), (List<Banner>) element.getData(), config);
                } else {
                    view.bindConfig(ScreenUtil.getScreenWidth(activity), config);
                }
                return view;
            }

            @Override
            public View createVideoBannerView(Element element, Activity activity) {
                BannerConfig config = parse(element, BannerConfig.class);
                if (config == null) {
                    return null;
                }
                // The video banner ignores element data and binds from the config only.
                BannerVideoView view = new BannerVideoView(activity);
                view.bindConfig(ScreenUtil.getScreenWidth(activity), config);
                return view;
            }

            /**
             * style 1 is the card grid, 2 the scrolling strip, anything else the paged grid.
             */
            @Override
            public View createIconMenuView(Element element, Activity activity, int style) {
                Icon icon = parse(element, Icon.class);
                // A null or empty item list returns null rather than an empty menu view.
                if (icon == null || icon.getItems() == null || icon.getItems().isEmpty()) {
                    return null;
                }
                if (style == 1) {
                    IconMenuCardView view = new IconMenuCardView(activity);
                    view.setData(icon);
                    return view;
                }
                if (style == 2) {
                    IconMenuScrollView view = new IconMenuScrollView(activity);
                    view.setData(icon);
                    return view;
                }
                IconMenuView view = new IconMenuView(activity);
                view.setData(icon);
                return view;
            }

            /**
             * The group's own style names the layout: 11, 12, 21 or 22; any other gives no view.
             */
            @Override
            public View createPicGroupView(Element element, Activity activity, int style) {
                PicGroup group = parse(element, PicGroup.class);
                // The style argument is not read here. A group whose item list is null gives null,
                // but an empty list still gets a view.
                if (group == null || group.getItems() == null) {
                    return null;
                }
                PicGroupBase view;
                // For example, a config with style 21 builds PicGroup21, while style 13 returns
                // null before anything is bound.
                switch (group.getStyle()) {
                    case 11:
                        view = new PicGroup11(activity);
                        break;
                    case 12:
                        view = new PicGroup12(activity);
                        break;
                    case 21:
                        view = new PicGroup21(activity);
                        break;
                    case 22:
                        view = new PicGroup22(activity);
                        break;
                    default:
                        return null;
                }
                // All four layouts share PicGroupBase.bind, so the group and the screen width
                // reach each one the same way.
                view.bind(group, ScreenUtil.getScreenWidth(activity));
                return view;
            }

            @Override
            public View createSearchView(Element element, Activity activity) {
                // Needs no config, so the element is ignored and this creator returns a view every
                // time.
                return new SearchView(activity);
            }
        });
    }

    public final void registerPageCreator() {
        // Element pages go to LivelihoodFragment and web elements to BaseLinkFragment, each given
        // the caller's Bundle as it is.
        PageRegistry.getInstance().setElementCreator(new PageRegistry.ElementCreator() {
            @Override
            public BaseFragment createElementPage(Bundle arg) {
                return LivelihoodFragment.newInstance(arg);
            }

            @Override
            public BaseFragment createWebElement(Bundle arg) {
                return BaseLinkFragment.newInstance(arg);
            }
        });
    }

    /**
     * Shared parser for every view creator. Null or empty config text returns null without calling
     * Gson.
     */
    private static <T> T parse(Element element, Class<T> type) {
        if (TextUtils.isEmpty(element.getConfig())) {
            return null;
        }
        try {
            return GsonHolder.getInstance().getGson().fromJson(element.getConfig(), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Stored by reference; getShareDefaultBitmap hands back this same Bitmap.
     */
    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    /**
     * The app logo set by setLogo, used where a share or cover picture is missing.
     */
    public Bitmap getShareDefaultBitmap() {
        return logo;
    }

    public Bitmap getFaBackPic() {
        return faBackPic;
    }

    public void setFaBackPic(Bitmap faBackPic) {
        this.faBackPic = faBackPic;
    }

    public Bitmap getFictionPerson() {
        return fictionPerson;
    }

    public void setFictionPerson(Bitmap fictionPerson) {
        this.fictionPerson = fictionPerson;
    }

    public Bitmap getSynthesisTopPerson() {
        return synthesisTopPerson;
    }

    public Uri getHotUri() {
        return hotUri;
    }

    public boolean isVoiceSearchEnabled() {
        // False until setVoiceSearch(true) is called, since the field defaults to false.
        return voiceSearch;
    }

    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch;
    }

    /**
     * Speech engine keys; the speech engine path is taken only when they are given.
     */
    public void setKeys(String appId, String apiKey, String secretKey) {
        // All three keys are stored, but only appId decides isSpeechMethodsEnabled.
        this.appId = appId;
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public boolean isSpeechMethodsEnabled() {
        // True only when appId is neither null nor empty; for example, setKeys(null, k, s) leaves
        // speech methods off whatever the other two keys are.
        return !TextUtils.isEmpty(appId);
    }
}
