/*
 * Copies an article's fields into an Article2 record and tags it with the page name and id given.
 */
package track;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.qttrack.Article2;

/**
 * Builds the analytics record (Article2) of an article shown on a named page.
 */
public class TrackParams {

    public static Article2 ofArticle(Article article, String pageName, String pageId) {
        Article2 track = new Article2();
        track.setId(article.getClientContentId());
        track.setTitle(article.getTitle());
        track.setAuthor(article.getAuthor());
        track.setType(String.valueOf(article.getType()));
        track.setPublishTime(article.getPublishedTime());
        // Null or any value but 1 gives "否"; equals avoids unboxing a null.
        track.setIsOrigin(Integer.valueOf(1).equals(article.getIsoriginal()) ? "是" : "否");
        track.setPageName(pageName);
        // The page name goes into both name fields.
        track.setPAGE_NAME(pageName);
        track.setPAGE_ID(pageId);
        return track;
    }
}
