/*
 * Retrofit interface for two channel endpoints: each method POSTs its parameter object as the JSON
 * body and returns an Observable of the server's Result wrapper, a PageItem of articles for the
 * first and a plain article list for the second.
 */
package app.live.net;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdlive.entity.ArtListParam;
import com.selveno.bdlive.entity.ElemArtParam;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChannelApi {

    //分页查询频道文章（不含元素）
    @POST("cms/app/channel/artlistNoElem")
    Observable<com.selveno.bdconnector.entity.Result<PageItem<Article>>> fetchArtListNoElem(@Body ArtListParam param);

    //取元素文章列表
    @POST("cms/app/channel/elemarts")
    Observable<com.selveno.bdconnector.entity.Result<List<Article>>> fetchElemArts(@Body ElemArtParam param);

}
