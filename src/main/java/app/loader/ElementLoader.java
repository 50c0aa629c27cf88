/*
 * Loads one Element by id and reports the outcome through ElementCallback. loadElement builds an
 * ElementApi on a Retrofit instance from RetrofitFactory and passes the request to the inherited
 * subscribe. The onResult override then turns the Result into exactly one callback call.
 */
package app.loader;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

public class ElementLoader extends RxPresenter {
    public final ElementCallback callback;

    public ElementLoader(Context context, LifecycleOwner lifecycleOwner,ElementCallback callback) {
        super(context, lifecycleOwner);
        this.callback=callback;
    }

    @Override
    public void onResult(Result result) {
        // Success needs both code 200 and non-null data, so a 200 reply with no data is reported
        // through error with its code and message.
        if(result.getCode()==200 && result.getData()!=null){
            if(callback!=null){
                callback.onSuccess((Element)result.getData());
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

    public void loadElement(String id){
        ElementApi api=RetrofitFactory.get(context).createRetrofitWithLog(false,false).create(ElementApi.class);
        subscribe(api.getElement(id));
    }




    public interface ElementCallback{
        void onSuccess(Element data);
        void error(int code, String msg);
    }

}
