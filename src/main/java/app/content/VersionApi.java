/*
 * Retrofit GET endpoint for version data. The type=0 query is fixed in the path, so callers pass
 * no arguments.
 */
package app.content;

import com.selveno.bdbase.entity.Version;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface VersionApi {
    @GET("background/api/edition/inspect?type=0")
    Observable<Result<Version>> getVersion();
}
