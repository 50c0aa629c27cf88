/*
 * Loads the element list of a page, then the banners of each banner element in it, and issues one
 * success with the whole list when every banner load is done. loadElements stores the list in
 * elements and counts banner elements into pendingCount. Each loadBanners call lowers that count
 * once, and the call that brings it to zero issues success and finish. Requests run on the IO
 * scheduler, are observed on the main thread and are disposed with lifecycleOwner.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.navigation.ElementListenerHolder;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

public class ElementsLoader {
    public final Callback listener;
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final int pageType;
    /**
     * Raised once per banner element in loadElements and lowered once per finished loadBanners
     * call. success and finish fire when it reaches zero.
     */
    public int pendingCount = 0;
    /**
     * Holds the list last received from the page request. Banner loads write into its elements,
     * and this same list is handed to success.
     */
    public List<Element> elements;

    public ElementsLoader(int pageType, Context context, LifecycleOwner lifecycleOwner, Callback listener) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.listener = listener;
        this.pageType = pageType;
    }

    /**
     * Reads banner_ids and an optional region from the element's JSON config, requests those
     * banners, and stores a non-empty result as the element's data. The element must already be
     * counted in pendingCount, because every path that ends here lowers the count once.
     */
    public final void loadBanners(Element element) {
        String ids = null, region = null;
        try {
            JSONObject jsonObject = new JSONObject(element.getConfig());
            ids = jsonObject.getString("banner_ids");
            if (jsonObject.has("region")) {
                region = jsonObject.getString("region");
            }
            // A blank id list such as "  " needs no request, so this element counts as done at
            // once. If it was the last one outstanding, success and finish are issued here.
            if ("".equals(ids.trim())) {
                if (--pendingCount == 0) {
                    if (listener != null) {
                        listener.success(elements);
                        listener.finish();
                    }
                }
                return;
            }
        } catch (JSONException e) {
            // A config that is not valid JSON or lacks banner_ids is also counted as done, so one
            // bad element cannot stall the page.
            e.printStackTrace();
            if (--pendingCount == 0) {
                if (listener != null) {
                    listener.success(elements);
                    listener.finish();
                }
            }
            return;
        }
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        BannerApi bannerApi = retrofit.create(BannerApi.class);
        Observable<Result<List<Banner>>> result = bannerApi.getBanners(ids, region);
        ((ObservableSubscribeProxy)result
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner)))).subscribe(new BaseObserver<Result<List<Banner>>>(context) {
            // Marks that onData has already lowered pendingCount, so onFinish does not lower it
            // again for the same request.
            private boolean counted = false;

            @Override
            public void onData(Result<List<Banner>> bannerResult) {
                // A non-200 code or an empty list leaves the element's existing data untouched,
                // but the load still counts as done.
                if (bannerResult.getCode() == 200) {
                    List<Banner> banners = bannerResult.getData();
                    if (banners != null && banners.size() > 0) {
                        element.setData(banners);
                    }
                }
                counted = true;
                pendingCount--;
                if (pendingCount == 0 && listener != null) {
                    listener.success(elements);
                }
            }

            @Override
            public void onFinish() {
                // A load that ended without onData (network or server error) still counts as done.
                if (!counted) {
                    counted = true;
                    if (--pendingCount == 0 && listener != null) {
                        listener.success(elements);
                    }
                }
                // This check also runs after onData lowered the count, so whichever banner load
                // ends last issues finish.
                if (pendingCount == 0) {
                    if (listener != null) {
                        listener.finish();
                    }
                }
            }
        });
    }

    /**
     * Fetches the elements of pageId for this loader's pageType. With no banner elements, success
     * is called directly; otherwise it waits for the banner loads. Example: three elements, two of
     * them banners, raise pendingCount to 2 and start two loadBanners calls. The second of those
     * to end calls success and finish.
     */
    public void loadElements(int pageId) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        BannerApi bannerApi = retrofit.create(BannerApi.class);
        Observable<Result<List<Element>>> result = bannerApi.getElementsByPage(pageId, pageType);
        ((ObservableSubscribeProxy)result
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner)))).subscribe(new BaseObserver<Result<List<Element>>>(context) {
            // Set before any loadBanners call, because blank or bad configs can end every banner
            // load synchronously inside the loop below.
            private boolean bannersStarted = false;

            @Override
            public void onData(Result<List<Element>> result) {
                if(result.getCode() == 200) {
                    elements = result.getData();
                    if (elements == null) {
                        elements = new ArrayList<>();
                    }
                    // 先统计需要加载轮播图的元素数量，全部完成后再回调
                    for (Element element : elements) {
                        if (element.getElementid() == ElementListenerHolder.BANNER) {
                            pendingCount++;
                        }
                    }
                    // Every banner element is counted before any load starts. Otherwise a load
                    // that ends synchronously could take pendingCount to zero while other banner
                    // elements are still uncounted.
                    if (pendingCount > 0) {
                        bannersStarted = true;
                        for (Element element : elements) {
                            if (element.getElementid() == ElementListenerHolder.BANNER) {
                                loadBanners(element);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.success(elements);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.error(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Once banner loads have started, finish() is left to the last of them.
                if (pendingCount == 0 && !bannersStarted) {
                    if (listener != null) {
                        listener.finish();
                    }
                }
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                if (listener != null) {
                    listener.onNetworkError();
                }
            }
        });
    }

    public interface Callback {
        void success(List elements);

        void onNetworkError();

        void error(int code, String msg);

        void finish();
    }
}
