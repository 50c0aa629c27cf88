/*
 * Feeds short-video articles into a list adapter and sizes each row from the screen width and a
 * list style read from the SDK config. It binds each article's title, source, cover and like
 * state. Tapping a row launches the player activity with the whole list and its paging options.
 * Tapping the like icon goes through requestApprove, which opens login when no token is stored and
 * otherwise hands the request to an ArticleInteractor. That interactor's listener updates the
 * article, completes missions for the loaded integral configs and posts an ApprovalItem, while the
 * on*Event methods apply approval, collect and comment changes matched by content id.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleInteractor;
import app.callback.LinkOpener;
import app.image.GlideImageLoader;
import app.integral.IntegralHelper;
import app.model2.ApprovalItem;
import app.model2.CancellableItem;
import app.model2.IdentifiedItem;
import app.theme.ThemeAttrs;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.holders.ShortVideoViewHolder;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.R;

import screen.ScreenUtil;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoLoadingAdapter extends BaseArticleLoadingAdapter<Article> {
    /**
     * Read once from the SDK config: style 1 gives fixed-size items with a 340x604 cover, style 0
     * narrows the width by dp16, and any other value keeps half the screen width with the theme
     * ratio.
     */
    public final int listStyle;
    public final Activity activity;
    /**
     * Backing list for every article row; setArticles swaps in the caller's own list, so the
     * caller and this adapter share it afterwards.
     */
    public ArrayList<Article> articles = new ArrayList<>();
    public String tagIds;
    /**
     * random, page and tagIds are passed unchanged to the player activity by openPlayer.
     */
    public boolean random = false;
    public int page = 1;
    public int itemHeight;
    public int itemWidth;
    public final Drawable likedDrawable;
    public final Drawable unlikedDrawable;
    public final int imageRadius;
    public final int placeholderRes;
    public final float verticalPadding;
    public final float sidePadding;
    public final float itemMargin;

    /**
     * Raw list of IntegralConfig objects, null until the loader's onLoaded runs; an error leaves
     * it null.
     */
    public List integralConfigs;
    public final ArticleInteractor actionPanel;

    public ShortVideoLoadingAdapter(Activity context) {
        this.activity = context;
        listStyle = ArticleSdkConfig.getInstance().getShortListShowStyle();
        likedDrawable = ResourcesCompat.getDrawable(context.getResources(), com.selveno.bdarticles.R.mipmap.dianzan_selr, context.getTheme());
        unlikedDrawable = ResourcesCompat.getDrawable(context.getResources(), com.selveno.bdarticles.R.mipmap.dianzan_nor, context.getTheme());
        itemHeight = listStyle == 1 ? itemWidth * 604 / 340 : (int) (itemWidth / ThemeAttrs.getThemeFloat(context, R.attr.shortVideoRatio, 0.6875f));
        imageRadius = context.getResources().getDimensionPixelSize(listStyle == 1 ? R.dimen.dp6 : R.dimen.dp3);
        itemMargin = context.getResources().getDimension(R.dimen.dp7);
        itemWidth = ScreenUtil.getScreenWidth(context) / 2;
        verticalPadding = context.getResources().getDimension(listStyle == 1 ? R.dimen.dp4 : R.dimen.dp8);
        sidePadding = context.getResources().getDimension(listStyle == 1 ? R.dimen.dp5 : R.dimen.dp8);
        // On a 1080-pixel screen at density 3, itemWidth starts at 540, and style 0 trims dp16 (48
        // px) to 492, giving 492 / 0.6875 = 715 with the default ratio; style 1 gives (540 - 30) *
        // 604 / 340 + 24 = 930.
        if (listStyle == 0) itemWidth -= context.getResources().getDimensionPixelSize(R.dimen.dp16);
        // style 1 keeps a 340x604 cover inside the item padding, other styles use the theme ratio
        itemHeight = listStyle == 1 ? (int) ((itemWidth - sidePadding * 2) * 604.0 / 340.0 + verticalPadding * 2) : (int) (itemWidth / ThemeAttrs.getThemeFloat(context, R.attr.shortVideoRatio, 0.6875f));
        placeholderRes = listStyle == 1 ? R.drawable.pic_loading_r6 : R.drawable.pic_loading_r3;

        IntegralConfigLoader integralConfigLoader = new IntegralConfigLoader(context);
        integralConfigLoader.loadConfigs(8, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List list) {
                integralConfigs = list;
            }

            @Override
            public void error() {

            }
        });

        // Results arrive with the position given to approve(), which is the adapter position taken
        // in requestApprove; that index is read straight from articles.
        actionPanel = new ArticleInteractor(context, null, new ArticleInteractor.ActionListener() {
            @Override
            public void onAction(ArticleInteractor.ActionType type, String data, int position) {
                Article article = articles.get(position);
                switch (type) {
                    case APPROVE:
                        article.setApproved(true);
                        notifyItemChanged(position);
                        // Every loaded config gets a mission completion for the approved article;
                        // with no configs the row and event are still updated.
                        if (integralConfigs != null && !integralConfigs.isEmpty()) {
                            for (Object integralConfig : integralConfigs) {
                                IntegralConfig config = (IntegralConfig) integralConfig;
                                IntegralHelper.completeMissionOfType(activity, config.getId(), article.getClientContentId(), article.getDivcol(), 0);
                            }
                        }
                        // The posted ApprovalItem carries the content id and new state, the same
                        // item type onApproveEvent consumes to change approveNum.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ApprovalItem(article.getClientContentId(), true));
                        break;
                    case UNAPPROVE:
                        article.setApproved(false);
                        notifyItemChanged(position);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ApprovalItem(article.getClientContentId(), false));
                        break;
                }
            }

            @Override
            public void error(int errorCode, String message) {
                // A failure only shows the message; the approved flag and the row stay unchanged.
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new ShortVideoViewHolder(view);
    }

    @Override
    public void bindArticleHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ShortVideoViewHolder) {
            final Article article = articles.get(i);
            ShortVideoViewHolder viewHolder = (ShortVideoViewHolder) holder;
            viewHolder.titleView.setText(article.getTitle());
            String source = article.getSource();
            // A null or empty source falls back to the author.
            if (source == null | TextUtils.isEmpty(source)) source = article.getAuthor();
            if (source != null && !source.isEmpty()) {
                // Longer labels are cut to 8 characters, so a 10-character source keeps its first
                // 8.
                if (source.length() > 8) source = source.substring(0, 8);
                viewHolder.sourceView.setVisibility(View.VISIBLE);
                viewHolder.sourceView.setText(source);
            } else {
                viewHolder.sourceView.setVisibility(View.GONE);
            }
            // Even indexes get the left margin and odd ones the right, e.g. index 4 has leftMargin
            // itemMargin and rightMargin 0, index 5 the reverse.
            int which = i % 2;
            // Style 1 fixes the whole item size; other styles let the item fill the width and
            // wrap, and size only the cover.
            if (listStyle == 1) {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
                layoutParams.leftMargin = which == 0 ? (int) itemMargin : 0;
                layoutParams.rightMargin = which == 1 ? (int) itemMargin : 0;
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = which == 0 ? (int) itemMargin : 0;
                layoutParams.rightMargin = which == 1 ? (int) itemMargin : 0;
                holder.itemView.setLayoutParams(layoutParams);
                viewHolder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            }
            GlideImageLoader.loadRoundedImage(activity, article.getFirstCover(), viewHolder.coverView, placeholderRes, imageRadius);
            if (article.isApproved()) {
                viewHolder.approveView.setImageDrawable(likedDrawable);
            } else {
                viewHolder.approveView.setImageDrawable(unlikedDrawable);
            }
            // Listeners are replaced on each bind so they capture this row's article; the position
            // is read from the holder at tap time.
            viewHolder.approveView.setOnClickListener(view -> onApproveClick(holder, article, view));
            holder.itemView.setOnClickListener(view -> openPlayer(holder, article, view));
        }
    }

    @Override
    public int getArticleCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public int getArticleViewType(int position) {
        // Every row shares one view type, the holder's layout resource id.
        return ShortVideoViewHolder.layoutRes;
    }

    @Override
    public void addArticles(List articles) {
        if (articles == null) return;
        int size = this.articles.size();
        this.articles.addAll(articles);
        if (!articles.isEmpty()) {
            for (int i = 0; i < articles.size(); i++) {
                // Each row is notified one at a time, offset by elements.size() plus the old
                // count, e.g. 2 elements, 10 articles and 3 new ones notify 12, 13 and 14.
                notifyItemInserted(elements.size() + size + i);
            }
        }
    }

    @Override
    public void setArticles(List articles) {
        // A null argument becomes an empty list, then the whole adapter redraws.
        this.articles = (ArrayList<Article>) (articles == null ? new ArrayList<>() : articles);
        notifyDataSetChanged();
    }

    @Override
    public void updateLayoutSize(int width) {
        // Style 0 also subtracts itemMargin here, so width 1080 at density 3 gives 540 - 48 - 21 =
        // 471 and a height of 471 / 0.6875 = 685.
        this.itemWidth = width / 2;
        if (listStyle == 0)
            this.itemWidth = (int) (this.itemWidth - activity.getResources().getDimensionPixelSize(R.dimen.dp16) - itemMargin);
        itemHeight = listStyle == 1 ? (int) ((itemWidth - sidePadding * 2) * 604.0 / 340.0 + verticalPadding * 2) : (int) (itemWidth / ThemeAttrs.getThemeFloat(activity, R.attr.shortVideoRatio, 0.6875f));
        notifyDataSetChanged();
    }

    @Override
    public List<Article> getData() {
        return articles;
    }

    /**
     * Adds one comment to each article whose content id matches; indexOf redraws the first equal
     * article.
     */
    public void onCommentEvent(IdentifiedItem item) {
        for (Article article : articles) {
            if (article.getClientContentId().equals(item.getId())) {
                article.setCommentNum(1 + article.getCommentNum());
                notifyItemChanged(articles.indexOf(article));
            }
        }
    }

    public final void openPlayer(RecyclerView.ViewHolder holder, Article article, View view) {
        Intent intent = new Intent(activity, ShortVideoPlayerActivity.class);
        // The player gets the full list and the tapped holder's adapter position, plus the
        // article's channel and the values set through setTagids and setPlayOptions.
        intent.putParcelableArrayListExtra("data", articles);
        intent.putExtra("position", holder.getAbsoluteAdapterPosition());
        intent.putExtra("channelid", article.getChannelId());
        intent.putExtra("tagids", tagIds);
        intent.putExtra("random", random);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    public void setTagids(String tagids) {
        this.tagIds = tagids;
    }

    public void setPlayOptions(boolean random, int page) {
        this.random = random;
        this.page = page;
    }

    public void onApproveEvent(ApprovalItem approvalItem) {
        for (Article article : articles) {
            // Matching articles gain or lose one approval and take the event's state, e.g.
            // approveNum 5 becomes 6 on approval and 4 on withdrawal.
            if (article.getClientContentId().equals(approvalItem.getId())) {
                if (approvalItem.isApproved()) {
                    article.setApproveNum(article.getApproveNum() + 1);
                } else {
                    article.setApproveNum(article.getApproveNum() - 1);
                }
                article.setApproved(approvalItem.isApproved());
                notifyItemChanged(articles.indexOf(article));
            }
        }
    }

    public void onCollectEvent(CancellableItem cancellableItem) {
        for (Article article : articles) {
            if (article.getClientContentId().equals(cancellableItem.getId())) {
                // A cancelled item lowers collectNum by one and clears collected; otherwise it
                // adds one and sets collected.
                if (cancellableItem.isCancelled()) {
                    article.setCollectNum(article.getCollectNum() - 1);
                } else {
                    article.setCollectNum(article.getCollectNum() + 1);
                }
                article.setCollected(!cancellableItem.isCancelled());
                notifyItemChanged(articles.indexOf(article));
            }
        }
    }

    private void onApproveClick(RecyclerView.ViewHolder holder, Article article, View view) {
        // Sends 1 when the article is already approved and 0 when it is not.
        requestApprove(holder.getAbsoluteAdapterPosition(), article.isApproved() ? 1 : 0);
    }

    private void requestApprove(int position, Integer approve) {
        // without a token the user has to log in first
        if (TextUtils.isEmpty(TokenStore.getToken(activity))) {
            LinkOpener.openLogin(activity);
        } else {
            // The position indexes articles directly and comes back to the interactor listener's
            // onAction.
            Article article = articles.get(position);
            actionPanel.approve(article.getClientContentId(), article.getDivcol(), approve, position);
        }
    }
}
