/*
 * Keeps location reports flowing to the patrol endpoints even when sends fail. One shared reporter
 * sends each point on its own, stores it in LocationCache when the send fails or returns a non-200
 * code, and drains that cache in batches of up to 20 after a successful send or on request. Points
 * with status 1 are held back one step as a pending point, status 3 releases the pending point
 * together with itself, and flushCache sends the pending point with status 2 along with the
 * backlog. The uploading flag keeps two drains from starting together, and every response and
 * listener call is handled on the main thread.
 */
package app.grid.request;

import android.content.Context;

import app.model3.LocationState;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.schedulers.Schedulers;

import cache.LocationCache;

import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.entity.Result;
import com.selveno.grid.entity.LocationParam2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class LocationReporter {
    public final String tag = "LocationRequest";
    public final Context context;
    public static LocationReporter instance;
    public ReportListener listener;

    /**
     * True from the start of a drain until the batch flagged last finishes. While it is set,
     * uploadCachedLocations and flushCache return at once and checkPending only reports the count.
     */
    public boolean uploading = false;

    public LocationReporter(Context context) {
        // Holds the application context, so the long-lived shared instance keeps no Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public static LocationReporter getInstance(Context context) {
        if (instance == null) {
            instance = new LocationReporter(context);
        }
        return instance;
    }

    /**
     * Starts a drain when cached points exist and none is running; otherwise it only gives the
     * listener the current count, which is 0 for an empty cache.
     */
    public void checkPending() {
        if (LocationCache.getCount(context) > 0) {
            if (!uploading) {
                uploadCachedLocations();
            } else if (listener != null) {
                listener.onCountChanged(LocationCache.getCount(context));
            }
        } else if (listener != null) {
            listener.onCountChanged(0);
        }
    }

    public void uploadCachedLocations() {
        if (uploading || LocationCache.getCount(context) == 0) {
            return;
        }
        uploading = true;
        List<LocationParam2> cache = LocationCache.readAll(context);
        if (TokenStore.isDebuggable(context)) {
            cache.size();
        }
        // Splits the list into consecutive batches of 20, with the remainder as the final batch.
        // For 45 points, i = 19 sends 0..19, i = 39 sends 20..39, and the last index 44 starts at
        // 44 - 44 % 20 = 40 and sends 40..44. The last-index test comes first, so with exactly 40
        // points the second batch is the one flagged last.
        int BATCH_SIZE = 20;
        for (int i = 0; i < cache.size(); i++) {
            if (i == cache.size() - 1) {
                int lastBatchStart = i - (i % BATCH_SIZE);
                uploadBatch(new ArrayList<>(cache.subList(lastBatchStart, i + 1)), true);
            } else if ((i + 1) % BATCH_SIZE == 0) {
                uploadBatch(new ArrayList<>(cache.subList(i - BATCH_SIZE + 1, i + 1)), false);
            }
        }
    }

    /**
     * Sends one batch. On a 200 code its points are removed from the cache and the listener gets
     * the new count; on any other code or an error the cache is left as is and the listener is
     * told of the failure. All batches of one drain are in flight together, and only the batch
     * flagged last clears uploading when it finishes.
     */
    public void uploadBatch(List<LocationParam2> locations, boolean last) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(PatrolApi.class).saveArrays(locations)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {

                    @Override
                    public void onFinish() {
                        if (last) {
                            uploading = false;
                        }
                    }

                    @Override
                    public void onData(Result result) {
                        if (result.getCode() == 200) {
                            LocationCache.removeAll(context, locations);
                            if (listener != null) {
                                listener.onCountChanged(LocationCache.getCount(context));
                            }
                        } else {
                            if (listener != null) {
                                listener.onUploadFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (listener != null) {
                            listener.onUploadFailed();
                        }
                    }
                });
    }

    public int getLast() {
        return LocationCache.getCount(context);
    }

    /**
     * Builds a point and routes it by status. For statuses 1, 1, 3 with points A, B, C: A becomes
     * pending and nothing is sent; B replaces it and A is sent; C clears the pending slot, then B
     * and C are sent. Any other status is sent at once and leaves the pending point alone.
     */
    public void saveLocation(
            long timestamp, double lat,
            double lon, String scope, int status,
            String address
    ) {
        LocationParam2 locParam = new LocationParam2();
        locParam.setLon(lon);
        locParam.setLat(lat);
        locParam.setScope(scope);
        locParam.setTimestamps(timestamp);
        locParam.setStatus(status);
        locParam.setAddress(address);
        if (status == 1) {//缓存本条，上传之前缓存的一条
            LocationParam2 pending = LocationCache.getPending(context);
            LocationCache.setPending(context, locParam);
            if (pending != null) {
                uploadLocation(pending);
            }
        } else if (status == 3) {//先上传缓存的一条并清空缓存，再上传本条
            LocationParam2 pending = LocationCache.getPending(context);
            if (pending != null) {
                LocationCache.setPending(context, null);
                uploadLocation(pending);
            }
            uploadLocation(locParam);
        } else {//其他状态直接上传
            uploadLocation(locParam);
        }

    }

    /**
     * Sends one point. A 200 code also starts a drain of the cache, while a non-200 code or an
     * error stores the point in the cache for a later drain.
     */
    public void uploadLocation(LocationParam2 param) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(PatrolApi.class).save(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onFinish() {
                        // Status 3 points post a LocationState when their send ends, with a flag
                        // telling whether the cache is empty at that moment.
                        if (param.getStatus() == 3) {
                            EventBus.getDefault().post(new LocationState(
                                    param.getLat(), param.getLon(), true,
                                    LocationCache.getCount(context) == 0
                            ));
                        }
                    }

                    @Override
                    public void onData(Result result) {
                        if (result.getCode() == 200) {
                            uploadCachedLocations();
                        } else {
                            LocationCache.add(context, param);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (TokenStore.isDebuggable(context)) {
                            param.getTimestamps();
                        }
                        LocationCache.add(context, param);
                    }
                });
    }

    /**
     * Sends everything at once. The pending point, if any, gets status 2, is appended to the list
     * just read and is also written to the cache, so a successful batch removes it there like any
     * other cached point.
     */
    public void flushCache() {
        if (uploading) {
            return;
        }
        uploading = true;
        LocationParam2 end = LocationCache.getPending(context);
        // Nothing is cached or pending, so uploading is reset here because no batch will run to
        // clear it.
        if (LocationCache.getCount(context) == 0 && end == null) {
            uploading = false;
            return;
        }
        List<LocationParam2> cache = LocationCache.readAll(context);
        if (end != null) {
            end.setStatus(2);
            cache.add(end);
            LocationCache.add(context, end);
        }
        LocationCache.setPending(context, null);
        int BATCH_SIZE = 20;
        for (int i = 0; i < cache.size(); i++) {
            if (i == cache.size() - 1) {
                int lastBatchStart = i - (i % BATCH_SIZE);
                uploadBatch(new ArrayList<>(cache.subList(lastBatchStart, i + 1)), true);
            } else if ((i + 1) % BATCH_SIZE == 0) {
                uploadBatch(new ArrayList<>(cache.subList(i - BATCH_SIZE + 1, i + 1)), false);
            }
        }
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public interface ReportListener {
        void onCountChanged(int count);

        void onUploadFailed();
    }

}
