/*
 * Lists reporters with photo, name, department, article count and a follow toggle, and opens the
 * reporter's web page when a row is tapped. Tapping the follow icon calls updateFollow with the
 * row's current status. updateFollow sends either a save-follow or a delete-follow request through
 * Retrofit on the RxJava io scheduler and handles the reply on the main thread. Only a reply with
 * code 200 changes the reporter's cached follow status and rebinds that row; any other code shows
 * the server message as a toast and leaves the icon unchanged. The reporter list is stored by
 * reference from the constructor.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.SavaParam;
import com.selveno.bdarticles.entity.VideoJournaList;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;
import com.bumptech.glide.Glide;

import app.service.ArticleFeedApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import logo.LogoProvider;

import app.callback.LinkOpener;

import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import toast.ToastUtil;

import java.util.List;

public class VideoJournaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public List reporters;

    public VideoJournaAdapter(Context context, List reporters) {
        this.context = context;
        this.reporters = reporters;
    }

    @Override
    public int getItemCount() {
        return reporters.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_video_journa;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            VideoJournaList reporter = (VideoJournaList) reporters.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Glide loads the reporter photo; if the load fails, the logo bitmap from LogoProvider
            // is shown instead.
            Glide.with(context).load(reporter.getReporterPhoto()).error(LogoProvider.getInstance().getLogoBitmap()).into(viewHolder.headerView);
            viewHolder.nameView.setText(reporter.getReporterName());
            viewHolder.departmentView.setText(reporter.getDepartment());
            // Appending an empty string turns the count into text, so setText does not receive an
            // int, which TextView would treat as a resource id.
            viewHolder.numberView.setText(reporter.getArticleCount() + "");
            // Any status other than "0", including the "-1" set after a successful follow, shows
            // the followed icon.
            if (reporter.getFollowStatus().equals("0")) {
                viewHolder.followView.setImageResource(R.mipmap.no_follow);
            } else {
                viewHolder.followView.setImageResource(R.mipmap.followed);
            }
            viewHolder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read when the click happens, so it reflects any change made
                    // since binding; the position is the one captured at bind time.
                    updateFollow(reporter.getFollowStatus(), reporter, position);
                }
            });
            viewHolder.itemView.setOnClickListener(v -> openReporterPage(reporter, v));
        }
    }

    public final void openReporterPage(VideoJournaList item, View view) {
        // The page address is built from the host configured in ApiConfig, with the reporter id as
        // a query parameter.
        LinkOpener.open("https://"+ApiConfig.getInstance().getUrl()+"/NRpaisss/appindex/#/pages/index/reporter?id=" + item.getId(), context);
    }

    // Status "0" means not followed: follow the reporter, otherwise unfollow
    public final void updateFollow(String isFollow, VideoJournaList item, int index) {
        // The status is compared as a string, so the caller must pass a non-null value.
        if (isFollow.equals("0")) {
            SavaParam savaParam = new SavaParam();
            savaParam.setReporterId(item.getId());
            RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class).saveFollowReporter(savaParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result>(context) {
                        @Override
                        public void onData(Result result) {
                            // Any code other than 200 counts as a failure: the server message is
                            // toasted and the cached status stays as it was.
                            if (result.getCode() != 200) {
                                ToastUtil.show(result.getMsg());
                                return;
                            }
                            // After a follow the status becomes "-1", which binding shows as
                            // followed because it is not "0".
                            item.setFollowStatus("-1");
                            // Rebinds only this row so its follow icon swaps.
                            notifyItemChanged(index);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        } else {
            // Unfollowing sends just the reporter id, with no SavaParam body.
            RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class).deleteFollowReporter(item.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result>(context) {
                        @Override
                        public void onData(Result result) {
                            if (result.getCode() != 200) {
                                ToastUtil.show(result.getMsg());
                                return;
                            }
                            // Resetting to "0" makes the next tap send a follow request again.
                            item.setFollowStatus("0");
                            notifyItemChanged(index);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType carries R.layout.item_video_journa from getItemViewType and is inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headerView;
        public BaseImageView followView;
        public FontTextView nameView;
        public TextView departmentView;
        public FontTextView numberView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.iv_header);
            followView = itemView.findViewById(R.id.iv_follow);
            nameView = itemView.findViewById(R.id.tv_name);
            departmentView = itemView.findViewById(R.id.tv_department);
            numberView = itemView.findViewById(R.id.tv_number);
        }
    }
}
