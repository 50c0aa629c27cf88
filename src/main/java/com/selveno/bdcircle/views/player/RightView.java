/*
 * Renders the side panel of a circle video player for one CircleTheme: the author's photo, name,
 * post text and location, plus like, comment, collect, delete and follow controls. initView
 * inflates the layout, starts loading two reward config lists and builds a CircleInteractor. The
 * interactor's callbacks update the widgets and theme after each server action. setData must
 * supply the theme before any click, because every click branch reads it. A click sends the
 * opposite of the control's selected state, and that state changes only when the interactor
 * reports success, which may also post EventBus events and complete reward missions.
 */
package com.selveno.bdcircle.views.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.image.GlideImageLoader;
import app.core.AppConfig;
import app.model3.TimedItem;
import app.integral.IntegralHelper;
import app.callback.LinkOpener;
import app.net.ApiConfig;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.CommentReplyView;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.dialog.MyAlertDialog;

import events.DeleteSuccessEvent;
import events.LikeEvent;

import java.text.DecimalFormat;
import java.util.List;

import request.CircleInteractor;

import toast.ToastUtil;

public class RightView extends LinearLayout implements View.OnClickListener {

    public RelativeLayout likeLayout;
    public TextView likeText;
    public RelativeLayout commentLayout;
    public TextView commentText;
    public RelativeLayout starLayout;
    public ImageView starImg;
    public TextView starText;
    public RelativeLayout deleteLayout;

    public ImageView headImg;
    public TextView nameText;
    public TextView followText;
    public TextView addressText;
    public TextView contentText;

    public CircleTheme theme;

    /**
     * Created on the first comment tap and reused on later taps.
     */
    public CommentReplyView commentReplyView = null;

    //学习值配置
    public List likeConfigs;
    /**
     * Both config lists stay null until their loads succeed. Their elements are cast to
     * IntegralConfig when they are used.
     */
    public List commentConfigs;

    public CircleInteractor interactor;

    public Context context;

    /**
     * Called with a post's id after the interactor reports that the post was deleted.
     */
    public interface DeleteListener {
        void onDelete(String id);
    }
    public DeleteListener deleteListener;

    /**
     * All three constructors call initView, so the widgets and the interactor exist whichever
     * constructor inflates the view.
     */
    public RightView(Context context) {
        super(context);
        initView(context);
    }
    public RightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 格式化数字 超过一万 用w 简写
     * */
    public final String formatCount(int c){
        // The result keeps one decimal: 12345 gives 1.2345 and prints 1.2w, and 1500 prints 1.5k.
        // The comparisons are strict, so exactly 10000 prints 10.0k, exactly 1000 prints 1000, and
        // negative counts print as plain digits.
        DecimalFormat df = new DecimalFormat("0.0");
        if (c > 10000){//超过一万使用w简写
            return df.format((double) c / 10000) + "w";
        }else if(c > 1000){//超过一千使用k简写
            return df.format((double) c / 1000) + "k";
        }else {
            return String.valueOf(c);
        }
    }

    public final void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // the findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.circle_video_player_right,this,true);

        likeLayout = findViewById(R.id.like);
        likeText = findViewById(R.id.like_txt);

        commentLayout = findViewById(R.id.com);
        commentText = findViewById(R.id.com_txt);

        starLayout = findViewById(R.id.star);
        starImg = findViewById(R.id.star_img);
        starText = findViewById(R.id.star_txt);

        deleteLayout = findViewById(R.id.del);

        headImg = findViewById(R.id.head_img);
        nameText = findViewById(R.id.name);
        followText = findViewById(R.id.guanzhu);
        addressText = findViewById(R.id.address);
        contentText = findViewById(R.id.content);


        //初始化学习值
        IntegralConfigLoader configLoader = new IntegralConfigLoader(context);
        // The two config groups load independently. If a load fails or has not returned yet, its
        // list stays null and the matching reward step is skipped.
        configLoader.loadConfigs(8, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List<IntegralConfig> data) {
                likeConfigs = data;
            }

