/*
 * Lists the reporters the user follows in a RecyclerView, reusing VideoJournaAdapter's row holder.
 * setData replaces the list and appendData adds a page to it. Tapping a row's follow icon sends a
 * follow or unfollow request on an IO thread and handles the reply on the main thread. A
 * successful reply only posts an EventBus event and changes no local state. The row's icon
 * therefore changes only when the host passes that event back to updateSubscribe.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.ReporterList;
import com.selveno.bdarticles.entity.SavaParam;
import com.selveno.bdconnector.entity.Result;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import app.model2.FlaggedItem;
import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.ArticleFeedApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import logo.LogoProvider;
import toast.ToastUtil;

/**
 * The reporters I follow (item_video_journa rows). The follow icon unfollows or follows again;
 * a result goes out as a FlaggedItem (id, followed), which the host hands back to
 * updateSubscribe.
 */
public class JournaLoadingAdapter2 extends RecyclerView.Adapter<VideoJournaAdapter.ViewHolder> {
    /**
     * Used to inflate rows, to scope Glide, to build the Retrofit API, to own each BaseObserver
     * and to open reporter pages.
     */
    public final Activity activity;
    /**
     * Changed only in place, so each row position is simply an index into this list.
     */
    public final List<ReporterList> reporters = new ArrayList<>();

    public JournaLoadingAdapter2(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes a raw List whose elements are assumed to be ReporterList; null just empties the list,
     * and the whole view is redrawn.
     */
    public void setData(List data) {
        reporters.clear();
        if (data != null) reporters.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Null or empty pages are ignored; otherwise only the new range is announced, for example 10
     * rows plus 5 inserts positions 10 to 14.
     */
    public void appendData(List data) {
        if (data == null || data.isEmpty()) return;
        int start = reporters.size();
        reporters.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Scans every row without stopping at the first match, so rows sharing an id are all updated;
     * enabled maps to status 1 and disabled to 0.
     */
    public void updateSubscribe(FlaggedItem item) {
        for (int i = 0; i < reporters.size(); i++) {
            if (reporters.get(i).getId().equals(item.getId())) {
                reporters.get(i).setFollowStatus(item.isEnabled() ? 1 : 0);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return reporters.size();
    }

    @NonNull
    @Override
    public VideoJournaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        return new VideoJournaAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_journa, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoJournaAdapter.ViewHolder holder, int position) {
        ReporterList reporter = reporters.get(position);
        // If the photo fails to load, the shared logo bitmap from LogoProvider is shown instead.
        Glide.with(activity).load(reporter.getReporterPhoto()).error(LogoProvider.getInstance().getLogoBitmap()).into(holder.headerView);
        holder.nameView.setText(reporter.getReporterName());
        holder.departmentView.setText(reporter.getDepartment());
        // The count is concatenated into text because a bare number passed to setText would be
        // read as a string resource id.
        holder.numberView.setText(reporter.getArticleCount() + "");
        // Status 0 means not followed; any other value shows the followed icon.
        holder.followView.setImageResource(reporter.getFollowStatus() == 0 ? R.mipmap.no_follow : R.mipmap.followed);
        // The direction is read from the status at tap time: 0 sends a follow request, anything
        // else sends an unfollow.
        holder.followView.setOnClickListener(v -> changeFollow(reporter, reporter.getFollowStatus() == 0));
        // The reporter page URL is built from the configured API host and this reporter's id.
        holder.itemView.setOnClickListener(v -> LinkOpener.open("https://" + ApiConfig.getInstance().getUrl()
                + "/NRpaisss/appindex/#/pages/index/reporter?id=" + reporter.getId(), activity));
    }

    /**
     * Builds the API for each call; the SavaParam body is used only when following, because
     * unfollowing passes the id directly.
     */
    private void changeFollow(ReporterList reporter, boolean follow) {
        ArticleFeedApi api = RetrofitFactory.get(activity).getRetrofit().create(ArticleFeedApi.class);
        SavaParam param = new SavaParam();
        param.setReporterId(reporter.getId());
        (follow ? api.saveFollowReporter(param) : api.deleteFollowReporter(reporter.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(activity) {
                    @Override
                    public void onData(Result result) {
                        // A non-200 code shows the server message and posts nothing, so the row
                        // keeps its old icon.
                        if (result.getCode() != 200) {
                            ToastUtil.show(result.getMsg());
                            return;
                        }
                        // The host hands this event back to updateSubscribe, which is what finally
                        // changes the row.
                        EventBus.getDefault().post(new FlaggedItem(reporter.getId(), follow));
                    }

                    // Nothing needs doing when the request finishes, whatever its outcome.
                    @Override
                    public void onFinish() {
                    }
                });
    }
}
