/*
 * Builds the side column of approve, collect, comment and share controls shown beside a
 * short-video article, and keeps its counts and icons in step with server actions. initView
 * inflates the layout, prepares the four state icons, starts two integral-config loads and creates
 * one ArticleInteractor. That interactor's listener applies every successful approve or collect
 * change. setData must then bind an Article: it fills the counts, picks the icons, builds the
 * CommentView and installs the click listeners. Clicks pass a login check before reaching the
 * interactor, and the results arrive in that listener, which edits the bound article in place.
 */
package com.selveno.bdarticles.view.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ShortPlayPlayerActivity;
import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.view.CommentView;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.text.FontTextView;

import app.model2.ApprovalItem;
import app.model2.CancellableItem;

import app.article.ArticleInteractor;

import java.util.List;

import app.callback.LinkOpener;

import app.util2.PrivacyPrefs;

import app.integral.IntegralHelper;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import report.ArticleReporter;

public class RightView extends LinearLayout {

    /**
     * Each icon gets explicit bounds in initView and is swapped into collectImage or approveImage
     * as the state flips.
     */
    public Drawable collectedIcon, uncollectedIcon, approvedIcon, unapprovedIcon;
    public FontTextView approveCountView, collectCountView, commentCountView;
    public ArticleInteractor actionManager;
    public ImageView collectImage,approveImage;
    /**
     * The article bound by setData. It is null until then, and the collect and approve requests do
     * nothing while it is null. The interactor listener changes its counts and flags in place.
     */
    public Article article;
    public CommentView commentView;
    public LinearLayout collectButton, approveButton, commentButton,shareButton;
    public IntegralConfigLoader integralManager;
    /**
     * Raw lists filled asynchronously by the two loadConfigs calls in initView and cast to
     * List<IntegralConfig> where they are used. They stay null until a load reports onLoaded.
     */
    public List approveConfigs, collectConfigs;

    public RightView(Context context) {
        super(context);
        initView();
    }

    /**
     * Sends the current collected flag (1 if collected, 0 if not) to toggleCollect. A null or
     * empty token counts as signed out: the user is sent to login instead and no request is made.
     */
    public final void requestCollect() {
        if (article == null) {
            return;
        }
        if (TextUtils.isEmpty(TokenStore.getToken(getContext()))) {
            LinkOpener.openLogin(getContext());
            return;
        }
        actionManager.toggleCollect(
                article.getClientContentId(), article.getDivcol(), article.isCollected() ? 1 : 0, -1);
    }

    public void setData(Article article) {
        // A null article leaves the previous binding, listeners and counts untouched.
        if (article == null) return;

        this.article = article;

        // 设置点赞数 收藏数 评论数
        approveCountView.setText(article.getApproveNum()+"");
        collectCountView.setText(article.getCollectNum()+"");
        commentCountView.setText(article.getCommentNum()+"");

        // A new CommentView is built on each call so it targets this article's id and divcol. Its
        // listener bumps the comment count of the article passed in here.
        commentView = new CommentView(getContext(), article.getClientContentId(), article.getDivcol());
        commentView.setCommentListener(() -> onCommentAdded(article));

        //是否已收藏
        if (article.isCollected()) {
            collectImage.setImageDrawable(collectedIcon);
        } else {
            collectImage.setImageDrawable(uncollectedIcon);
        }

        //是否已赞赏
        if (article.isApproved()) {
            approveImage.setImageDrawable(approvedIcon);
        } else {
            approveImage.setImageDrawable(unapprovedIcon);
        }

        //收藏
        collectButton.setOnClickListener(v -> onCollectClick(v));
        //赞赏
        approveButton.setOnClickListener(v -> onApproveClick(article ,v));
        //是否分享
        if(article.getCloseShare() == 1){//不需要分享
            // Only a closeShare value of 1 hides the button. Its old click listener is not
            // cleared, but a gone view gets no taps.
            shareButton.setVisibility(View.GONE);
        }else{
            //分享
            shareButton.setVisibility(View.VISIBLE);
            // The listener captures this article, so a later setData replaces it with one for the
            // new article.
            shareButton.setOnClickListener(v -> onShareClick(article, v));
        }
        //评论
        commentButton.setOnClickListener(v -> onCommentClick(v));
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.short_video_player_right, this, true);
        // 赞总数
        approveCountView = findViewById(R.id.approve);
        // 收藏总数
        collectCountView = findViewById(R.id.collect);
        // 评论总数
        commentCountView = findViewById(R.id.comment);
        // 赞赏点击
        approveButton = findViewById(R.id.approve_btn);
        // 收藏点击
        collectButton = findViewById(R.id.collect_btn);
        // 评论点击
        commentButton = findViewById(R.id.comment_btn);
        // 添加收藏图片
        collectImage = findViewById(R.id.collect_image);
        // 赞赏图片
        approveImage = findViewById(R.id.approve_image);
        //分享
        shareButton =  findViewById(R.id.share_btn);

