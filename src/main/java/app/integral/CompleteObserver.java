/*
 * Applies the server's reply to a mission claim to the IntegralConfig that MissionObserver read
 * from the local repository. It reads context, repository and awardId back through the
 * MissionObserver it was built with. Code 200 shows a completion toast with the returned points,
 * counts one more completion and saves the config on TaskExecutor's executor. Code 205 marks the
 * config fully done. Code 206 with a positive awardId records only the custom award. For type 12
 * configs the save is followed by IntegralManager.getNextMission in the same background task.
 */
package app.integral;

import android.content.Context;

import app.executor.TaskExecutor;
import app.integral.ui.MissionCompleteToast;
import app.net.BaseObserver;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.data.IntegralManager;
import com.selveno.bdintegral.entity.IntegralConfig;

import toast.ToastUtil;

public class CompleteObserver extends BaseObserver {
    public final MissionObserver missionObserver;
    public final IntegralConfig missionConfig;

    public CompleteObserver(MissionObserver missionObserver, Context context, IntegralConfig integralConfig) {
        super(context);
        this.missionObserver = missionObserver;
        this.missionConfig = integralConfig;
    }

    @Override
    public void onData(Object obj) {
        onResult((com.selveno.bdconnector.entity.Result) obj);
    }

    @Override
    public void onFinish() {
    }

    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // The title gets a fixed suffix, and the returned data, the points from claimMission,
            // is appended to the second line.
            MissionCompleteToast.showMissionComplete(this.missionObserver.context, missionConfig.getTitle() + "完成", "积分+" + result.getData());
            // The count is raised before the check, so with a toplimit of 3 the claim that moves
            // the count from 2 to 3 sets completed. Completion is set only on exact equality.
            this.missionConfig.setCompleteNum(this.missionConfig.getCompleteNum() + 1);
            if (this.missionConfig.getCompleteNum().equals(this.missionConfig.getToplimit())) {
                this.missionConfig.setCompleted(true);
            }
            if (this.missionObserver.awardId != null && this.missionObserver.awardId > 0) {
                missionConfig.completeCustomAward(this.missionObserver.awardId);
            }
            // The save and getNextMission share one executor task, so getNextMission starts only
            // after insertConfigs returns.
            TaskExecutor.getInstance().getExecutor().execute(() -> {
                missionObserver.repository.insertConfigs(missionConfig);
                if (missionConfig.getType() == 12) {
                    IntegralManager.getInstance(missionObserver.context).getNextMission();
                }
            });
        } else if (result.getCode() == 205) {
            this.missionConfig.setCompleted(true);
            // Forcing the count to toplimit keeps the stored row consistent with completed being
            // true. Unlike code 200, no points toast is shown.
            missionConfig.setCompleteNum(missionConfig.getToplimit());
            missionObserver.repository.insertConfigsAsync(missionConfig);
            if (missionConfig.getType() == 4) {
                ToastUtil.show("分享成功");
            }
        } else if (result.getCode() == 206 && this.missionObserver.awardId != null && this.missionObserver.awardId > 0) {
            missionConfig.completeCustomAward(this.missionObserver.awardId);
            TaskExecutor.getInstance().getExecutor().execute(() -> {
                missionObserver.repository.insertConfigs(missionConfig);
                if (missionConfig.getType() == 12) {
                    IntegralManager.getInstance(missionObserver.context).getNextMission();
                }
            });
        }
    }
}
