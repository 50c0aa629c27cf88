package request;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.xsd.entity.Message;
import com.selveno.xsd.entity.MsgListItem;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The volunteer-service message endpoints: one page of a user's messages of a category, and
 * marking one as read.
 */
public interface MessageApi {

    @POST("xsd/app/message/list")
    Observable<Result<PageItem<Message>>> list(@Body MsgListItem param);

    @GET("xsd/app/message/read")
    Observable<Result> read(@Query("id") String id);
}
