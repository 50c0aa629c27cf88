/*
 * Declares the Retrofit endpoints for file upload, paged file listing and single-file lookup, each
 * returning an RxJava Observable of the server's Result wrapper. upload sends its metadata as
 * query parameters and the file as a multipart part, while list posts its filter as the request
 * body.
 */
package app.files;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.FileItem;
import com.selveno.bdfiles.entity.FileListParam;
import com.selveno.bdfiles.entity.Files;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FileApi {
    @POST("upload/api/file/upload")
    @Multipart
    Observable<Result<Files>> upload(@Query("liveType") int liveType, @Query("shows") int show, @Query("title") String title, @Query("cover") String cover, @Part MultipartBody.Part file);

    @POST("upload/api/file/list")
    Observable<Result<PageItem<FileItem>>> list(@Body FileListParam param);

    @GET("upload/api/feign/one")
    Observable<Result<FileItem>> getOne(@Query("id") String id, @Query("divcol") String divcol);
}
