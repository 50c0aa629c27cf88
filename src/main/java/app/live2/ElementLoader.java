/*
 * Loads a page's elements, then fills in banner data for each banner element before reporting the
 * list. If no element is a banner, loadPage delivers the list at once. Otherwise pendingCount is
 * set to the banner count and loadBanner is called once per banner. Each banner path decrements
 * the count once, and onLoaded fires when it reaches zero. finish follows when an observer ends
 * with nothing pending. Every request delivers on the main thread and is tied to the owner's
 * lifecycle through AutoDispose.
 */
package app.live2;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.navigation.ElementListenerHolder;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

import autodispose2.AutoDispose;

public class ElementLoader {

    public final Context context;
    /**
     * Sent as the type query, while loadPage's argument becomes the pageId query.
     */
    public final int pageId;
    public final LifecycleOwner owner;
    public final ElementLoadCallback callback;
    /**
     * Number of banner requests still outstanding. It is shared by all observers and changed from
     * main-thread callbacks and from loadBanner.
     */
    public int pendingCount = 0;
    /**
     * The list from the last page reply. Banner observers set data on its Element entries and pass
     * this same list to onLoaded.
     */
    public List elements;

    public ElementLoader(int pageId, Context context, LifecycleOwner owner, ElementLoadCallback callback) {
        this.context = context;
        this.callback = callback;
        this.pageId = pageId;
        this.owner = owner;
    }

    public void loadPage(int pageId) {
        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ElementApi.class)
                .getPageElements(pageId, this.pageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(owner))).subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        // While banners are pending, the page's finish is skipped and left to the
                        // banner observer that empties the count.
                        if(pendingCount == 0) { //complete if no pending loading
                            if(callback != null) {
                                callback.finish();
                            }
                        }
                    }

            @Override
            public void onNetworkError() {    //loading if network error
                super.onNetworkError();
                if(callback != null) {
                    callback.onLoading();
                }
            }

            @Override
            public void onData(Object response) {
                handleResult((Result) response);
            }

                    public void handleResult(Result result) {
                if (result.getCode() == 200) {
                    // The data is assumed to be a list of Element. A null list becomes empty,
                    // which has no banners and is delivered at once.
                    elements = (List)result.getData();
                    if(elements == null) {
                        elements = new ArrayList(); //empty...
                    }
                    // All banners are counted before any loadBanner call because blank-ids and
                    // malformed banners decrement synchronously. If the count grew as you went,
                    // the first such banner would hit zero early. Example with two banners, the
                    // first blank: the count goes 2 to 1 with no onLoaded, then the second reply
                    // takes it to 0 and onLoaded fires.
                    for(Object elem : elements) {
                        if(((Element)elem).getElementid() == ElementListenerHolder.BANNER) {
                            pendingCount++;
                        }
                    }
                    if(pendingCount > 0) {
                        for(Object elem : elements) {
                            if(((Element)elem).getElementid() == ElementListenerHolder.BANNER) {
                                loadBanner((Element)elem);
                            }
                        }
                    } else {
                        if(callback != null) {
                            callback.onLoaded(elements);
                        }
                    }
                } else {
                    if(callback != null) {
                        callback.error(result.getCode(), result.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Decrements pendingCount once per banner on each path: blank ids, a JSON error in the config,
     * or the request observer through its reply or onFinish.
     */
    public final void loadBanner(Element element) {
        try {
            // The config must be a JSON object that holds banner_ids; a missing key throws
            // JSONException and ends in the catch.
            JSONObject element_config = new JSONObject(element.getConfig());
            String banner_ids = element_config.getString("banner_ids");
            String region = null;
            if(element_config.has("region")) {
                region = element_config.getString("region");
            }
            // Blank ids send no request. The last such banner fires onLoaded; finish comes
            // from the page observer's onFinish.
            if("".equals(banner_ids.trim())) {
                if(-- pendingCount == 0) {
                    if(callback != null) {
                        callback.onLoaded(elements);
                    }
                }
                return;
            }
            RetrofitFactory.get(context)
                    .createRetrofitWithLog(false, false)
                    .create(ElementApi.class)
                    .getBanners(banner_ids, region)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(owner))).subscribe(new BaseObserver(context) {
                // Guards the decrement, so a reply followed by onFinish counts this banner only
                // once.
                private boolean counted = false;

                @Override
                public void onFinish() {
                    // A banner that ended without a reply (network or server error) still counts.
                    if(!counted) {
                        counted = true;
                        if(-- pendingCount == 0) {
                            if(callback != null) {
                                callback.onLoaded(elements);
                            }
                        }
                    }
                    // This is checked again after the possible decrement, so the observer that
                    // takes the count to zero also emits finish after onLoaded.
                    if(pendingCount == 0) {
                        if(callback != null) {
                            callback.finish();
                        }
                    }
                }

                @Override
                public void onData(Object response) {
                    handleResult((Result) response);
                }

                public void handleResult(Result result) {
                    if(result.getCode() == 200) {
                        List banners = (List)result.getData();
                        // An empty or non-200 banner reply leaves the element's data unchanged but
                        // still counts as resolved.
                        if(banners != null && banners.size() > 0) {
                            element.setData(banners);
                        }
                    }
                    counted = true;
                    pendingCount --;
                    if(pendingCount == 0) {
                        if(callback != null) {
                            callback.onLoaded(elements);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed config also counts as resolved, so the remaining banners can still bring
            // the count to zero.
            pendingCount --;
            if(pendingCount == 0) {
                if(callback != null) {
                    callback.onLoaded(elements);
                }
            }
        }

    }

    public interface ElementLoadCallback {
        void onLoaded(List list);
        void onLoading();
        void error(int code, String msg);
        void finish();
    }
}
