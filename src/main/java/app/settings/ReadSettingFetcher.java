/*
 * Fetches the read settings from the server on an IO thread, then on the main thread stores them
 * through ShowSettingPrefs, whose getters serve the flags from then on.
 */
package app.settings;

import android.content.Context;

import com.selveno.bdbase.entity.ReadSettingItem;
import com.selveno.bdconnector.entity.Result;

import app.content.ReadSettingApi;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public abstract class ReadSettingFetcher {
    public static void fetchReadSettings(Context context) {
        RetrofitFactory.get(context).getRetrofit()
                .create(ReadSettingApi.class)
                .read()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onData(Object o) {
                        Result result = (Result) o;
                        handleResult(result);
                    }

                    @Override
                    public void onFinish() {

                    }

                    void handleResult(Result  result){
                        // Any code other than 200 leaves the previously saved flags unchanged.
                        if (result.getCode() != 200) {
                            return;
                        }

                        // The data is cast to ReadSettingItem; saveSettings reaches preferences
                        // through the application context, not the captured one.
                        ReadSettingItem item = (ReadSettingItem) result.getData();
                        ShowSettingPrefs.saveSettings(context,item);
                    }
                });
    }
}
