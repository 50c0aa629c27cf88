/*
 * Retrofit declaration that POSTs a PdfData request body to the file-data update path and emits
 * the server's Result as an Observable.
 */
package app.approval;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdpdf.entity.PdfData;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PdfUploadApi {
    @POST("lnoa/api/fileData/updateDataIos")
    Observable<Result> upload(@Body PdfData data);
}
