/*
 * Changes the goods attached to a push by sending a ChangeLiveGoodsParam through the live API.
 * changeGoods serializes the Goods to JSON with the shared Gson instance and stores it through
 * setSpeakShop, next to the push id. submitChange subscribes the request through RxPresenter.
 * onResult then reports success or the server's code and message.
 */
package app.live2;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.crypto.GsonHolder;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregionlive.entity.ChangeLiveGoodsParam;
import com.selveno.bdshop.entity.Goods;

public class ChangeGoodsPresenter extends RxPresenter {

    public final ChangeGoodsCallback callback;

    public ChangeGoodsPresenter(Context context, LifecycleOwner owner, ChangeGoodsCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void changeGoods(String pushid, Goods goods) {
        ChangeLiveGoodsParam param = new ChangeLiveGoodsParam();
        param.setId(pushid);
        param.setSpeakShop(GsonHolder.getInstance().getGson().toJson(goods));
        submitChange(param);
    }

    public void submitChange(ChangeLiveGoodsParam param) {
        subscribe(RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(LiveApi.class).changeLiveGoods(param));
    }

    /**
     * Failures that reach here are not forwarded, so the callback gets neither onChanged nor
     * error.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onResult(Result result) {
        // Success needs only code 200; the reply's data is not checked.
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onChanged();
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public interface ChangeGoodsCallback {
        void onChanged();
        void error(int code, String msg);
    }
}
