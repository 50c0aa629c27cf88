/*
 * Static entry points for the points feature: caching whether this device can be invited,
 * reloading the mission list, and reporting a finished mission. Completing a mission checks login,
 * reads the mission's local IntegralConfig from IntegralRepository on an IO thread, and hands it
 * to MissionObserver. MissionObserver claims the mission on the server, and CompleteObserver then
 * updates the stored row. loadMissions clears the local table, refills it from the server, and
 * then asks IntegralManager for the next mission. The class is abstract with only static members,
 * so it is never instantiated.
 */
package app.integral;

import android.content.Context;

import app.core.AppConfig;
import app.executor.TaskExecutor;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.data.IntegralManager;
import com.selveno.bdintegral.data.IntegralRepository;
import com.selveno.bdintegral.entity.IntegralConfig;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class IntegralHelper {

    /**
     * Caches the answer in the "invite" preferences under canBeInvited.
     * Results other than 200 leave the stored value untouched.
     */
    public static void refreshCanBeInvited(final Context context, String deviceCode) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false).create(InviteApi.class).canBeInvited(deviceCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(context) {
            @Override
            public void onData(Object obj) {
                handleResult((com.selveno.bdconnector.entity.Result) obj);
            }

            @Override
            public void onFinish() {
            }

            public void handleResult(Result result) {
                // Results other than 200 are ignored without any callback, so the caller cannot
                // tell whether the refresh worked.
                if (result.getCode() == 200) {
                    // MODE_PRIVATE restricts the file to this app. apply writes to disk in the
                    // background without blocking the main thread.
                    context.getSharedPreferences("invite", Context.MODE_PRIVATE)
                            .edit().putBoolean("canBeInvited", (Boolean) result.getData()).apply();
                }
            }
        });
    }

    public static void completeMission(Context context, long missionId, String aid, String divcol) {
        // Uses type 1 and no award.
        completeMissionWithAward(context, missionId, aid, divcol, 1, null);
    }

    public static void completeMissionOfType(Context context, long missionId, String aid, String divcol, int type) {
        // Same as completeMission, but with a type the caller chooses and still no award.
        completeMissionWithAward(context, missionId, aid, divcol, type, null);
    }

    public static void completeMissionWithAward(Context context, long missionId, String aid, String divcol, int type, Integer awardId) {
        // A logged-out user gets no lookup, no request and no toast.
        if (!AppConfig.getInstance(context).isLogin()) {
            return;
        }
        IntegralRepository repository = new IntegralRepository(context);
        // No observeOn is applied, so MissionObserver receives the config on an IO thread. If the
        // lookup finds nothing, MissionObserver's empty onComplete runs and nothing is claimed.
        repository.getConfigsAfter(missionId)
                .subscribeOn(Schedulers.io())
                .subscribe(new MissionObserver(context, missionId, aid, divcol, type, awardId, repository));
    }

    public static void loadMissions(Context context) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false).create(IntegralApi.class).getMissions()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(context) {
            @Override
            public void onData(Object obj) {
                handleResult((com.selveno.bdconnector.entity.Result) obj);
            }

            @Override
            public void onFinish() {
            }

            public void handleResult(Result result) {
                if (result.getCode() == 200) {
                    IntegralRepository repository = new IntegralRepository(context);
                    repository.clearConfigsAsync();
                    // The raw list is copied into a typed array for insertConfigs. An empty list
                    // gives a zero-length array.
                    IntegralConfig[] configs = new IntegralConfig[((List) result.getData()).size()];
                    ((List) result.getData()).toArray(configs);
                    // Insert and getNextMission share one executor task, so getNextMission starts
                    // only after insertConfigs returns.
                    TaskExecutor.getInstance().getExecutor().execute(() -> {
                            repository.insertConfigs(configs);
                            IntegralManager.getInstance(context).getNextMission();
                    });
                }
            }
        });
    }
}
