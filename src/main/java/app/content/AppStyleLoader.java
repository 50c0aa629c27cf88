/*
 * Fetches the app style code from AppStyleApi each time it is called. When the server answers with
 * code 200, it stores that code with ThemePrefs.saveThemeType. The request runs on an io thread
 * and the reply is handled on the main thread.
 */
package app.content;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.theme.ThemePrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class AppStyleLoader {
    public static void loadAppStyle(Context context) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(AppStyleApi.class)
                .getAppStyle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        //nothing
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        // Any code other than 200 leaves the saved theme type as it was.
                        if (result.getCode() == 200)//成功
                        {
                            // The Result is raw, so the payload is cast back to the Integer the
                            // endpoint declares.
                            Integer styleCode = (Integer) result.getData();
                            ThemePrefs.saveThemeType(styleCode, context);
                        }
                    }
                });

    }
}
