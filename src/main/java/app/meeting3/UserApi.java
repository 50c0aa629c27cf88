/*
 * Retrofit interface for the organisation endpoints used by DepartmentUserLoader. Each method maps
 * to one path and returns an RxJava Observable that emits the server's Result wrapper.
 */
package app.meeting3;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdrtc.entity.OrgItem;
import com.selveno.bdrtc.entity.UserItem;
import com.selveno.bdrtc.entity.UserSearch;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * Both query parameters may be null, in which case Retrofit drops them from the URL.
     * loadTopDepartments relies on this.
     */
    @GET("lnoa/api/department/getTop")
    Observable<Result<List<OrgItem>>> getTopDepartments(@Query("id")String departmentId,@Query("name")String departmentName);

    @GET("lnoa/api/department/getMyDepartmentUser")
    Observable<Result<List<UserItem>>> getMyDepartmentUsers(@Query("departmentId")String departmentId);

    @POST("lnoa/api/user/info/list")
    Observable<Result<PageItem<UserItem>>> searchUsers(@Body UserSearch userSearch);
}
