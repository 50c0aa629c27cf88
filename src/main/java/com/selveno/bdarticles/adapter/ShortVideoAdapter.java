/*
 * Binds short-video articles into ShortVideoViewHolder rows, each with a title, a shortened source
 * or author, a cover and an approve icon. Tapping the icon goes through approveArticle, which
 * opens login when no token is stored and otherwise hands the article's client content id, divcol,
 * action and position to approveHelper. Tapping the row opens ShortVideoPlayerActivity with the
 * full list, the tapped position and the tagIds, random and page fields. All configuration lives
 * in public fields set from outside, and the class has no constructor of its own to set them.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.holders.ShortVideoViewHolder;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.data.TokenStore;

import app.article.ArticleInteractor;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;

public class ShortVideoAdapter extends BaseArticleAdapter<ShortVideoViewHolder, Article> {
    /**
     * Raw list of Article objects, passed whole to the player, so its items must be Parcelable.
     */
    public ArrayList articles;
    /**
     * Pixel size used either for the whole row or only for the cover, depending on layoutType.
     */
    public int imageWidth, imageHeight;
    public int placeholderRes, errorRes;
    public ArticleInteractor approveHelper;
    public Activity activity;
    public int layoutType;
    public Drawable approvedDrawable;
    public Drawable unapprovedDrawable;
    public String tagIds;
    public boolean random;
    public int page;

    public final void onApproveClick(ShortVideoViewHolder holder, Article article, View view) {
        // Sends action 1 when the article is already approved and 0 otherwise, with the position
        // read at click time.
        approveArticle(holder.getAbsoluteAdapterPosition(), article.isApproved() ? 1 : 0);
    }

    public final void openPlayer(ShortVideoViewHolder holder, Article article, View view) {
        Intent intent = new Intent(activity, ShortVideoPlayerActivity.class);
        intent.putParcelableArrayListExtra("data", articles);
        intent.putExtra("position", holder.getAbsoluteAdapterPosition());
        intent.putExtra("channelid",article.getChannelId());
        intent.putExtra("tagids",tagIds);
        intent.putExtra("random",random);
        intent.putExtra("page",page);
        activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(ShortVideoViewHolder holder, int position) {
        Article article = (Article) articles.get(position);
        holder.titleView.setText(article.getTitle());
        String source = article.getSource();
        // When the source is null or empty, the author is used instead.
        if (source==null|TextUtils.isEmpty(source)){
            source = article.getAuthor();
        }
        // When neither source nor author has text, the view is hidden; otherwise it is shown, so a
        // 12-character name is cut to its first 8 characters and a 5-character one stays whole.
        if (source == null || source.isEmpty()) {
            holder.sourceView.setVisibility(View.GONE);
        } else {
            // show at most 8 characters
            String content = source.length() > 8 ? source.substring(0, 8) : source;
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(content);
        }
        // Type 1 sizes the whole row with RecyclerView layout params; any other value sizes only
        // the cover with RelativeLayout params.
        if (layoutType == 1) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(imageWidth, imageHeight));
        } else {
            holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
        }
        GlideImageLoader.loadRoundedImage(activity, article.getFirstCover(), holder.coverView,
                placeholderRes, errorRes);
        // The two icon drawables come from the owner, and the choice follows the article's
        // approved flag at bind time.
        if (article.isApproved()) {
            holder.approveView.setImageDrawable(approvedDrawable);
        } else {
            holder.approveView.setImageDrawable(unapprovedDrawable);
        }
        holder.approveView.setOnClickListener(v -> onApproveClick(holder, article, v));
        holder.itemView.setOnClickListener(v -> openPlayer(holder, article, v));
    }

    @Override
    public ShortVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from ShortVideoViewHolder.layoutRes.
        final View itemView = LayoutInflater.from(parent.getContext()).
                inflate(ShortVideoViewHolder.layoutRes, parent, false);
        return new ShortVideoViewHolder(itemView);
    }

    public final void approveArticle(int position, Integer action) {
        // approving requires a logged-in user
        if (TextUtils.isEmpty(TokenStore.getToken(activity))) {
            LinkOpener.openLogin(activity);
            return;
        }
        Article article = (Article) articles.get(position);
        // The request goes to approveHelper with the position; this method does not change the
        // article's approved flag itself.
        approveHelper.approve(article.getClientContentId(), article.getDivcol(), action,
                position);
    }

    @Override
    public List<Article> getData() {
        return articles;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return articles == null ? 0 : articles.size();
    }

    public void setTagids(String tagids) {
        this.tagIds = tagids;
    }
}
