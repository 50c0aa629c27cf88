/*
 * Lets the user pick conference participants, either by walking an organisation tree or by keyword
 * search, and keeps the picks in three static sets that every instance shares. A
 * DepartmentUserLoader fetches top departments, department users, sub-departments and paged search
 * results. Its callback caches them in rootItem and pushes whatever is on screen to memberAdapter.
 * switchType moves between the home department view (0), one department's contents (1) and search
 * (2), while orgStack records the path so the previous-level label and handleBack can climb back
 * up. Selection changes from memberAdapter or the select-all toggle are checked against maxCount
 * and reported through SelectCountCallback.
 */
package com.selveno.bdrtc.view;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.adapter.ConferenceMemListAdapter;
import com.selveno.bdrtc.adapter.TopOrgListAdapter;
import com.selveno.bdrtc.entity.ConferenceMemberSelectItem;
import com.selveno.bdrtc.entity.OrgItem;
import com.selveno.bdrtc.entity.UserItem;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.meeting3.DepartmentUserLoader;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ConferenceMultiView extends LinearLayout implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Static, so every instance shares it, and initView or setSelectUsers on any instance resets
     * it. getSelectUsers hands out this set itself.
     */
    public static final Set<String> selectedUserIds = new HashSet<>();
    /**
     * Departments ticked as a whole. While a ticked department contains a user, deselecting a
     * different department does not remove that user.
     */
    public static final Set<String> selectedDepartIds = new HashSet<>();
    /**
     * Users that no deselect path removes: the logged-in user from initView, or the list given to
     * setSelectUsers.
     */
    public static final Set<String> lockedUserIds = new HashSet<>();
    private LinearLayout levelContainer;
    private TextView preLevelText;
    private TextView curLevelText;
    private View dividerLine;
    private LinearLayout selectAllContainer;
    private ImageView selectAllView;
    private TextView departMemTitle;
    private RecyclerView memberList;
    private NoScrollListview orgList;
    private ConferenceMemberSelectItem currentOrg;
    /**
     * Path of parent departments, with the nearest parent at index 0. Descending pushes at the
     * front and the previous-level click pops from the front.
     */
    private final List<ConferenceMemberSelectItem> orgStack = new ArrayList<>();
    /**
     * 1-based search page. onUserPageLoaded advances it only after a non-empty page is accepted,
     * and each mode switch or refresh resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private TopOrgListAdapter orgAdapter;
    private ConferenceMemListAdapter memberAdapter;
    /**
     * The loader callbacks read this to decide whether a late response may still change the list
     * on screen.
     */
    private int currType = 0;//0-org,1-member,2-search
    /**
     * Learned from the first user of a load with a null id. The home view uses it to look up
     * cached home users.
     */
    private String departmentId;
    private String currentUserId;
    private CustomSmartRefreshLayout refreshLayout;

    private SelectCountCallback callback;
    /**
     * Every limit check tests maxCount > 0, so -1 or any non-positive value means no limit.
     */
    private int maxCount = -1;
    private DepartmentUserLoader dataPresenter;
    /**
     * Cache root holding loaded orgs and users keyed by department ID. getChildren and getShowList
     * answer from whatever has been loaded so far.
     */
    private final ConferenceMemberSelectItem rootItem = new ConferenceMemberSelectItem();

    public ConferenceMultiView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ConferenceMultiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConferenceMultiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with attach set to true, so the findViewById calls below resolve children of
        // this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_conference_multi, this, true);
        levelContainer = findViewById(R.id.level_container);
        preLevelText = findViewById(R.id.pre_level);
        curLevelText = findViewById(R.id.cur_level);
        dividerLine = findViewById(R.id.line2);
        selectAllContainer = findViewById(R.id.select_all_container);
        selectAllView = findViewById(R.id.select_all);
        departMemTitle = findViewById(R.id.depart_mem_title);
        memberList = findViewById(R.id.list);
        orgList = findViewById(R.id.to_select_list);
        refreshLayout = findViewById(R.id.refresh);
        // These sets are static, so building a second view wipes the selections made in the first.
        lockedUserIds.clear();
        selectedUserIds.clear();
        selectedDepartIds.clear();
        // The logged-in user starts out selected and locked, which keeps every deselect path from
        // removing them.
        User user = UserSave.getUser(getContext());
        if (user != null) {
            currentUserId = user.getId();
            lockedUserIds.add(currentUserId);
            selectedUserIds.add(currentUserId);
        }
        dataPresenter = new DepartmentUserLoader(getContext(), new DepartmentUserLoader.UserListCallback() {
            @Override
            public void onLoadingStart() {
                // The spinners are ended when a load starts, not when its result arrives.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onTopDepartmentsLoaded(List<OrgItem> items) {
                List<ConferenceMemberSelectItem> list = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    for (OrgItem item : items) {
                        list.add(new ConferenceMemberSelectItem(item));
                    }
                    // Only a non-empty result replaces the cached top departments. A null or empty
                    // result leaves the old data.
                    rootItem.setOrgs(list,null);
                    orgAdapter.setData(list);
                }
            }

            @Override
            public void onTopLoaded() {

            }

            @Override
            public void onDepartmentUsersLoaded(List<UserItem> items, String id, boolean isResponse) {
                List<ConferenceMemberSelectItem> list = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    for (UserItem item : items) {
                        list.add(new ConferenceMemberSelectItem(item));
                    }
                    if (id == null) {
                        // A null id marks the home-level load, so the department ID is taken from
                        // the first returned user.
                        departmentId = items.get(0).getDepartmentId();
                    }
                    rootItem.setUsers(list, id == null ? departmentId : id);
                    // A response is shown only if it still matches the screen: the home view for a
                    // null id, or the open department for a given id. A stale response is cached
                    // but not displayed.
                    if (isResponse && ((id == null && currType == 0) ||
                            (id != null && currentOrg != null && id.equals(currentOrg.getId())))) {
                        memberAdapter.setShowDepart(false);
                        memberAdapter.setData(id == null ? list : rootItem.getShowList(id));
                    } else if (!isResponse) {
                        // Deferred half of a department tick, running the same limit check as
                        // onSelectChange. With maxCount 10, 7 users selected and 4 new users in
                        // the department, 11 > 10, so the user sees a toast and the tick is
                        // undone, with notifyItemById refreshing that row.
                        Set<String> ids = rootItem.getChildren(id);
                        Set<String> needLoadIds = new HashSet<>();
                        for (String theId : ids) {
                            if (!selectedUserIds.contains(theId)) {
                                needLoadIds.add(theId);
                            }
                        }
                        if (maxCount > 0 && (needLoadIds.size() + selectedUserIds.size()) > maxCount) {
                            ToastUtil.show("最多可以选择" + maxCount + "人");
                            selectedDepartIds.remove(id);
                            memberAdapter.notifyItemById(id);
                            return;
                        }
                        selectedUserIds.addAll(needLoadIds);
                        if (callback != null) {
                            callback.onCountChanged(selectedUserIds.size());
                        }
                    }
                } else {
                    if (id != null) {
                        // Caches an empty list so getUsers() is no longer null and the department
                        // is not fetched again.
                        rootItem.setUsers(new ArrayList<>(), id);
                    }
                }
            }

            @Override
            public void onSearchStart() {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSearchUsersLoaded(List<OrgItem> items, String id, boolean isOrgs) {
                List<ConferenceMemberSelectItem> list = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    for (OrgItem item : items) {
                        list.add(new ConferenceMemberSelectItem(item));
                    }
                    // Sub-departments are always cached. They are shown only for an org response
                    // that belongs to the department still open.
                    rootItem.setOrgs(list, id);
                    if (isOrgs) {
                        if (currentOrg != null && currentOrg.getId().equals(id)) {
                            memberAdapter.setData(rootItem.getShowList(id));
                        }
                    }
                } else {
                    rootItem.setOrgs(new ArrayList<>(), id);
                }
            }

            @Override
            public void onUserPageLoaded(List<UserItem> items) {
                List<ConferenceMemberSelectItem> list = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    for (UserItem item : items) {
                        list.add(new ConferenceMemberSelectItem(item));
                    }
                    // Pages that arrive after leaving search mode are dropped. Because pageNum
                    // advances only for accepted pages, an empty page leaves the same number for
                    // the next load-more.
                    if (currType == 2) {
                        memberAdapter.setShowDepart(true);
                        // The first page replaces the list and later pages append to it.
                        if (pageNum == 1) {
                            memberAdapter.clearData();
                        }
                        memberAdapter.addData(list);
                        pageNum++;
                    }
                }
            }

            @Override
            public void onTopError(int code, String msg) {

            }

            @Override
            public void onSearchError(int code, String msg) {

            }

            @Override
            public void onDepartmentUsersError(int code, String msg) {

            }
        });
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        orgAdapter = new TopOrgListAdapter(getContext());
        orgAdapter.setCallback(new TopOrgListAdapter.OrgSelectListener() {
            @Override
            public void onOrgSelect(ConferenceMemberSelectItem item) {
                if (currentOrg != null) {
                    // Pushes the current department before descending. From the home view
                    // currentOrg is null, so the stack stays empty and the breadcrumb shows the
                    // root label.
                    orgStack.add(0, currentOrg);
                }
                currentOrg = item;
                switchType(1, null);
            }
        });
        orgList.setAdapter(orgAdapter);
        orgList.setLayoutManager(new LinearLayoutManager(getContext()));

        memberAdapter = new ConferenceMemListAdapter(getContext());
        memberList.setAdapter(memberAdapter);
        memberList.setLayoutManager(new LinearLayoutManager(getContext()));
        memberAdapter.setCallback(new ConferenceMemListAdapter.SelectCallback() {
            @Override
            public boolean onSelectChange(ConferenceMemberSelectItem item, boolean isSelect) {
                // Returns false when the limit blocks the change and true otherwise.
                if (isSelect) {
                    if (item.getType() == 0) {
                        selectedDepartIds.add(item.getId());
                        // Users not loaded yet: the department is marked now and a non-display
                        // load starts. Its user IDs and limit check happen later in
                        // onDepartmentUsersLoaded, which may undo the mark.
                        if (item.getUsers() == null) {
                            dataPresenter.loadDepartmentUsers(item.getId(), false);
                            return true;
                        }
                        // Only users not yet selected count toward the limit. With maxCount 5, 3
                        // selected and a department of 4 of whom 1 is already selected, 3 are new
                        // and 6 > 5, so the tick is rejected.
                        Set<String> ids = rootItem.getChildren(item.getId());
                        Set<String> needLoadIds = new HashSet<>();
                        for (String theId : ids) {
                            if (!selectedUserIds.contains(theId)) {
                                needLoadIds.add(theId);
                            }
                        }
                        if (maxCount > 0 && (needLoadIds.size() + selectedUserIds.size()) > maxCount) {
                            ToastUtil.show("最多可以选择" + maxCount + "人");
                            selectedDepartIds.remove(item.getId());
                            return false;
                        }
                        selectedUserIds.addAll(needLoadIds);
                    } else {
                        if (maxCount > 0 && (selectedUserIds.size() + 1) > maxCount) {
                            ToastUtil.show("最多可以选择" + maxCount + "人");
                            return false;
                        }
                        selectedUserIds.add(item.getId());
                    }
                } else {
                    if (item.getType() == 0) {
                        selectedDepartIds.remove(item.getId());
                        //删除只在未选部门的人
                        Set<String> ids = rootItem.getChildren(item.getId());
                        // The department was removed from selectedDepartIds first so it cannot
                        // protect its own members. A user stays if locked or if another
                        // still-ticked department contains them.
                        Set<String> needRemove = new HashSet<>();
                        for (String id : ids) {
                            if (lockedUserIds.contains(id) || !selectedUserIds.contains(id)) {
                                continue;
                            }
                            boolean remove = true;
                            for (String theId : selectedDepartIds) {
                                Set<String> theIds = rootItem.getChildren(theId);
                                if (theIds.contains(id)) {
                                    remove = false;
                                    break;
                                }
                            }
                            if (remove) {
                                needRemove.add(id);
                            }
                        }
                        selectedUserIds.removeAll(needRemove);
                    } else if (!lockedUserIds.contains(item.getId())) {
                        //删除选中部门里的人
                        for (Iterator<String> iter = selectedDepartIds.iterator(); iter.hasNext(); ) {
                            // A department containing the deselected user is no longer fully
                            // selected, so it is unticked. Using iter.remove avoids a
                            // ConcurrentModificationException while iterating.
                            String theId = iter.next();
                            Set<String> ids = rootItem.getChildren(theId);
                            if (ids.contains(item.getId())) {
                                iter.remove();
                            }
                        }
                        selectedUserIds.remove(item.getId());
                    }
                }
                // Reported after every accepted change, including the deferred department case
                // before its IDs are added.
                if (callback != null) {
                    callback.onCountChanged(selectedUserIds.size());
                }
                return true;
            }

            @Override
            public void onOrgClick(ConferenceMemberSelectItem item) {
                // Only department rows (type 0) can be opened.
                if (item.getType() == 0) {
                    if (currentOrg != null) {
                        orgStack.add(0, currentOrg);
                    }
                    currentOrg = item;
                    switchType(1, null);
                }
            }
        });
        preLevelText.setOnClickListener(this);
        selectAllContainer.setOnClickListener(this);
    }

    private void loadMembers() {
        if (dataPresenter != null) {
            // Fetches page pageNum for searchKey. The page counter advances in onUserPageLoaded,
            // not here.
            dataPresenter.searchUserPage(searchKey, pageNum, pageSize);
        }
    }

    private String searchKey;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        if (currType == 1 && currentOrg != null) {
            if (currentOrg.isHasChildren()) {
                dataPresenter.searchUsers(currentOrg.getId(), null, true);
            }
            dataPresenter.loadDepartmentUsers(currentOrg.getId(), true);
        } else if (currType == 0) {
            dataPresenter.loadTopDepartments();
            dataPresenter.loadDepartmentUsers(null, true);
        } else if (currType == 2) {
            loadMembers();
        }
    }

    public int getCurrType() {
        return this.currType;
    }

    public Set<String> getSelectUsers() {
        return selectedUserIds;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // switchType enables load-more only in search mode, so other modes ignore it.
        if (currType == 2) {
            loadMembers();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pre_level) {
            // Pops the parent into currentOrg, mirroring switchType(1) but without pushing. With
            // an empty stack it goes back to the home view.
            if (orgStack.size() > 0) {
                pageNum = 1;
                memberAdapter.clearData();
                currentOrg = orgStack.get(0);
                orgStack.remove(0);
                if (currentOrg.getOrgs() == null) {
                    if (currentOrg.isHasChildren()) {
                        dataPresenter.searchUsers(currentOrg.getId(), null, true);
                    }
                }
                if (currentOrg.getUsers() == null) {
                    dataPresenter.loadDepartmentUsers(currentOrg.getId(), true);
                }
                // Shows the cached list at once. The requests above update it later through the
                // loader callbacks, if this department is still open.
                memberAdapter.setData(rootItem.getShowList(currentOrg.getId()));
                setLevelText(orgStack.size() > 0 ? orgStack.get(0).getName() : "组织架构", currentOrg.getName());
            } else {
                switchType(0, null);
            }
        } else if (id == R.id.select_all_container || id == R.id.select_all) {
            // The toggle state comes from selectAllView's selected flag. Both branches read
            // currentOrg, so they assume a department is open.
            boolean isSelect = !selectAllView.isSelected();
            if (isSelect) {
                Set<String> ids = rootItem.getChildren(currentOrg.getId());
                Set<String> needLoadIds = new HashSet<>();
                for (String theId : ids) {
                    if (!selectedUserIds.contains(theId)) {
                        needLoadIds.add(theId);
                    }
                }
                // All or nothing: if the limit would be passed, nothing is added and the toggle
                // stays as it was.
                if (maxCount > 0 && (needLoadIds.size() + selectedUserIds.size()) > maxCount) {
                    ToastUtil.show("最多可以选择" + maxCount + "人");
                    return;
                }
                selectedUserIds.addAll(needLoadIds);
            } else {
                // Removes every non-locked child of the open department but leaves
                // selectedDepartIds as they are.
                for (String theId : rootItem.getChildren(currentOrg.getId())) {
                    if (!lockedUserIds.contains(theId)) {
                        selectedUserIds.remove(theId);
                    }
                }
            }
            selectAllView.setSelected(isSelect);
            memberAdapter.selectAll(isSelect);
            if (callback != null) {
                callback.onCountChanged(selectedUserIds.size());
            }
        }
    }

    public void handleBack() {
        // Leaving search returns to the department view if one was open, otherwise to home.
        // Outside search this behaves like the previous-level click, which at home with an empty
        // stack re-runs switchType(0).
        if (currType == 2) {
            if (currentOrg == null) {
                switchType(0, null);
            } else {
                switchType(1, null);
            }
        } else {
            preLevelText.callOnClick();
        }
    }

    public void setCallback(SelectCountCallback callback) {
        this.callback = callback;
    }

    /**
     * A non-positive value turns the limit off.
     */
    public void setMax(int max) {
        maxCount = max;
    }

    public void setOrgSelectable(boolean selectable) {
        memberAdapter.setParentClickable(selectable);
    }

    /**
     * The given IDs become both locked and selected, replacing the logged-in user set by initView.
     * selectedDepartIds is not touched.
     */
    public void setSelectUsers(List<String> ids) {
        lockedUserIds.clear();
        lockedUserIds.addAll(ids);
        selectedUserIds.clear();
        selectedUserIds.addAll(lockedUserIds);
    }

    public void setLevelText(String preLevel, String curLevel) {
        preLevelText.setText(preLevel);
        curLevelText.setText(curLevel);
    }

    //0-选择部门1-选择人员2-搜索人员
    public void switchType(int type, String keyword) {
        // Every branch resets pageNum and clears the member list before showing cached data or
        // starting a load.
        this.currType = type;
        switch (type) {
            case 0: {
                //选择部门
                levelContainer.setVisibility(GONE);
                departMemTitle.setVisibility(VISIBLE);
                orgList.setVisibility(VISIBLE);
                dividerLine.setVisibility(VISIBLE);
                currentOrg = null;
                if (rootItem.getOrgs() == null) {
                    dataPresenter.loadTopDepartments();
                } else {
                    memberAdapter.setData(rootItem.getOrgs());
                }
                pageNum = 1;
                memberAdapter.clearData();
                // Cached home users are shown when available. Otherwise a load with a null id is
                // started, and that load also sets departmentId.
                List<ConferenceMemberSelectItem> items = rootItem.getShowList(departmentId);
                if (departmentId != null && items != null && items.size() > 0) {
                    memberAdapter.setData(items);
                } else {
                    dataPresenter.loadDepartmentUsers(null, true);
                }
                refreshLayout.setEnableLoadMore(false);
                break;
            }
            case 1: {
                //选择人员
                levelContainer.setVisibility(VISIBLE);
                dividerLine.setVisibility(GONE);
                departMemTitle.setVisibility(GONE);
                orgList.setVisibility(GONE);
                refreshLayout.setEnableLoadMore(false);
                pageNum = 1;
                memberAdapter.clearData();
                // Requires currentOrg to be set, as onOrgSelect, onOrgClick and handleBack ensure
                // before calling.
                if (currentOrg.getOrgs() == null) {
                    if (currentOrg.isHasChildren()) {
                        dataPresenter.searchUsers(currentOrg.getId(), null, true);
                    }
                }
                if (currentOrg.getUsers() == null) {
                    dataPresenter.loadDepartmentUsers(currentOrg.getId(), true);
                }
                memberAdapter.setData(rootItem.getShowList(currentOrg.getId()));
                // The breadcrumb shows the parent's name, or the root label when the stack is
                // empty.
                setLevelText(orgStack.size() > 0 ? orgStack.get(0).getName() : "组织架构", currentOrg.getName());
                break;
            }
            case 2: {
                //搜索人员
                levelContainer.setVisibility(GONE);
                departMemTitle.setVisibility(GONE);
                orgList.setVisibility(GONE);
                dividerLine.setVisibility(GONE);
                // The keyword is kept so that refresh and load-more repeat the same search.
                searchKey = keyword;
                pageNum = 1;
                memberAdapter.clearData();
                loadMembers();
                refreshLayout.setEnableLoadMore(true);
                break;
            }
        }
    }

    public interface SelectCountCallback {
        void onCountChanged(int count);
    }
}
