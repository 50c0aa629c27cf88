/*
 * Holds the page factories that PageRouter uses to build fragments. Feature code registers an
 * implementation of each creator interface through its setter. PageRouter reads them back through
 * the getters on the shared instance from getInstance and checks each for null before use. Creator
 * methods are numbered after the router types they serve, so createArticle7 builds type 7 and
 * createLive19 builds type 19. The registry also keeps a list of pending type ids, which addTypes
 * appends to.
 */
package app.navigation;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 页面注册表：集中管理页面创建工厂
 */
public class PageRegistry {

    /**
     * This is a raw List. addTypes appends boxed integers in call order and keeps duplicates, and
     * nothing here clears the list.
     */
    public List pendingTypes = new ArrayList<>();

    public void addTypes(Integer... types) {
        pendingTypes.addAll(Arrays.asList(types));
    }

    /**
     * The instance is held in a static field, so registrations last for the whole process. A later
     * setter call replaces the earlier factory.
     */
    public static PageRegistry instance;

    // ==================== 工厂引用 ====================
    public ArticleCreator articleCreator;
    /**
     * Each factory field stays null until its setter runs, and PageRouter then falls back to a
     * BlankFragment for the types that factory serves.
     */
    public LiveCreator liveCreator;
    public ElementCreator elementCreator;

    public CircleCreator circleCreator;
    public RegionCircleCreator regionCircleCreator;
    public EvleTroCreator evleTroCreator;


    // ==================== 单例 ====================

    public static PageRegistry getInstance() {
        if (instance == null) {
            instance = new PageRegistry();
        }
        return instance;
    }

    // ==================== 工厂接口 ====================

    public interface ArticleCreator {
        /**
         * Types 2, 3, 11 and the others not listed here are built by LiveCreator, ElementCreator
         * or RegionCircleCreator.
         */
        BaseFragment createArticle0(Bundle arg);
        BaseFragment createArticle1(Bundle arg);
        BaseFragment createArticle4(Bundle arg);
        BaseFragment createArticle5(Bundle arg);
        BaseFragment createArticle6(Bundle arg);
        BaseFragment createArticle7(Bundle arg);
        BaseFragment createArticle8(Bundle arg);
        BaseFragment createArticle9(Bundle arg);
        BaseFragment createArticle10(Bundle arg);
        BaseFragment createArticle12(Bundle arg);
        BaseFragment createArticle14(Bundle arg);
        BaseFragment createArticle15(Bundle arg);
        BaseFragment createArticle16(Bundle arg);
        BaseFragment createArticle17(Bundle arg);
        BaseFragment createArticle18(Bundle arg);
        BaseFragment createArticle20(Bundle arg);
        BaseFragment createArticle21(Bundle arg);
        BaseFragment createArticle23(Bundle arg);
        BaseFragment createArticle24(Bundle arg);
        /**
         * createSearchFragment takes a URL string instead of a Bundle, and PageRouter does not
         * call it.
         */
        BaseFragment createSearchFragment(String url);
    }

    public interface LiveCreator {
        BaseFragment createLive2(Bundle arg);
        BaseFragment createLive3(Bundle arg);
        BaseFragment createLive11(Bundle arg);
        BaseFragment createLive13(Bundle arg);
        BaseFragment createLive19(Bundle arg);
        BaseFragment createLive22(Bundle arg);
        BaseFragment createLive25(Bundle arg);
        BaseFragment createLive26(Bundle arg);
        BaseFragment createLive28(Bundle arg);
        BaseFragment createLive29(Bundle arg);
        BaseFragment createLive30(Bundle arg);
    }

    public interface ElementCreator {
        BaseFragment createElementPage(Bundle arg);
        BaseFragment createWebElement(Bundle arg);
    }

    /**
     * PageRouter calls createCircle for type -1, id 3.
     */
    public interface CircleCreator {
        /**
         * Takes no arguments, so the Bundle that PageRouter builds for type -1 never reaches the
         * circle page.
         */
        BaseFragment createCircle();
        BaseFragment createCircleWithOptions(int type, String subTab, String pageName, boolean showBreadCrumb);
    }

    public interface NewCircleCreator {
    }

    public interface RegionCircleCreator {
        /**
         * PageRouter uses createRegionCircle for type 31; it does not call
         * createRegionCircleByName.
         */
        BaseFragment createRegionCircle(Bundle arg);
        BaseFragment createRegionCircleByName(String userId);
    }

    public interface EvleTroCreator {
        BaseFragment createEvleTro(Bundle arg);
        BaseFragment createEvleTroDetail(Bundle arg);
    }


    // ==================== 工厂注册方法 ====================

    public void setArticleCreator(ArticleCreator creator) { this.articleCreator = creator; }

    public void setLiveCreator(LiveCreator creator) { this.liveCreator = creator; }

    public void setElementCreator(ElementCreator creator) { this.elementCreator = creator; }

    public void setCircleCreator(CircleCreator creator) { this.circleCreator = creator; }

    // 新圈子工厂不保存，getNewCircleCreator 始终返回 null
    public void setNewCircleCreator(NewCircleCreator creator) { }

    public void setRegionCircleCreator(RegionCircleCreator creator) { this.regionCircleCreator = creator; }

    public void setEvleTroCreator(EvleTroCreator creator) { this.evleTroCreator = creator; }


    // ==================== Getter ====================

    public ArticleCreator getArticleCreator() { return articleCreator; }

    public LiveCreator getLiveCreator() { return liveCreator; }

    public ElementCreator getElementCreator() { return elementCreator; }

    public CircleCreator getCircleCreator() { return circleCreator; }

    /**
     * Always null; PageRouter builds type 31 with getRegionCircleCreator.
     */
    public NewCircleCreator getNewCircleCreator() { return null; }

    public RegionCircleCreator getRegionCircleCreator() { return regionCircleCreator; }

    public EvleTroCreator getEvleTroCreator() { return evleTroCreator; }


    /**
     * A fixed-size list of six ids built by Arrays.asList: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static List typeIds = Arrays.asList(23, 24, 25, 27, 28, 19);
}
