package app.loader;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * One CMS element (its config JSON) by id.
 */
public interface ElementApi {
    @GET("facade/app/elements/element")
    Observable<Result<Element>> getElement(@Query("id") String id);
}
