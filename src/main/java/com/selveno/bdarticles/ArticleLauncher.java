/*
 * Routes an article to the screen or player that handles it, chosen by its integer type code.
 * openArticleById loads the article first through ArticleDetailRequest and then calls
 * openArticleByType when it arrives. The digital variants route the same way to the digital
 * screens and also pass a channel title. Every path that starts an activity adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.selveno.bdarticles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selveno.bdarticles.activity.AlbumActivity;
import com.selveno.bdarticles.activity.ArticleActivity;
import com.selveno.bdarticles.activity.AudioActivity;
import com.selveno.bdarticles.activity.DigitalArticleActivity;
import com.selveno.bdarticles.activity.DigitalVideoDetailActivity;
import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.activity.SubjectActivity;
import com.selveno.bdarticles.activity.VideoDetailActivity;
import com.selveno.bdarticles.activity.VideoDetailActivity2;
import com.selveno.bdbase.entity.Article;

import app.article.ArticleDetailRequest;
import app.callback.LinkOpener;
import player.FloatPlayerManager;
import app.net.ApiConfig;
import webbridge.PageAddresses;

import java.util.ArrayList;

public abstract class ArticleLauncher {

    public static void startAlbum(int id, Context context, int flags) {
        Intent intent = new Intent(context, AlbumActivity.class);
        // Android requires NEW_TASK when startActivity is called from a non-Activity context such
        // as an Application or Service. An Activity context opens the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only positive flags are added, so the 0 passed by the other entry points adds nothing.
        // AlbumActivity reads the id back under "id", with -1 as the default.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    public static void openArticle(Article article, Context context) {
        openArticleByType(article, context, 0);
    }

    public static void openArticleById(String id, String divcol, Context context) {
        fetchAndOpenArticle(id, divcol, context, 0);
    }

    public static void fetchAndOpenArticle(String clientContentId, String divcol, Context context, int flags) {
        // The callback runs after the load ends. onLoaded opens the article whether or not it came
        // from cache. error and finish do nothing, so a failed load opens no screen and shows no
        // message.
        ArticleDetailRequest articleDetailAgent = new ArticleDetailRequest(context, null, new ArticleDetailRequest.ArticleDetailCallback() {
            @Override
            public void onLoaded(Article article, boolean fromCache) {
                openArticleByType(article, context, flags);
            }

            @Override
            public void error(int errorCode, String message) {

            }

            @Override
            public void finish() {

            }
        });

        articleDetailAgent.loadDetail(clientContentId, divcol, false);
    }

    /**
     * Returns quietly for a null article or null type. With no default branch, a type other than
     * 1, 2, 3, 4, 5, 6, 9, 11, 12 or 1024 opens nothing. flags reach only LinkOpener in case 3;
     * the intents here get NEW_TASK at most.
     */
    public static void openArticleByType(Article article, Context context, int flags) {
        if (article == null || article.getType() == null) {
            return;
        }
        switch (article.getType()) {
            case 2:
            case 9:
                //判断如果文章视频字段直接保存的<iframe时
                if (article.getUrl() != null && article.getUrl().startsWith("<iframe")) {
                    Intent intent = new Intent(context, ArticleActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("data", article);
                    context.startActivity(intent);
                    // This break leaves the switch, so the video detail screen below is not also
                    // started.
                    break;
                }
                Intent intent;
                // videoDetailStyle is a static setting read at call time: 1 selects
                // VideoDetailActivity2, and any other value selects VideoDetailActivity.
                if (PageAddresses.videoDetailStyle == 1) {
                    intent = new Intent(context, VideoDetailActivity2.class);
                } else {
                    intent = new Intent(context, VideoDetailActivity.class);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("data", article);
                context.startActivity(intent);
                break;
            case 5:
                // Audio style 1 opens the module's own audio screen from the id and divcol alone.
                // Any other style plays the whole article in the floating audio player.
                if (ArticleSdkConfig.getInstance().getAudioStyle() == 1) {
                    AudioActivity.start(context, article.getClientContentId(), article.getDivcol());
                } else {
                    FloatPlayerManager.getInstance(context).playArticle(article, true);
                }
                break;
            // These types open ArticleActivity with the Article under "data". ArticleActivity
            // builds its page address from the article's id and divcol.
            case 1:
            case 4:
            case 11:
                Intent intent1 = new Intent(context, ArticleActivity.class);
                if (!(context instanceof Activity)) {
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent1.putExtra("data", article);
                context.startActivity(intent1);
                break;
            case 3:
                String url = article.getUrl();
                if (url != null && !url.startsWith("http") && !url.startsWith("https")) {
                    if (url.contains("//")) {
                        LinkOpener.open(url, context, flags);
                    }

                } else {
                    Intent intent2 = new Intent(context, ArticleActivity.class);
                    if (!(context instanceof Activity)) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent2.putExtra("data", article);
                    context.startActivity(intent2);
                }
                break;
            case 6:
                // ArticleActivity picks the album detail page for this type.
                Intent intent4 = new Intent(context, ArticleActivity.class);
                if (!(context instanceof Activity)) {
                    intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent4.putExtra("data", article);
                context.startActivity(intent4);
                break;
            case 1024:
                // The address is built from the configured API host, a fixed path and the
                // clientContentId. This two-argument open passes no flags.
                LinkOpener.open("https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/NRdq.html?id=" + article.getClientContentId(), context);
                break;
            case 12:
                Intent intent5 = new Intent(context, ShortVideoPlayerActivity.class);
                if (!(context instanceof Activity)) {
                    intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The short-video player takes a list under "data", here holding only this
                // article. channelid is added only when non-null.
                ArrayList<Article> articles = new ArrayList<>();
                articles.add(article);
                if (article.getChannelId() != null) {
                    intent5.putExtra("channelid", article.getChannelId());
                }
                intent5.putParcelableArrayListExtra("data", articles);
                context.startActivity(intent5);
                break;

        }

    }


    public static void openDigitalArticle(Article article, Context context, String channelStr) {
        openDigitalArticleByType(article, context, channelStr, 0);
    }

    /**
     * Routes like openArticleByType, but to the digital screens, which get channelStr under
     * "TITLE". Type 5 always goes to the floating player. Type 6 has no case, so it opens nothing.
     */
    public static void openDigitalArticleByType(Article article, Context context, String channelStr, int flags) {
        if (article == null || article.getType() == null) {
            return;
        }
        // This mutates the caller's article: every "article" in url and html becomes
        // "article-szln". A link that already has it, from an earlier open, is left as it is.
        if (article.getUrl() != null && !article.getUrl().contains("article-szln")) {
            // Example: "x/article/7" becomes "x/article-szln/7". The contains check stops a second
            // call from producing "article-szln-szln".
            String url = article.getUrl().replace("article", "article-szln");
            article.setUrl(url);
        }
        if (article.getHtml() != null && !article.getHtml().contains("article-szln")) {
            String html = article.getHtml().replace("article", "article-szln");
            article.setHtml(html);
        }
        switch (article.getType()) {
            case 2:
            case 9:
                //判断如果文章视频字段直接保存的<iframe时
                if (article.getUrl() != null && article.getUrl().startsWith("<iframe")) {
                    Intent intent1 = new Intent(context, DigitalArticleActivity.class);
                    if (!(context instanceof Activity)) {
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent1.putExtra("data", article);
                    intent1.putExtra("TITLE", channelStr);
                    context.startActivity(intent1);
                    break;
                }
                Intent intent = new Intent(context, DigitalVideoDetailActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("data", article);
                context.startActivity(intent);
                break;
            case 5:
                FloatPlayerManager.getInstance(context).playArticle(article, true);
                break;
            case 1:
                // Replaces html, including the rewrite above, with an address built from the API
                // host, clientContentId and divcol.
                article.setHtml("https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/NRpl.html?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol());
                // 无 break，随后按图文页打开
            case 4:
                Intent intent1 = new Intent(context, DigitalArticleActivity.class);
                if (!(context instanceof Activity)) {
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent1.putExtra("data", article);
                intent1.putExtra("TITLE", channelStr);
                context.startActivity(intent1);
                break;
            case 3:
                String url = article.getUrl();
                // Same rule as in openArticleByType: non-"http" urls need "//" to reach
                // LinkOpener, and null or "http" urls open DigitalArticleActivity.
                if (url != null && !url.startsWith("http") && !url.startsWith("https")) {
                    if (url.contains("//")) {
                        LinkOpener.open(url, context, flags);
                    }

                } else {
                    Intent intent2 = new Intent(context, DigitalArticleActivity.class);
                    if (!(context instanceof Activity)) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent2.putExtra("data", article);
                    intent2.putExtra("TITLE", channelStr);
                    context.startActivity(intent2);
                }
                break;
            case 1024:
                LinkOpener.open("https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/NRdq.html?id=" + article.getClientContentId(), context);
                break;
            case 11:
                Intent intent3 = new Intent(context, DigitalArticleActivity.class);
                if (!(context instanceof Activity)) {
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent3.putExtra("data", article);
                intent3.putExtra("TITLE", channelStr);
                context.startActivity(intent3);
                break;
            case 12:
                Intent intent5 = new Intent(context, ShortVideoPlayerActivity.class);
                if (!(context instanceof Activity)) {
                    intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Unlike openArticleByType, no channelid is passed here.
                ArrayList<Article> articles = new ArrayList<>();
                articles.add(article);
                intent5.putParcelableArrayListExtra("data", articles);
                context.startActivity(intent5);
                break;

        }

    }

    /**
     * The subject id goes under "data", not "id" as in startAlbum. flags follow the same
     * positive-only rule.
     */
    public static void startSubject(int id, Context context, int flags) {
        Intent intent = new Intent(context, SubjectActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flags > 0) {
            intent.addFlags(flags);
        }
        intent.putExtra("data", id);
        context.startActivity(intent);
    }
}
