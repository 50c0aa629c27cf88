/*
 * Fetches one subject by its numeric id as a cold Observable that sends the GET request only when
 * subscribed.
 */
package app.service;

import com.selveno.bdarticles.entity.Subject;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubjectApi {
    /**
     * 获取指定的专题
     */
    @GET("cms/app/subject/page")
    Observable<Result<Subject>> getSubject(@Query("id") int id);
}
