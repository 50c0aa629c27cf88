/*
 * Builds a MsgListItem from the user id, page number, page size and category and posts it with
 * MessageApi.list. The request runs on the IO scheduler and is observed on the main thread, so
 * every callback runs on the UI thread. BaseObserver's onData carries the answer, and its onFinish
 * is forwarded to the callback's finish.
 */
package request;

import android.content.Context;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.xsd.entity.Message;
import com.selveno.xsd.entity.MsgListItem;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads one page of a user's messages of one category into the callback, on the main thread.
 */
public class MessagePresenter {
    private final Context context;
    private final MessageCallback callback;

    public MessagePresenter(Context context, MessageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadMessages(String userId, int pageNum, int pageSize, int type) {
        MsgListItem param = new MsgListItem();
        param.setUserId(userId);
        param.setPageNum(pageNum);
        param.setPageSize(pageSize);
        param.setType(type);
        RetrofitFactory.get(context).getRetrofit().create(MessageApi.class).list(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object obj) {
                        // onData receives Object, so the answer is cast unchecked to the list
                        // endpoint's Result<PageItem<Message>> type.
                        Result<PageItem<Message>> result = (Result<PageItem<Message>>) obj;
                        // Code 200 with a page yields its records. Code 200 with null data, or any
                        // other code, goes to error with that code and message.
                        if (result.getCode() == 200 && result.getData() != null) {
                            callback.onLoaded(result.getData().getRecords());
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Forwarded separately from onLoaded and error, so a screen can end its
                        // loading state here whatever the outcome.
                        callback.finish();
                    }
                });
    }

    public interface MessageCallback {
        void onLoaded(List<Message> list);

        void error(int code, String msg);

        void finish();
    }
}
