/*
 * Asks the server for the current user's role and passes the role type to a callback. When the
 * code is not 200 or the body has no data, the callback gets the response code and message
 * instead.
 */
package app.grid.request;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdconnector.entity.Result;
import com.selveno.grid.entity.LocationRole;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class LocationRoleFetcher {
    public final Context context;
    /**
     * Must not be null, since onData calls it without a check.
     */
    public final RoleCallback listener;

    public LocationRoleFetcher(Context context, RoleCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void getLocationRole() {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(PatrolApi.class).getUserRole()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<LocationRole>>(context) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Result<LocationRole> result) {
                        if (result.getCode() == 200 && result.getData() != null) {
                            // Only the type field of the returned role reaches the caller.
                            listener.onRoleLoaded(result.getData().getType());
                        } else {
                            listener.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public interface RoleCallback {

        void onRoleLoaded(Integer role);

        void error(int code, String msg);
    }

}
