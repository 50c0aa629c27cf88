/*
 * Fetches a LiveItem for a position and reports it through LiveItemCallback, together with a
 * caller-chosen checked flag. loadPositionById wraps an id in a PositionParam and delegates to
 * loadPosition. loadPosition stores the flag in the shared checked field, builds a LiveApi and
 * subscribes to the request. onResult forwards the data or the error code and message.
 */
package app.loader;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.live.PositionParam;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

public class LiveItemLoader extends RxPresenter {
    public final LiveItemCallback callback;
    /**
     * Overwritten by each loadPosition call, so onResult reports the value from the latest call,
     * even when an earlier request answers last.
     */
    public boolean checked;
    public LiveItemLoader(Context context, LifecycleOwner lifecycleOwner,LiveItemCallback callback) {
        super(context, lifecycleOwner);
        this.callback=callback;
    }

    @Override
    public void onResult(Result result) {
        // Only the code is checked, so a 200 reply with null data reaches onSuccess as null.
        if(result.getCode()==200){
            if(callback!=null){
                callback.onSuccess((LiveItem)result.getData(), checked);
            }
        }else{
            if(callback!=null){
                callback.error(result.getCode(),result.getMsg());
            }
        }
    }

    @Override
    public void onError() {

    }

    public void loadPosition(PositionParam param,boolean check){
        this.checked=check;
        LiveApi api= RetrofitFactory.get(context).createRetrofitWithLog(false,false).create(LiveApi.class);
        subscribe(api.getLiveByPosition(param));
    }

    public void loadPositionById(String positionId,boolean check){
        loadPosition(new PositionParam(positionId),check);
    }




    public interface LiveItemCallback{
        void onSuccess(LiveItem data,boolean checked);
        void error(int code, String msg);
    }

}