            @Override
            public void error() {

            }
        });
        configLoader.loadConfigs(9, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List<IntegralConfig> data) {
                commentConfigs = data;
            }

            @Override
            public void error() {

            }
        });

        // The callbacks read and write theme, which setData must already have set. onLikeChanged
        // also changes the stored like count, so the next render matches what was shown.
        interactor = new CircleInteractor(context, new CircleInteractor.InteractorCallback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onLikeChanged(String id, String divcol, boolean like) {
                ToastUtil.show(like ?"点赞成功":"取消点赞");
                likeLayout.setSelected(like);
                theme.setMyLike(like?1:0);
                // Starts from the unformatted count in theme and writes the raw number back. A
                // post at 1500 likes becomes 1501 and shows 1501, not 1.5k, until setData runs
                // again.
                int likes = theme.getLikes();
                if(like){
                    likes += 1;
                }else{
                    likes -= 1;
                }
                theme.setLikes(likes);
                likeText.setText(String.valueOf(likes));
                org.greenrobot.eventbus.EventBus.getDefault().post(new LikeEvent(like, id));
                //点赞增加学习值
                if(likeConfigs!=null&&likeConfigs.size()>0){
                    // Completes one mission for each loaded like config, using the post id and
                    // divcol.
                    for(Object cfg:likeConfigs){
                        IntegralHelper.completeMission(context, ((IntegralConfig)cfg).getId(), id,divcol);
                    }
                }
            }

            @Override
            public void onCollectChanged(String id, boolean collection) {
                ToastUtil.show(collection ?"收藏成功":"取消收藏");
                starLayout.setSelected(collection);
            }

            @Override
            public void onFollowChanged(String userId, boolean follow) {
                followText.setText(follow ? "已关注" : "关注");
                followText.setSelected(follow);
                // Posts the user id with the current time so that EventBus subscribers learn of
                // the follow change.
                org.greenrobot.eventbus.EventBus.getDefault().post(new TimedItem(userId, System.currentTimeMillis()));
                //关注增加学习值
                if(follow&&commentConfigs!=null){
                    // Missions complete only on follow, not on unfollow, with the user id as the
                    // target and a null divcol.
                    for(Object cfg:commentConfigs){
                        IntegralHelper.completeMission(context, ((IntegralConfig)cfg).getId(), userId, null);
                    }
                }
            }

            @Override
            public void onDeleted(String id) {
                ToastUtil.show("删除成功");
                if (deleteListener != null) deleteListener.onDelete(id);
                // The listener and the event both get the id from the callback.
                org.greenrobot.eventbus.EventBus.getDefault().post(new DeleteSuccessEvent(id));
            }
        });

        // One listener serves all five controls, and onClick tells them apart by identity.
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        starLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        followText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v==likeLayout){
            // Requests the opposite of the current selection. The selection flips only in
            // onLikeChanged, so a second tap before the response sends the same request again.
            interactor.like(theme.getId(), theme.getDivcol(), !likeLayout.isSelected());
        } else if (v == commentLayout) {
            // A logged-out user is sent to the login screen and no comment box opens.
            if (!AppConfig.getInstance(context).isLogin()) {
                LinkOpener.openLogin(context);
                return;
            }
            //创建评论框并设置评论对象
            if (commentReplyView == null) {
                commentReplyView = new CommentReplyView(context);
            }
            // The target is reset on every tap, so a reused box always points at the current
            // theme.
            commentReplyView.setTarget(theme.getId(), theme.getDivcol());
            if(!commentReplyView.isShowing()){
                commentReplyView.show();
            }
        } else if (v == starLayout){
            interactor.collect(theme.getId(), theme.getDivcol(), !starLayout.isSelected());
        } else if (v == deleteLayout){//删除按钮
            // Only the dialog's positive button sends the delete request. Cancel does nothing.
            new MyAlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("确定删除该内容？")
                    .setPositiveButton("删除", v1 -> {
                        interactor.delete(theme.getId(), theme.getDivcol());
                    })
                    .setNegativeButton("取消", v1 ->{}).create().show();
        } else if (v == followText){//关注按钮
            // The follow state comes from followText's selection, which setData and
            // onFollowChanged keep in step with its label.
            interactor.follow(theme.getUserId(), !followText.isSelected());
        }
    }

    public void setData(CircleTheme t){
        // A null theme is ignored, and the previous theme and widgets stay as they were.
        if(t==null){
            return;
        }
        this.theme = t;

        //更新数据
        likeLayout.setSelected(theme.getMyLike() == 1);
        // Only a flag value of 1 shows as selected. Any other value renders as unselected.
        starLayout.setSelected(theme.getCollection() == 1);
        likeText.setText(formatCount(theme.getLikes()));
        commentText.setText(formatCount(theme.getComment()));

        //是自己的提供删除
        deleteLayout.setVisibility(theme.getUserId().equals(ApiConfig.getInstance().getUserId()) ? View.VISIBLE : View.GONE);

        //关注是否被关注
        followText.setSelected(theme.getFollow() == 1);
        // The label follows the selection just set, so the text and the next toggle request agree.
        followText.setText(followText.isSelected() ? "已关注" : "关注");

        GlideImageLoader.loadImageNoPlaceholder(context, theme.getUserPhoto(), headImg);
        nameText.setText(theme.getUserName());
        contentText.setText(theme.getContent());

        //定位信息
        if (TextUtils.isEmpty(theme.getAddress())) {
            // TextUtils.isEmpty treats null and empty the same way, so either one hides the
            // location row.
            addressText.setVisibility(GONE);
        } else {
            addressText.setVisibility(VISIBLE);
            addressText.setText(theme.getAddress());
        }
    }

    /**
     * Only one delete listener is kept. A later call replaces the earlier one, and null stops the
     * notifications.
     */
    public void setListener(DeleteListener listener){
        deleteListener = listener;
    }

}
