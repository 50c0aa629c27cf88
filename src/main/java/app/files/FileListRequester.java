/*
 * Loads one page of file records for a user through FileApi.list and passes the page's records, or
 * an error, to a FileListCallback. request builds a FileListParam from fixed filter values plus
 * the caller's user, page and size. execute then sends any prepared param on the IO scheduler and
 * delivers results on the main thread.
 */
package app.files;

import android.content.Context;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.FileItem;
import com.selveno.bdfiles.entity.FileListParam;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FileListRequester {
    public Context context;
    public FileListCallback callback;

    public FileListRequester(Context context, FileListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void request(String userId, int page, int size, Integer types) {
        FileListParam param = new FileListParam();
        param.setShows(1);
        param.setStatus(2);
        param.setUserId(userId);
        param.setPageNum(page);
        param.setPageSize(size);
        param.setLiveType(1);
        // types is left unset when null, so request("u1", 1, 20, null) sends shows 1, status 2,
        // liveType 1, pageNum 1, pageSize 20 and no types filter.
        if (types != null) {
            param.setTypes(types);
        }
        this.execute(param);
    }

    public void execute(FileListParam param) {
        RetrofitFactory.get(this.context).getRetrofit().create(FileApi.class).list(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this.context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result<PageItem<FileItem>>) t);
                    }

                    public void handleResult(Result<PageItem<FileItem>> result) {
                        // Only the records list reaches the callback; the PageItem's paging fields
                        // are not passed on, and a 200 with null data is reported as an error.
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (callback != null) {
                                callback.onSuccess(result.getData().getRecords());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface FileListCallback {
        void onSuccess(List<FileItem> files);

        void error(int code, String errorMessage);
    }
}