        //已收藏
        collectedIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.video_collect_icon_sel,
                getContext().getTheme());
        collectedIcon.setBounds(0, 0, collectedIcon.getMinimumWidth(), collectedIcon.getMinimumHeight());
        //已赞赏
        approvedIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.video_appreciate_icon_sel,
                getContext().getTheme());
        approvedIcon.setBounds(0, 0, approvedIcon.getMinimumWidth(), approvedIcon.getMinimumHeight());
        //未收藏
        uncollectedIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.video_collect_icon_nor, getContext().getTheme());
        // The uncollected icon takes the collected icon's minimum width and height, so both
        // collect states share one box. The unapproved icon below is sized from the approved one
        // in the same way.
        uncollectedIcon.setBounds(0, 0, collectedIcon.getMinimumWidth(), collectedIcon.getMinimumHeight());
        //未赞赏
        unapprovedIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.video_appreciate_icon_nor, getContext().getTheme());
        unapprovedIcon.setBounds(0, 0, approvedIcon.getMinimumWidth(), approvedIcon.getMinimumHeight());

        integralManager = new IntegralConfigLoader(getContext());
        // Both loads start before any article is bound. If a collect or approve succeeds before
        // its list arrives, or a load fails (error does nothing), no integral mission is completed
        // for that action.
        integralManager.loadConfigs(8, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List configList) {
                approveConfigs = configList;
            }

            @Override
            public void error() {

            }
        });

        integralManager.loadConfigs(3, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List configList) {
                collectConfigs = configList;
            }

            @Override
            public void error() {

            }
        });

        // The second argument is passed as null. Each case updates the icon, the article's count
        // and flag, and the count text together, then posts an EventBus event with the content id.
        // CancellableItem carries false after a collect and true after an uncollect, while
        // ApprovalItem carries the new approved state.
        actionManager = new ArticleInteractor(getContext(), null, new ArticleInteractor.ActionListener() {
            @Override
            public void onAction(ArticleInteractor.ActionType type, String id, int shareFrom) {
                switch (type) {
                    case COLLECT:
                        collectImage.setImageDrawable(collectedIcon);
                        // Counts change locally by one and are not reread. For example, 41
                        // collects become 42 here and go back to 41 on UNCOLLECT.
                        article.setCollectNum(article.getCollectNum() + 1);
                        article.setCollected(true);
                        collectCountView.setText(article.getCollectNum()+"");
                        // Each loaded collect config completes one mission for this article, so a
                        // list of two configs makes two calls.
                        if (collectConfigs != null && collectConfigs.size() > 0) {
                            for (IntegralConfig integralConfig : (List<IntegralConfig>) collectConfigs) {
                                IntegralHelper.completeMissionOfType(getContext(), integralConfig.getId(), article.getClientContentId(), article.getDivcol(), 0);
                            }
                        }
                        EventBus.getDefault().post(new CancellableItem(article.getClientContentId(), false));
                        break;
                    case UNCOLLECT:
                        collectImage.setImageDrawable(uncollectedIcon);
                        article.setCollectNum(article.getCollectNum() - 1);
                        article.setCollected(false);
                        collectCountView.setText(article.getCollectNum()+"");
                        EventBus.getDefault().post(new CancellableItem(article.getClientContentId(), true));
                        break;
                    case APPROVE:
                        approveImage.setImageDrawable(approvedIcon);
                        if (approveConfigs != null && approveConfigs.size() > 0) {
                            for (IntegralConfig integralConfig : (List<IntegralConfig>) approveConfigs) {
                                IntegralHelper.completeMissionOfType(getContext(), integralConfig.getId(), article.getClientContentId(), article.getDivcol(), 0);
                            }
                        }
                        article.setApproveNum(article.getApproveNum() + 1);
                        article.setApproved(true);
                        approveCountView.setText(article.getApproveNum()+"");
                        EventBus.getDefault().post(new ApprovalItem(article.getClientContentId(), true));
                        // ArticleReporter gets true here and false on UNAPPROVE.
                        ArticleReporter.reportAction(getContext(), article, "短视频页", true);
                        break;
                    case UNAPPROVE:
                        approveImage.setImageDrawable(unapprovedIcon);
                        article.setApproveNum(article.getApproveNum() - 1);
                        article.setApproved(false);
                        approveCountView.setText(article.getApproveNum()+"");
                        EventBus.getDefault().post(new ApprovalItem(article.getClientContentId(), false));
                        ArticleReporter.reportAction(getContext(), article, "短视频页", false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                // A failure only shows the server message; icons, counts and flags stay unchanged.
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 评论成功回调
     * */
    public final void onCommentAdded(Article article){
        // Changes the article captured by the comment listener, which is the article that was
        // bound when that CommentView was built.
        article.setCommentNum(article.getCommentNum()+1);
        commentCountView.setText(article.getCommentNum()+"");
    }

    /**
     * 点击收藏
     * */
    public final void onCollectClick(View v) {
        requestCollect();
    }

    /**
     * 点击赞赏
     * */
    public final void onApproveClick(Article article, View v) {
        // Passes the current approved state as 1 or 0; requestApprove then checks the article and
        // the login.
        requestApprove(article.isApproved() ? 1 : 0);
    }

    /**
     * 点击分享
     * */
    public final void onShareClick(Article article, View v) {
        // Sharing is handed to the hosting activity. Any other context type makes the tap do
        // nothing.
        Context context = getContext();
        if (context instanceof ShortVideoPlayerActivity) {
            ShortVideoPlayerActivity activity = (ShortVideoPlayerActivity) context;
            activity.share(article);
        } else if (context instanceof ShortPlayPlayerActivity) {
            ((ShortPlayPlayerActivity) context).share(article);
        }
    }

    /**
     * 点击评论
     * */
    public final void onCommentClick(View v) {
        Context context = getContext();
        //检查隐私是否有同意
        boolean agree = PrivacyPrefs.isAgreed(context);
        // Without privacy consent the comment sheet is not opened. A BaseActivity host is asked to
        // show the agreement; other hosts do nothing.
        if (!agree) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showPrivacyAgreement();
            }
            return;
        }
        // commentView is always set here, because this listener is only installed by setData right
        // after the CommentView is built.
        commentView.show();
    }

    public final void requestApprove(Integer uIsApply) {
        if (article == null) {
            return;
        }
        if (TextUtils.isEmpty(TokenStore.getToken(getContext()))) {
            LinkOpener.openLogin(getContext());
            return;
        }
        // The view report is sent on every signed-in approve tap, before the approve request and whatever
        // its result.
        ArticleReporter.reportView(getContext(), article, "短视频页");
        actionManager.approve(
                article.getClientContentId(), article.getDivcol(), uIsApply, -1);

    }

    /**
     * Every constructor runs initView, so the layout, icons, config loads and interactor exist
     * before setData can be called.
     */
    public RightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
