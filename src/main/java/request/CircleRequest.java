package request;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.region.RegionRequest;

/**
 * Base of the circle module requests: the circle API with the user's token.
 */
public abstract class CircleRequest extends RegionRequest {

    public CircleRequest(Context context, LifecycleOwner owner) {
        super(context, owner);
    }

    public CircleApi circleApi() {
        return RetrofitFactory.get(context).createRetrofitWithLog(true, false).create(CircleApi.class);
    }

    @Override
    public void onError() {
    }
}
