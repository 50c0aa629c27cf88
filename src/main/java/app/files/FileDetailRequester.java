/*
 * Fetches one file record by id and divcol through FileApi.getOne and passes the outcome to a
 * FileDetailCallback. The call runs on the IO scheduler and its result is delivered on the Android
 * main thread, so callbacks can touch views.
 */
package app.files;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.FileItem;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FileDetailRequester {
    public Context context;
    public FileDetailCallback callback;

    public FileDetailRequester(Context context, FileDetailCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void request(String id, String divcol) {
        RetrofitFactory.get(this.context).getRetrofit().create(FileApi.class).getOne(id, divcol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this.context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result<FileItem>) t);
                    }

                    public void handleResult(Result<FileItem> result) {
                        // Success needs both code 200 and non-null data; a 200 with empty data
                        // goes to error with the server's code and message, such as error(200,
                        // msg).
                        if (result.getCode() == 200 && result.getData() != null) {
                            // The callback may be null, in which case the result is dropped.
                            if (callback != null) {
                                callback.onSuccess(result.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface FileDetailCallback {
        void onSuccess(FileItem file);

        void error(int code, String errorMessage);
    }
}
