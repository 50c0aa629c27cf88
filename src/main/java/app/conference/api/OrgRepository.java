/*
 * Loads top-level departments, the users of one department, departments matching a keyword, and
 * users matching a real name page by page. Each call builds a ConferenceApi service, runs on an IO
 * thread and reports to the single OrgCallback on the main thread. The three calls that take a
 * requestId pass it back unchanged in every callback. This lets a caller tell which of several
 * overlapping requests an answer belongs to. Loading top-level departments takes no id and has its
 * own three callbacks.
 */
package app.conference.api;

import android.content.Context;

import com.selveno.bdrtc.entity.OrgItem;
import com.selveno.bdrtc.entity.UserItem;
import com.selveno.bdrtc.entity.UserSearch;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class OrgRepository {

    /**
     * Callbacks come in groups per request. onListFinished closes both loadDepartmentUsers and
     * searchUsers, and onDepartmentUsersFailed reports failures of both, so only requestId tells
     * them apart.
     */
    public interface OrgCallback {
        void onTopDepartmentsLoaded(List<OrgItem> list);

        void onTopDepartmentsFailed(int code, String message);

        void onTopDepartmentsFinished();

        void onDepartmentUsersLoaded(List<UserItem> list, long requestId);

        void onDepartmentUsersFailed(int code, String message, long requestId);

        void onListFinished(long requestId);

        void onSearchDepartmentsLoaded(List<OrgItem> list, long requestId);

        void onSearchDepartmentsFailed(int code, String message, long requestId);

        void onSearchFinished(long requestId);

        void onUsersLoaded(List<UserItem> list, long requestId);
    }

    /**
     * One callback serves every request made through this repository, for as long as the
     * repository lives.
     */
    public final Context context;
    public final OrgCallback callback;

    public OrgRepository(Context context, OrgCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * With null for both id and name, Retrofit sends no query parameters. searchDepartments uses
     * the same endpoint with both values filled in.
     */
    public void loadTopDepartments() {
        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ConferenceApi.class)
                .getTopDepartments(null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<OrgItem>>>(context) {
                    @Override
                    public void onFinish() {
                        callback.onTopDepartmentsFinished();
                    }

                    @Override
                    public void onData(Result<List<OrgItem>> data) {
                        handleResult(data);
                    }

                    private void handleResult(Result<List<OrgItem>> data) {
                        if (data.getCode() == 200) {
                            // The list is passed on as returned and may be null even when the code
                            // is 200.
                            callback.onTopDepartmentsLoaded(data.getData());
                        } else {
                            callback.onTopDepartmentsFailed(data.getCode(), data.getMsg());
                        }
                    }
                });
    }

    /**
     * requestId is final so the anonymous observer can capture it. It is echoed in the loaded,
     * failed and finished callbacks.
     */
    public void loadDepartmentUsers(String deptId, final long requestId) {
        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ConferenceApi.class)
                .getDepartmentUsers(deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<UserItem>>>(context) {
                    @Override
                    public void onFinish() {
                        callback.onListFinished(requestId);
                    }

                    @Override
                    public void onData(Result<List<UserItem>> data) {
                        handleResult(data);
                    }

                    private void handleResult(Result<List<UserItem>> data) {
                        if (data.getCode() == 200) {
                            callback.onDepartmentUsersLoaded(data.getData(), requestId);
                        } else {
                            callback.onDepartmentUsersFailed(data.getCode(), data.getMsg(), requestId);
                        }
                    }
                });
    }

    /**
     * Reuses getTopDepartments with a department id and a keyword. If either is null, Retrofit
     * drops that query parameter.
     */
    public void searchDepartments(String deptId, String keyword, final long requestId) {
        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ConferenceApi.class)
                .getTopDepartments(deptId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<OrgItem>>>(context) {
                    @Override
                    public void onFinish() {
                        callback.onSearchFinished(requestId);
                    }

                    @Override
                    public void onData(Result<List<OrgItem>> data) {
                        handleResult(data);
                    }

                    private void handleResult(Result<List<OrgItem>> data) {
                        if (data.getCode() == 200) {
                            callback.onSearchDepartmentsLoaded(data.getData(), requestId);
                        } else {
                            callback.onSearchDepartmentsFailed(data.getCode(), data.getMsg(), requestId);
                        }
                    }
                });
    }

    /**
     * The keyword fills only the realName field of the search.
     */
    public void searchUsers(String keyword, int pageNum, int pageSize, final long requestId) {
        UserSearch search = new UserSearch();
        search.setRealName(keyword);
        search.setPageSize(pageSize);
        search.setPageNum(pageNum);

        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ConferenceApi.class)
                .searchUsers(search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<PageItem<UserItem>>>(context) {
                    @Override
                    public void onFinish() {
                        // Shares onListFinished with loadDepartmentUsers, so a caller keying its
                        // state on requestId gets the same finish signal for both kinds of list.
                        callback.onListFinished(requestId);
                    }

                    @Override
                    public void onData(Result<PageItem<UserItem>> data) {
                        handleResult(data);
                    }

                    private void handleResult(Result<PageItem<UserItem>> data) {
                        if (data.getCode() == 200) {
                            PageItem<UserItem> page = data.getData();
                            // Only getRecords reaches onUsersLoaded. A 200 answer with a null page
                            // calls neither onUsersLoaded nor a failure method.
                            if (page != null) {
                                callback.onUsersLoaded(page.getRecords(), requestId);
                            }
                        } else {
                            callback.onDepartmentUsersFailed(data.getCode(), data.getMsg(), requestId);
                        }
                    }
                });
    }
}
