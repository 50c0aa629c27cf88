/*
 * Turns a numeric page type into a fragment. createFragmentWithArgs packs id, config, tabId,
 * showBack, tabName and pageName into a Bundle. It then picks a factory from the shared
 * PageRegistry by type and asks it to build the page. Every type from -1 to 31 has a case. Any of
 * these leaves the result null, which is then replaced by a BlankFragment, so callers never
 * receive null: a type outside that range, an unregistered factory, an unmatched id for type -1,
 * or a type 3 config that fails to parse.
 */
package app.navigation;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面路由：将 type 映射到具体页面
 */
public abstract class PageRouter {

    /**
     * The Bundle keys under which createFragmentWithArgs stores its arguments; every factory
     * receives a Bundle keyed by these names.
     */
    public static String KEY_ID = "id";
    public static String KEY_CONFIG = "config";
    public static String KEY_TAB_ID = "tabId";
    public static String KEY_SHOW_BACK = "showBack";
    public static String KEY_TAB_NAME = "tabName";
    public static String KEY_PAGE_NAME = "pageName";

    /**
     * 根据 type 创建对应的 Fragment 页面
     *
     * @param id     id
     * @param type   页面类型
     * @param config 页面配置（JSON）
     * @param tabId  tabId
     * @return BaseFragment 实例，未注册的 type 返回 BlankFragment
     */
    public static BaseFragment createFragment(int id, int type, String config, int tabId) {
        // showBack defaults to true, and tabName and pageName are left null, so the Bundle still
        // holds both keys with null values.
        return createFragmentWithArgs(id, type, config, tabId, true, null, null);
    }

    /**
     * 根据 type 创建对应的 Fragment 页面（带完整参数）
     *
     * @param id         id
     * @param type       页面类型
     * @param config     页面配置（JSON）
     * @param tabId      tabId
     * @param showBack   是否显示返回按钮
     * @param tabName    TAB名称
     * @param pageName   页面名称
     */
    public static BaseFragment createFragmentWithArgs(int id, int type, String config, int tabId,
                                                       boolean showBack, String tabName, String pageName) {
        // The registry is read at call time. A factory registered later is picked up by the next
        // call, and one not yet registered yields a BlankFragment for its types.
        PageRegistry registry = PageRegistry.getInstance();
        // One Bundle is built for every type, even where the factory ignores it, as createCircle
        // does for type -1.
        Bundle arg = new Bundle();
        arg.putInt(KEY_ID, id);
        arg.putString(KEY_CONFIG, config);
        arg.putInt(KEY_TAB_ID, tabId);
        arg.putBoolean(KEY_SHOW_BACK, showBack);
        arg.putString(PageRouter.KEY_TAB_NAME, tabName);
        arg.putString(KEY_PAGE_NAME, pageName);

        // Stays null whenever the chosen creator is not registered; the check after the switch
        // turns that into a BlankFragment.
        BaseFragment fragment = null;

        // ==================== type 路由 ====================

        switch (type) {

            // Type -1 opens the type 0 article page when id is 2 and the circle (its page 3) when id
            // is 3. Any other id yields a BlankFragment.
            case -1:
                if (id == 2 && registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle0(arg);
                } else if (id == 3 && registry.getCircleCreator() != null) {
                    fragment = registry.getCircleCreator().createCircle();
                }
                break;

            // Type -1 with id 2 reaches this same article page with the same Bundle.
            case 0:
                if (registry.getArticleCreator() != null)
                fragment = registry.getArticleCreator().createArticle0(arg);
                break;
            case 1:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle1(arg);
                }
                break;
            // LiveCreator builds types 2, 11, 13, 19, 22, 25, 26, 28, 29 and 30. ElementCreator
            // builds 27 and RegionCircleCreator builds 31. Every other type from 0 to 24 except 3
            // uses ArticleCreator.
            case 2:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive2(arg);
                }
                break;
            // Type 3 is the only case that reads config, which must be a JSON object with a link
            // field.
            case 3:
                try {
                    JSONObject jo = new JSONObject(config);
                    String link = jo.getString("link");
                    // indexOf > 0 requires the marker to appear after the first character. A link
                    // that begins with exactly lib/Livestudio/index3.html therefore goes to the
                    // web element page. A link of x/lib/Livestudio/index3.html gives index 2 and
                    // builds the live page, provided LiveCreator is registered.
                    if (link.indexOf(
                            "lib/Livestudio/index3.html") > 0 && registry.getLiveCreator() != null) {
                        fragment = registry.getLiveCreator().createLive3(arg);
                    } else {
                        if (registry.getElementCreator() != null) {
                            fragment = registry.getElementCreator().createWebElement(arg);
                        }
                    }
                } catch (JSONException e) {
                    // A config that is not valid JSON or has no link lands here. The stack trace
                    // is printed and the fragment stays null, which yields a BlankFragment.
                    e.printStackTrace();
                }
                break;
            case 4:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle4(arg);
                }
                break;
            case 5:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle5(arg);
                }
                break;
            case 6:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle6(arg);
                }
                break;
            case 7:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle7(arg);
                }
                break;
            case 8:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle8(arg);
                }
                break;
            case 9:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle9(arg);
                }
                break;
            case 10:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle10(arg);
                }
                break;
            case 11:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive11(arg);
                }
                break;
            case 12:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle12(arg);
                }
                break;
            case 13:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive13(arg);
                }
                break;
            case 14:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle14(arg);
                }
                break;
            case 15:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle15(arg);
                }
                break;
            case 16:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle16(arg);
                }
                break;
            case 17:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle17(arg);
                }
                break;
            case 18:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle18(arg);
                }
                break;
            case 19:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive19(arg);
                }
                break;
            case 20:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle20(arg);
                }
                break;
            case 21:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle21(arg);
                }
                break;
            case 22:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive22(arg);
                }
                break;
            case 23:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle23(arg);
                }
                break;
            case 24:
                if (registry.getArticleCreator() != null) {
                    fragment = registry.getArticleCreator().createArticle24(arg);
                }
                break;
            case 25:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive25(arg);
                }
                break;
            case 26:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive26(arg);
                }
                break;
            // The only type built by createElementPage; createWebElement is reached only through
            // type 3.
            case 27:
                if (registry.getElementCreator() != null) {
                    fragment = registry.getElementCreator().createElementPage(arg);
                }
                break;
            case 28:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive28(arg);
                }
                break;
            case 29:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive29(arg);
                }
                break;
            case 30:
                if (registry.getLiveCreator() != null) {
                    fragment = registry.getLiveCreator().createLive30(arg);
                }
                break;
            // Builds the page from the shared Bundle; the new-circle creator is never consulted.
            case 31:
                if (registry.getRegionCircleCreator() != null) {
                    fragment = registry.getRegionCircleCreator().createRegionCircle(arg);
                }
                break;

        }

        // Catches every null outcome of the switch, including a factory that returns null itself.
        if (fragment == null) {
            fragment = new BlankFragment();
        }
        return fragment;
    }
}
