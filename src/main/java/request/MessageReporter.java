/*
 * Sends a read receipt for one message with MessageApi.read on the IO scheduler and handles the
 * answer on the main thread. Only code 200 posts an IdHolder with the message id on the default
 * EventBus. Other codes and the finish step do nothing, so the caller gets no result back.
 */
package request;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import org.greenrobot.eventbus.EventBus;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import idholder.IdHolder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Tells the server a message was read; once it is recorded, every open message list marks it read
 * (EventBus IdHolder).
 */
public class MessageReporter {

    public static void report(Context context, String messageId) {
        RetrofitFactory.get(context).getRetrofit().create(MessageApi.class).read(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object obj) {
                        // A refused read, for example code 500, posts nothing, so open lists keep
                        // the message unread.
                        if (((Result) obj).getCode() == 200) {
                            EventBus.getDefault().post(new IdHolder(messageId));
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
