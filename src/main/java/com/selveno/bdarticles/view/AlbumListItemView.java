/*
 * Shows one album as a list row: its name, a large cover for the first article and, when there are
 * at least three, two smaller covers for the second and third. bind stores the row heights and
 * asks ArtListPresenter for the album's articles. The presenter's onArticles callback feeds
 * bindArticles, which sizes and fills the covers from that list. Tapping the album button opens
 * the album screen, and tapping a cover or small title opens the matching article from the list
 * the row was bound with.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.AlbumActivity;
import com.selveno.bdarticles.entity.Album;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.article.ArtListPresenter;

import java.util.List;

public class AlbumListItemView extends LinearLayout {
    public Context context;
    public TextView albumTitle;
    public RelativeLayout albumButton;
    public BaseImageView bigImage;
    public FontTextView bigTitle;
    public BaseImageView image1;
    public FontTextView title1;
    public BaseImageView image2;
    public FontTextView title2;
    public Album album;
    public int bigHeight;
    public int smallHeight;
    public int coverRadius;
    public ArtListPresenter articleLoader;
    public RelativeLayout bigContainer;
    public LinearLayout smallContainer;

    public AlbumListItemView(Context context) {
        super(context);
        initViews(context);
    }

    public AlbumListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AlbumListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from every constructor, so the child views, corner radius and presenter exist before
     * bind can run. The layout is inflated straight into this view, so the findViewById lookups
     * search its own children.
     */
    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_album_list_item, this);
        albumTitle = findViewById(R.id.album_title);
        albumButton = findViewById(R.id.album_btn);
        bigImage = findViewById(R.id.big_image);
        bigTitle = findViewById(R.id.big_title);
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        bigContainer = findViewById(R.id.big_container);
        smallContainer = findViewById(R.id.small_container);

        // One pixel radius is passed to all three cover loads so their rounded corners match.
        coverRadius = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp6);
        // Created once per view and reused by each bind. Only successful results are acted on;
        // error and finish leave the current layout as it is.
        articleLoader = new ArtListPresenter(context, null, new ArtListPresenter.ArtListView() {
            @Override
            public void onArticles(List articles) {
                bindArticles(articles);
            }

            @Override
            public void error(int code, String msg) {

            }

            @Override
            public void finish() {

            }
        });
    }

    /**
     * The heights must be stored before the request is issued, because bindArticles reads
     * bigHeight and smallHeight when the result arrives. Rebinding a reused row replaces the
     * album, title and click target, then requests fresh articles.
     */
    public void bind(Album album, int bigHeight, int smallHeight) {
        this.album = album;
        this.smallHeight = smallHeight;
        this.bigHeight = bigHeight;
        albumTitle.setText(album.getName());
        albumButton.setOnClickListener(v -> openAlbum(v));
        // Asks for this album's articles; bindArticles reads at most the first three entries of
        // what comes back.
        articleLoader.loadArticles(album.getId(), 1, 3);
    }

    /**
     * Chooses the layout from the list size. An empty list hides both containers, one or two
     * articles show only the large cover, and three or more show the large cover plus both small
     * ones. With two articles, for example, the first fills the large slot and the small container
     * is hidden, so index 2 is never read.
     */
    public final void bindArticles(List<Article> articles) {
        if (articles.isEmpty()) {
            bigContainer.setVisibility(GONE);
            smallContainer.setVisibility(GONE);
            return;
        }
        bigContainer.setVisibility(VISIBLE);
        // The height is set on every bind, so a reused row takes the height from the latest bind
        // call.
        ViewGroup.LayoutParams params = bigContainer.getLayoutParams();
        params.height = bigHeight;
        bigContainer.setLayoutParams(params);

        GlideImageLoader.loadFitXyImage(context, articles.get(0).getFirstCover(), bigImage, com.selveno.bdviews.R.drawable.pic_loading_r6, coverRadius);
        bigTitle.setText(articles.get(0).getTitle());
        // Each listener captures this articles list, so a tap opens an entry from the list the row
        // last displayed.
        bigContainer.setOnClickListener(v -> onBigClick(articles, v));
        if (articles.size() < 3) {
            smallContainer.setVisibility(GONE);
            return;
        }

        smallContainer.setVisibility(VISIBLE);
        // Both small images get the same height so the two covers line up side by side.
        ViewGroup.LayoutParams image1Params = image1.getLayoutParams();
        image1Params.height = smallHeight;
        image1.setLayoutParams(image1Params);
        ViewGroup.LayoutParams image2Params = image2.getLayoutParams();
        image2Params.height = smallHeight;
        image2.setLayoutParams(image2Params);
        GlideImageLoader.loadFitXyImage(context, articles.get(1).getFirstCover(), image1, com.selveno.bdviews.R.drawable.pic_loading_r6, coverRadius);
        GlideImageLoader.loadFitXyImage(context, articles.get(2).getFirstCover(), image2, com.selveno.bdviews.R.drawable.pic_loading_r6, coverRadius);
        title1.setText(articles.get(1).getTitle());
        title2.setText(articles.get(2).getTitle());
        image1.setOnClickListener(v -> onSmallImage1Click(articles, v));
        title1.setOnClickListener(v -> onSmallTitle1Click(articles, v));
        image2.setOnClickListener(v -> onSmallImage2Click(articles, v));
        title2.setOnClickListener(v -> onSmallTitle2Click(articles, v));
    }

    public final void openAlbum(View v) {
        AlbumActivity.startAlbum(context, album.getId());
    }

    public final void onBigClick(List<Article> articles, View v) {
        ArticleLauncher.openArticle(articles.get(0), context);
    }

    public final void onSmallTitle1Click(List<Article> articles, View v) {
        ArticleLauncher.openArticle(articles.get(1), context);
    }

    public final void onSmallImage1Click(List<Article> articles, View v) {
        ArticleLauncher.openArticle(articles.get(1), context);
    }

    public final void onSmallImage2Click(List<Article> articles, View v) {
        ArticleLauncher.openArticle(articles.get(2), context);
    }

    public final void onSmallTitle2Click(List<Article> articles, View v) {
        ArticleLauncher.openArticle(articles.get(2), context);
    }
}
