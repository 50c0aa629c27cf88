/*
 * Loads one page of channels described by a ChannelPageParam and hands the records of the
 * resulting PageItem to a DataCallback. The call is built with createRetrofitWithLog(false, false)
 * and passed to the inherited RxPresenter subscribe. onResult unwraps the page, and onError
 * signals finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.ArrayList;

import app.callback.DataCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ChannelApi;

/**
 * 文件描述: 分页查询分类列表
 */
public class ChannelPageRequest extends RxPresenter {

    private final DataCallback callback;

    public ChannelPageRequest(Context context, LifecycleOwner lifecycleOwner, DataCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    /**
     * 请求成功回调数据回传
     *
     * @param t 请求结果对象
     */
    @Override
    public void onResult(Result t) {
        if (t.getCode() == 200) {
            if (callback != null) {
                // Null data is replaced by an empty list, so onSuccess always receives a list. For
                // example, a response with no data yields an empty list, while a page of ten
                // channels yields those ten records.
                callback.onSuccess(t.getData() == null ? new ArrayList<>() : ((PageItem) t.getData()).getRecords());
            }
        } else {
            if (callback != null) {
                callback.error(t.getCode(), t.getMsg());
            }
        }
    }

    // 分页查询分类列表
    public void loadChannelPage(ChannelPageParam param) {
        subscribe(RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ChannelApi.class)
                .getChannelPage(param));
    }
}
