/*
 * Renders a list of IntegralConfig tasks as rows with a title, a reward amount, a progress line
 * and an optional action button. Binding calls formatReward, formatProgress and getActionLabel for
 * each row. Their text depends on the config's numeric type, growth type, period and completion
 * count, and the watch-time task reads its elapsed seconds from IntegralManager. A click goes
 * through resolveQuickUrl, which prefers the config's own quick URL and otherwise picks a built-in
 * link by type, partly gated by ChatSdk forum flags, and hands it to LinkOpener.
 */
package com.selveno.bdintegral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.data.IntegralManager;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdintegral.entity.IntegralCustomAward;

import java.util.List;

import chat.ChatSdk;

import app.callback.LinkOpener;

public class MissionListAdapter extends RecyclerView.Adapter<MissionListAdapter.ViewHolder> {

    /**
     * Held as final and mutated in place by setData, so the constructor's list must support clear
     * and addAll, and it stays shared with the caller.
     */
    public final List items;
    public final Context context;

    public MissionListAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MissionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.mission_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MissionListAdapter.ViewHolder holder, int position) {
        IntegralConfig config = (IntegralConfig) items.get(position);
        holder.missionTitleView.setText(config.getTitle());
        String integral = formatReward(config);
        holder.integralView.setText(integral);
        String progress = formatProgress(config);
        holder.describeView.setText(progress);
        String actionName = getActionLabel(config);
        // A type with no label hides the button. Visibility is set again in the other branch
        // because a recycled holder may still be GONE from an earlier row.
        if (actionName == null) {
            holder.actionView.setVisibility(View.GONE);
        } else {
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setText(actionName);
            // The listener is replaced on every bind, so a recycled button always acts on the
            // config of its current position.
            holder.actionView.setOnClickListener((view) -> {
                onActionClicked(config, view);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final String formatProgress(IntegralConfig config) {
        // Periods 0, 1 and 2 select a label used in the upper-limit text. Any other value leaves
        // the label empty.
        int period = config.getPeriod();
        String periodName = "";
        switch (period) {
            case 0:
                periodName = "每日";
                break;
            case 1:
                periodName = "每周";
                break;
            case 2:
                periodName = "每月";
                break;
        }
        // A toplimit of zero or less leaves out the limit suffix entirely.
        boolean needUpperLimit = config.getToplimit() > 0;
        StringBuilder builder = new StringBuilder();
        switch (config.getType()) {
            case 2:
                builder.append("已阅读");
                builder.append(config.getCompleteNum());
                builder.append("篇文章");
                builder.append(needUpperLimit ? "，" + periodName + "上限" + config.getToplimit() + "篇" : "");
                break;
            case 3:
                builder.append("已收藏");
                builder.append(config.getCompleteNum());
                builder.append("篇文章");
                builder.append(needUpperLimit ? "，" + periodName + "上限" + config.getToplimit() + "篇" : "");
                break;
            case 4:
                builder.append("已分享");
                builder.append(config.getCompleteNum());
                builder.append("篇文章");
                builder.append(needUpperLimit ? "，" + periodName + "上限" + config.getToplimit() + "篇" : "");
                break;
            case 5:
                builder.append("已邀请");
                builder.append(config.getCompleteNum());
                builder.append("人");
                builder.append(needUpperLimit ? "，" + periodName + "上限" + config.getToplimit() + "人" : "");
                break;
            case 6:
                builder.append("已发表");
                builder.append(config.getCompleteNum());
                builder.append("个主题");
                builder.append(needUpperLimit ? "，" + periodName + "上限" + config.getToplimit() + "个" : "");
                break;
            case 7:
                builder.append("已发表");
                builder.append(config.getCompleteNum());
                builder.append("个回复");
                builder.append(needUpperLimit ? "，" + periodName + "上限" + config.getToplimit() + "个" : "");
                break;
            case 8:
                builder.append("已点赞");
                builder.append(config.getCompleteNum());
                builder.append("次");
                builder.append(needUpperLimit ? "，" + periodName + "上限" + config.getToplimit() + "次" : "");
                break;
            case 9:
                builder.append("已关注");
                builder.append(config.getCompleteNum());
                builder.append("人");
                builder.append(needUpperLimit ? "，" + periodName + "上限" + config.getToplimit() + "人" : "");
                break;
            case 10:
                // Type 10 ignores completion and limit, and shows the per-question award and the
                // growth number instead.
                builder.append("每答对一题（").append(config.getAward()).append("）分，全对积分（").append(config.getGrowNum()).append("）倍");
                break;
            case 11:
                builder.append("已发表");
                builder.append(config.getCompleteNum());
                builder.append("个评论");
                builder.append(needUpperLimit ? "，" + periodName + "上限" + config.getToplimit() + "个" : "");
                break;
            case 12:
                IntegralCustomAward next = config.getNextAward();
                // Watched seconds come from IntegralManager for this config's period, not from
                // completeNum.
                int watchTime = IntegralManager.getInstance(context).getCountForPeriod(config.getPeriod());
                builder.append("已观看").append(formatDuration(watchTime));
                if (next != null) {
                    builder.append("，再观看");
                    // Remaining time is clamped at zero: awardTime 600 with 650 watched gives 0
                    // seconds rather than a negative duration.
                    builder.append(formatDuration(Math.max(0, next.getAwardTime() - watchTime)));
                    builder.append("可获得").append(next.getAward()).append("积分");
                } else {
                    builder.append("，任务已全部完成");
                }
                break;
        }
        // Types without a case return an empty string.
        return builder.toString();
    }

    public final String formatReward(IntegralConfig config) {
        int completeNum = config.getCompleteNum();
        // A non-null integral list overrides the growth rules. The index is completeNum capped at
        // toplimit - 1 when a limit exists, otherwise at the last index; for example, completeNum
        // 5 with toplimit 3 picks element 2.
        if (config.getIntegralList() != null) {
            return config.getIntegralList().get(Math.min(completeNum, config.getToplimit() > 0 ? config.getToplimit() - 1 : config.getIntegralList().size() - 1));
        }
        int integral = config.getAward();
        // grow type: 1 adds per completion, 2 multiplies per completion, 3 uses the next custom award
        switch (config.getGrowType()) {
            // With award 10, growNum 2 and completeNum 3, this gives 3 * 2 + 10 = 16.
            case 1:
                integral = completeNum * config.getGrowNum() + integral;
                break;
            case 2:
                // Multiplies once per completion, so the same values give 10 * 2 * 2 * 2 = 80.
                // CompleteNum 0, or any unlisted grow type, keeps the base award.
                for (int i = 0; i < completeNum; ++i) {
                    integral *= config.getGrowNum();
                }
                break;
            case 3:
                IntegralCustomAward next = config.getNextAward();
                // When no next custom award remains, the reward shows 0.
                integral = next == null ? 0 : next.getAward();
                break;
        }
        return integral + "";
    }

    /**
     * Returns null for types without an action, which onBindViewHolder uses to hide the button.
     */
    public final String getActionLabel(IntegralConfig config) {
        switch(config.getType()) {
            case 2:
                return "去阅读";
            case 3:
                return "去收藏";
            case 4:
                return "去分享";
            case 5:
                return "去邀请";
            case 6:
                return "去发表";
            case 7:
                return "去发表";
            case 8:
                return "去点赞";
            case 9:
                return "去关注";
            case 10:
                return "去答题";
            case 11:
                return "去发表";
            case 12:
                return "去观看";
            default:
                return null;
        }
    }

    public final String resolveQuickUrl(IntegralConfig config) {
        // TextUtils.isEmpty treats both null and "" as empty, so a blank quick URL falls through
        // to a type-based default.
        if (TextUtils.isEmpty(config.getQuickUrl())) {
            switch (config.getType()) {
                case 2:
                case 3:
                case 4: {
                    return "bdy://main?tab=1";
                }
                case 5:
                    return "bdy://invite";
                case 6:
                case 8:
                case 9: {
                    // Types 6, 8 and 9 need only the forum enabled to use tab 7. Types 7 and 11
                    // below also need replies allowed. Otherwise both groups fall back to tab 1.
                    if (ChatSdk.getInstance().isForumEnabled()) {
                        return "bdy://main?tab=7";
                    } else {
                        return "bdy://main?tab=1";
                    }
                }
                case 7:
                case 11:
                    if (ChatSdk.getInstance().isForumEnabled() && ChatSdk.getInstance().isReplyAllowed()) {
                        return "bdy://main?tab=7";
                    } else {
                        return "bdy://main?tab=1";
                    }
                case 10:
                    // Reached only when the quick URL is empty. It returns "" when the URL is an
                    // empty string, and breaks to the final "" when it is null.
                    if (config.getQuickUrl() != null) {
                        return config.getQuickUrl();
                    }
                    break;
                case 12:
                    return "bdy://main?tab=1";
            }
        } else {
            return config.getQuickUrl();
        }
        // Unknown types, and a null quick URL for type 10, end here with an empty string, which
        // onActionClicked still hands to LinkOpener.
        return "";
    }

    public final void onActionClicked(IntegralConfig config, View view) {
        String url = resolveQuickUrl(config);
        LinkOpener.open(url, context);
    }

    /**
     * Copies the configs into the existing list instead of replacing it, then redraws every row.
     */
    public void setData(List<IntegralConfig> configs) {
        items.clear();
        items.addAll(configs);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView missionTitleView;
        public TextView integralView;
        public TextView describeView;
        public TextView actionView;

        public ViewHolder(View itemView) {
            super(itemView);
            missionTitleView = itemView.findViewById(R.id.mission_title);
            integralView = itemView.findViewById(R.id.mission_integral);
            describeView = itemView.findViewById(R.id.mission_describe);
            actionView = itemView.findViewById(R.id.mission_action);
        }
    }

    public final String formatDuration(int time) {
        StringBuilder timer = new StringBuilder();
        // The comparisons are strict, so exactly 3600 seconds takes the minute branch ("60分钟0秒")
        // and exactly 60 takes the seconds branch ("60秒"). As a worked case, 3725 becomes
        // 1小时2分钟5秒.
        if (time > 3600) {
            timer.append(time / 3600);
            timer.append("小时");
            time = time % 3600;
            timer.append(time / 60);
            timer.append("分钟");
            time = time % 60;
            timer.append(time);
            timer.append("秒");
        } else if (time > 60) {
            timer.append(time / 60);
            timer.append("分钟");
            time = time % 60;
            timer.append(time);
            timer.append("秒");
        } else {
            timer.append(time).append("秒");
        }
        return timer.toString();
    }
}
