/*
 * Fetches organisation data for a user picker from the UserApi endpoints and hands the results to
 * one UserListCallback. Each public method builds its request, runs it on the RxJava IO scheduler
 * and handles the reply on the Android main thread. A reply whose body code is 200 goes to the
 * matching success method. Any other code goes to an error method with the body's code and
 * message. The loader keeps no state between calls beyond the context and callback, so several
 * requests can be in flight at once and their results arrive in whatever order the server answers.
 */
package app.meeting3;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdrtc.entity.OrgItem;
import com.selveno.bdrtc.entity.UserItem;
import com.selveno.bdrtc.entity.UserSearch;

import java.util.List;

public class DepartmentUserLoader {
    public final Context context;
    public final UserListCallback callback;

    /**
     * A single receiver serves all four requests. The departmentId and loadMore values come back
     * unchanged from the request, so the receiver can match a result to the call that produced it.
     */
    public interface UserListCallback {
        void onLoadingStart();
        void onDepartmentUsersLoaded(List<UserItem> users, String departmentId, boolean loadMore);
        void onDepartmentUsersError(int code, String msg);
        void onSearchStart();
        void onSearchUsersLoaded(List<OrgItem> users, String departmentId, boolean loadMore);
        void onSearchError(int code, String msg);
        void onTopLoaded();
        void onTopDepartmentsLoaded(List<OrgItem> orgs);
        void onTopError(int code, String msg);
        void onUserPageLoaded(List<UserItem> users);
    }

    public DepartmentUserLoader(Context context, UserListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loads the users of one department. departmentId goes out as the departmentId query
     * parameter, and both it and loadMore are handed back in onDepartmentUsersLoaded without being
     * used otherwise.
     */
    public void loadDepartmentUsers(final String departmentId, final boolean loadMore) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(UserApi.class)
                .getMyDepartmentUsers(departmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    // The observer's finish hook is forwarded to onLoadingStart, the same hook
                    // searchUserPage uses.
                    @Override
                    public void onFinish() {
                        callback.onLoadingStart();
                    }

                    @Override
                    public void onData(@io.reactivex.rxjava3.annotations.NonNull Object o) {
                        // This cast is unchecked. getMyDepartmentUsers is declared to emit
                        // Result<List<UserItem>>, so the object is treated as that type.
                        handleResult((Result<List<UserItem>>) o);
                    }

                    private void handleResult(Result<List<UserItem>> result) {
                        // A body code of 200 means success. result.getData() is passed on without
                        // a null check, unlike in searchUserPage.
                        if (result.getCode() == 200) {
                            callback.onDepartmentUsersLoaded(result.getData(), departmentId, loadMore);
                        } else {
                            callback.onDepartmentUsersError(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Searches with the same getTopDepartments endpoint that loadTopDepartments uses. departmentId
     * fills the id query parameter and keyword fills name. The result is a list of OrgItem, not
     * UserItem, and loadMore is only echoed back.
     */
    public void searchUsers(final String departmentId, String keyword, boolean loadMore) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(UserApi.class)
                .getTopDepartments(departmentId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        // Here the finish hook is reported through onSearchStart.
                        callback.onSearchStart();
                    }

                    @Override
                    public void onData(@io.reactivex.rxjava3.annotations.NonNull Object o) {
                        handleResult((Result<List<OrgItem>>) o);
                    }

                    private void handleResult(Result<List<OrgItem>> result) {
                        if (result.getCode() == 200) {
                            callback.onSearchUsersLoaded(result.getData(), departmentId, loadMore);
                        } else {
                            callback.onSearchError(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public void loadTopDepartments() {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(UserApi.class)
                .getTopDepartments(null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        callback.onTopLoaded();
                    }

                    @Override
                    public void onData(@io.reactivex.rxjava3.annotations.NonNull Object o) {
                        handleResult((Result<List<OrgItem>>) o);
                    }

                    // On success the list goes to onTopDepartmentsLoaded without a departmentId or
                    // loadMore, because this request has neither.
                    private void handleResult(Result<List<OrgItem>> result) {
                        if (result.getCode() == 200) {
                            callback.onTopDepartmentsLoaded(result.getData());
                        } else {
                            callback.onTopError(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Pages through users by real name by posting a UserSearch body to searchUsers. Example:
     * searchUserPage("Li", 2, 20) sends realName "Li", pageNum 2 and pageSize 20.
     */
    public void searchUserPage(String keyword, int pageNum, int pageSize) {
        UserSearch search = new UserSearch();
        search.setRealName(keyword);
        search.setPageSize(pageSize);
        search.setPageNum(pageNum);

        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(UserApi.class)
                .searchUsers(search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        callback.onLoadingStart();
                    }

                    @Override
                    public void onData(@io.reactivex.rxjava3.annotations.NonNull Object o) {
                        handleResult((Result<PageItem<UserItem>>) o);
                    }

                    private void handleResult(Result<PageItem<UserItem>> result) {
                        if (result.getCode() == 200) {
                            // A 200 reply with null data triggers no callback at all. Otherwise
                            // only getRecords() of the PageItem is forwarded.
                            if (result.getData() != null) {
                                callback.onUserPageLoaded(result.getData().getRecords());
                            }
                        } else {
                            // Errors from this search reuse onDepartmentUsersError, so the method
                            // name alone does not tell the receiver which request failed.
                            callback.onDepartmentUsersError(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
