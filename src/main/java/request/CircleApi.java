/*
 * Retrofit endpoints of the circle module, each returning an RxJava Observable of a Result
 * envelope. Posts are addressed by id together with divcol, and list endpoints take pageNum and
 * pageSize. Posts and comments are saved with a map body. getPageElements uses the facade path
 * instead of circle/api.
 */
package request;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdcircle.entity.CircleDetail;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.entity.CommentItem;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints of the circle module (posts, circles, comments). Retrofit leaves out null query
 * values.
 */
public interface CircleApi {
    /**
     * ThemeListLoader passes listType as circle, follow, recommend or invitation. It sets types
     * only when filtering, for example "0,1", and leaves the unused filters null.
     */
    @GET("circle/api/theme/page")
    Observable<Result<PageItem<CircleTheme>>> getThemes(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                       @Query("circleId") String circleId, @Query("types") String types,
                                                       @Query("listType") String listType);

    @GET("circle/api/theme/detail")
    Observable<Result<CircleTheme>> getTheme(@Query("id") String id, @Query("divcol") String divcol);

    /**
     * like, collect and follow are GET requests that send the target state, so true sets it and
     * false withdraws it.
     */
    @GET("circle/api/theme/like")
    Observable<Result<Object>> like(@Query("id") String id, @Query("divcol") String divcol, @Query("like") boolean like);

    @GET("circle/api/theme/collect")
    Observable<Result<Object>> collect(@Query("id") String id, @Query("divcol") String divcol, @Query("collect") boolean collect);

    /**
     * CircleInteractor uses this to delete the user's own post. The answer carries no typed data.
     */
    @GET("circle/api/theme/delete")
    Observable<Result<Object>> delete(@Query("id") String id, @Query("divcol") String divcol);

    @GET("circle/api/user/follow")
    Observable<Result<Object>> follow(@Query("userId") String userId, @Query("follow") boolean follow);

    /**
     * Answers with the saved post.
     */
    @POST("circle/api/theme/save")
    Observable<Result<CircleTheme>> saveTheme(@Body Map<String, Object> body);

    @GET("circle/api/circle/detail")
    Observable<Result<CircleDetail>> getCircle(@Query("id") String id);

    @GET("circle/api/circle/list")
    Observable<Result<List<CircleDetail>>> getCircles();

    /**
     * CommentSender puts themeId, parentId and content in the body, with parentId null for a
     * top-level comment. The answer is the post, not the comment.
     */
    @POST("circle/api/comment/save")
    Observable<Result<CircleTheme>> comment(@Body Map<String, Object> body);

    /**
     * A non-null parentId asks for the replies under that comment, and a null one is dropped from
     * the query.
     */
    @GET("circle/api/comment/page")
    Observable<Result<PageItem<CommentItem>>> getComments(@Query("themeId") String themeId, @Query("parentId") String parentId,
                                                         @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Boxed Integer parameters let a caller omit them with null. ElementLoader always passes both.
     */
    @GET("facade/app/elements/page")
    Observable<Result<List<Element>>> getPageElements(@Query("pageId") Integer pageId, @Query("type") Integer type);
}
