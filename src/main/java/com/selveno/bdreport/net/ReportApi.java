package com.selveno.bdreport.net;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Content reports: the reasons of a report type, and submitting a report.
 */
public interface ReportApi {

    /**
     * The reasons of one reason list (type).
     */
    @GET("cms/app/report/types")
    Observable<Result<List<ReportType>>> getReportTypes(@Query("type") String type);

    @POST("cms/app/report/save")
    Observable<Result> submitReport(@Body SendReportParam param);
}
