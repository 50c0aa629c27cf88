/*
 * Uploads PDF data through PdfUploadApi on an IO thread and reports the outcome on the Android
 * main thread through an UploadCallback. Each upload call builds its own Retrofit client from
 * RetrofitFactory. A Result code of 200 maps to onSuccess, and any other code maps to error with
 * the server's code and message.
 */
package app.approval;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdpdf.entity.PdfData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * PDF 上传器 - 负责将 PDF 数据上传到服务端
 */
public class PdfUploader {

    public final Context context;
    public final UploadCallback callback;

    public PdfUploader(Context context, UploadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 上传 PDF 数据
     */
    public void upload(PdfData pdfData) {
        // The Retrofit instance and API proxy are created on every upload call rather than held in
        // a field.
        Retrofit retrofit = RetrofitFactory.get(context).createRetrofitWithLog(false, false);
        PdfUploadApi api = retrofit.create(PdfUploadApi.class);
        api.upload(pdfData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object response) {
                        // The cast assumes BaseObserver hands over the Result that the upload call
                        // emitted.
                        Result result = (Result) response;
                        handleResult(result);
                    }

                    public void handleResult(Result result) {
                        // Only code 200 counts as success. The callback must be non-null, because
                        // neither branch checks it, unlike in SignPresenter.
                        if (result.getCode() == 200) {
                            { callback.onSuccess(); }
                        } else {
                            {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 上传回调接口
     */
    public interface UploadCallback {
        void onSuccess();
        void error(int code, String msg);
    }
}
