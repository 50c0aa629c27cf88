/*
 * Receives the stored IntegralConfig for one mission. If the config is not yet completed, it sends
 * the claim request with the mission id, aid, divcol, type and awardId it was built with. The
 * reply goes to a CompleteObserver that holds this object and reads context, repository and
 * awardId from its public fields. An already completed config of type 4 only shows a fixed toast,
 * and other completed configs are left as they are. Lookup errors and an empty result are ignored.
 */
package app.integral;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selveno.bdintegral.data.IntegralRepository;
import com.selveno.bdintegral.entity.IntegralConfig;

import io.reactivex.rxjava3.core.MaybeObserver;

import app.net.RetrofitFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import toast.ToastUtil;

public class MissionObserver implements MaybeObserver {
    public final Context context;
    public final long missionId;
    public final String aid;
    public final String divcol;
    public final int type;
    public final Integer awardId;
    public final IntegralRepository repository;

    public MissionObserver(Context context, long missionId, String aid, String divcol, int type, Integer awardId, IntegralRepository repository) {
        this.context = context;
        this.missionId = missionId;
        this.aid = aid;
        this.divcol = divcol;
        this.type = type;
        this.awardId = awardId;
        this.repository = repository;
    }

    @Override
    public void onSuccess(Object obj) {
        handleConfig((IntegralConfig) obj);
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
    }

    public void handleConfig(IntegralConfig integralConfig) {
        if (!integralConfig.getCompleted()) {
            ((IntegralApi) RetrofitFactory.get(this.context)
                    .createRetrofitWithLog(false, false).create(IntegralApi.class))
                    .claimMission((int) this.missionId, this.aid, this.divcol, this.type, this.awardId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompleteObserver(this, this.context, integralConfig));
            // Returning here keeps the type 4 toast out of the claim path. In that path
            // CompleteObserver shows the toast on code 205.
            return;
        }
        if (integralConfig.getType() == 4) {
            // onSuccess runs on an IO thread because IntegralHelper subscribes without observeOn,
            // so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show("分享成功"));
        }
    }
}
