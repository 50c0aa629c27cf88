/*
 * A LinearLayout picker for choosing several conference members and departments from an
 * organisation tree. It has three modes held in currType: the top department list (0), a
 * drill-down into one department (1) and a keyword search of users (2). initViews inflates the
 * layout, pre-selects the logged-in user, creates an OrgRepository whose callbacks fill the two
 * list adapters, and wires the adapter, refresh and click listeners. Each load stamps requestToken
 * with the current time, and the callbacks that carry a token drop any response whose token no
 * longer matches. Choices live in selectedUsers and selectedOrgs, and selectedCount keeps the
 * running total that is reported to SelectCountListener.
 */
package com.selveno.bdconference.view;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconference.R;
import com.selveno.bdconference.adapter.ConferenceMemListAdapter;
import com.selveno.bdconference.adapter.TopOrgListAdapter;
import com.selveno.bdconference.entity.ConferenceMemberSelectItem;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.conference.api.OrgRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import toast.ToastUtil;

public class ConferenceMultiView extends LinearLayout implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {


    /**
     * Receives the new selectedCount after every accepted check change and after every select-all
     * toggle.
     */
    public interface SelectCountListener {
        void onSelectedCountChanged(int count);
    }


    public CheckBox selectAllCheck;
    public LinearLayout selectAllContainer;
    /**
     * Main list, bound to memListAdapter; it holds department rows (type 0) and user rows (type 1)
     * in every mode.
     */
    public RecyclerView list;

    public View divider;

    /**
     * Top department list, bound to topOrgAdapter; it is visible only in mode 0.
     */
    public RecyclerView toSelectList;

    public TextView departMemTitle;

    public CustomSmartRefreshLayout refresh;

    /**
     * Selection limit; the limit checks run only when this is above zero, so -1 or 0 means
     * unlimited.
     */
    public int maxSelect = -1;

    public TopOrgListAdapter topOrgAdapter;
    public ConferenceMemListAdapter memListAdapter;

    // 下钻导航容器
    public LinearLayout levelContainer;
    public TextView preLevel, curLevel;

    /**
     * Next page to request. Each fresh load resets it to 1, which makes the user callbacks replace
     * the list instead of appending. It only advances when a callback receives a non-empty list.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Ancestors of currentOrg, with the nearest one at index 0. A drill-down from the member list
     * pushes onto it and the pre_level click pops from it; when it is empty, going back leads to
     * the top list.
     */
    public List<ConferenceMemberSelectItem> pathStack = new ArrayList<>();  // 路径

    /**
     * 0 = top departments, 1 = drill-down, 2 = search results; switchType, onRefresh, onLoadMore
     * and goBack branch on it.
     */
    public int currType = 0;  // 默认部门列表

    /**
     * When true, select-all also selects department rows, and deselecting a user inside a selected
     * department splits that department into individual users.
     */
    public boolean orgSelectable;
    /**
     * Users chosen one by one, keyed by user id. A user whose department is in selectedOrgs is
     * covered by that department and is not stored here.
     */
    public Map<String, ConferenceMemberSelectItem> selectedUsers;
    /**
     * Selected departments, keyed by department id; user rows match them through getDepId.
     */
    public Map<String, ConferenceMemberSelectItem> selectedOrgs;
    /**
     * Collects users from department responses that carry token -1 until totalCount reaches zero.
     */
    public ArrayList tempUsers;
    public int selectedCount = 0;
    /**
     * Number of outstanding token -1 department responses. Each one decrements it, and the
     * response that brings it to 0 hands tempUsers to navigationListener.
     */
    public int totalCount = 0;

    public SelectCountListener callback;

    /**
     * Department shown in drill-down mode; switchType(0) sets it to null, and goBack uses that
     * null to choose where a search returns to.
     */
    public ConferenceMemberSelectItem currentOrg;
    public String keyword;


    public OrgRepository dataLoader;

    /**
     * Time in milliseconds of the latest request; a response carrying any other token belongs to a
     * superseded request and is ignored.
     */
    public long requestToken = 0L;

    public ConferenceMultiView(@NonNull Context context) {
        super(context);
        initViews();
    }

    // 更新路径显示
    public void updatePathTitles(String level2Name, String level3Name) {
        // Left label shows the parent level (clickable to go back), right label shows the current
        // department.
        preLevel.setText(level2Name);
        curLevel.setText(level3Name);
    }

    // 当前登录用户ID
    public String selfId;

    private void initViews() {
        selectedUsers = new HashMap<>();
        selectedOrgs = new HashMap<>();
        LayoutInflater.from(getContext()).inflate(R.layout.view_conference_multi, this, true);

        levelContainer = findViewById(R.id.level_container);
        preLevel = findViewById(R.id.pre_level);
        curLevel = findViewById(R.id.cur_level);

        divider = findViewById(R.id.line2);
        selectAllContainer = findViewById(R.id.select_all_container);
        selectAllCheck = findViewById(R.id.select_all);

        departMemTitle = findViewById(R.id.depart_mem_title);
        list = findViewById(R.id.list);
        toSelectList = findViewById(R.id.to_select_list);

        refresh = findViewById(R.id.refresh);


        // The logged-in user starts out selected and marked as self, so the count begins at 1;
        // without a stored user, nothing is pre-selected and the count stays 0.
        User u = UserSave.getUser(getContext());
        if (u != null) {
            selfId = u.getId();
            ConferenceMemberSelectItem me = new ConferenceMemberSelectItem();
            me.setSelf(true);
            me.setSelected(true);
            me.setId(selfId);
            me.setName(u.getName());
            selectedUsers.put(selfId, me);
            selectedCount = 1;
        }


        // 使用 OrgRepository 进行数据加载
        dataLoader = new OrgRepository(getContext(), new OrgRepository.OrgCallback() {
            @Override
            public void onTopDepartmentsLoaded(java.util.List<com.selveno.bdrtc.entity.OrgItem> list) {
                List<ConferenceMemberSelectItem> items = new ArrayList<>();
                // Only a non-empty result replaces the top list; a null or empty result leaves the
                // previous entries in place.
                if (list != null && list.size() > 0) {
                    for (com.selveno.bdrtc.entity.OrgItem item : list) {
                        ConferenceMemberSelectItem orgItem = new ConferenceMemberSelectItem(item);
                        items.add(orgItem);
                    }
                    topOrgAdapter.setData(items);
                }
            }

            @Override
            public void onTopDepartmentsFailed(int code, String msg) {
            }

            @Override
            public void onTopDepartmentsFinished() {
            }

            @Override
            public void onUsersLoaded(java.util.List<com.selveno.bdrtc.entity.UserItem> users, long requestToken) {
                // Drops search pages whose request has been replaced by a newer one.
                if (requestToken != ConferenceMultiView.this.requestToken) {
                    return;
                }
                List<ConferenceMemberSelectItem> memberItems = new ArrayList<>();
                if (users != null && users.size() > 0) {
                    for (com.selveno.bdrtc.entity.UserItem u : users) {
                        ConferenceMemberSelectItem item = new ConferenceMemberSelectItem(u);
                        // A row shows as selected either directly or through its department.
                        // Cancelability is copied from whichever entry matched, and the user map
                        // is checked first.
                        if (selectedUsers.containsKey(item.getId())) {
                            item.setSelected(true);
                            item.setCancelable(selectedUsers.get(item.getId()).isCancelable());
                        } else if (selectedOrgs.containsKey(item.getDepId())) {
                            item.setSelected(true);
                            item.setCancelable(selectedOrgs.get(item.getDepId()).isCancelable());
                        }
                        if (item.getId().equals(selfId)) {
                            item.setSelf(true);
                        }
                        memberItems.add(item);
                    }
                    // Search results show each user's department. Page 1 clears the list and later
                    // pages append. An empty page leaves page unchanged and only ends the refresh
                    // indicators.
                    memListAdapter.setShowDepart(true);
                    if (page == 1) {
                        memListAdapter.clear();
                    }
                    memListAdapter.addItems(memberItems);
                    page++;
                }
                refresh.finishRefresh(true);
                refresh.finishLoadMore(true);
            }

            @Override
            public void onSearchDepartmentsLoaded(java.util.List<com.selveno.bdrtc.entity.OrgItem> list, long requestToken) {
                if (requestToken != ConferenceMultiView.this.requestToken) {
                    return;
                }
                List<ConferenceMemberSelectItem> orgItems = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (com.selveno.bdrtc.entity.OrgItem oi : list) {
                        ConferenceMemberSelectItem orgItem = new ConferenceMemberSelectItem(oi);
                        // Only selectedOrgs decides whether a sub-department row shows as checked.
                        if (selectedOrgs.containsKey(orgItem.getId())) {
                            orgItem.setSelected(true);
                        }
                        orgItems.add(orgItem);
                    }
                    // Sub-departments are inserted at the top without clearing, so they stay above
                    // the users whichever response arrives first.
                    memListAdapter.addItemsAtTop(orgItems);
                }
                refresh.finishRefresh(true);
            }

            @Override
            public void onSearchDepartmentsFailed(int code, String msg, long requestToken) {
                if (requestToken != ConferenceMultiView.this.requestToken) {
                    return;
                }
                refresh.finishRefresh(false);
            }

            @Override
            public void onSearchFinished(long requestToken) {
                // These finish callbacks only close the refresh and load-more indicators and leave
                // the list untouched.
                refresh.finishRefresh();
            }

            @Override
            public void onListFinished(long requestToken) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }

            @Override
            public void onDepartmentUsersFailed(int code, String msg, long requestToken) {
                if (requestToken != ConferenceMultiView.this.requestToken) {
                    return;
                }
                refresh.finishRefresh(false);
                refresh.finishLoadMore(false);
            }

            @Override
            public void onDepartmentUsersLoaded(java.util.List<com.selveno.bdrtc.entity.UserItem> users, long requestToken) {
                // Token -1 marks a batch collection across several departments, and the
                // stale-token check is skipped for it. For example, with totalCount at 3, the
                // third response triggers the navigation with all three departments' users.
                if (requestToken == -1) {
                    for (com.selveno.bdrtc.entity.UserItem user : users) {
                        tempUsers.add(new ConferenceMemberSelectItem(user));
                    }
                    totalCount -= 1;
                    if (totalCount == 0) {
                        navigationListener.onNavigateToOrgPickList(tempUsers);
                    }
                    return;
                }
                if (requestToken != ConferenceMultiView.this.requestToken) {
                    return;
                }
                List<ConferenceMemberSelectItem> memberItems = new ArrayList<>();
                if (users != null && users.size() > 0) {
                    for (com.selveno.bdrtc.entity.UserItem u : users) {
                        ConferenceMemberSelectItem item = new ConferenceMemberSelectItem(u);
                        if (selectedUsers.containsKey(item.getId())) {
                            item.setSelected(true);
                            item.setCancelable(selectedUsers.get(item.getId()).isCancelable());
                        } else if (selectedOrgs.containsKey(item.getDepId())) {
                            item.setSelected(true);
                            item.setCancelable(selectedOrgs.get(item.getDepId()).isCancelable());
                        }
                        // The map entry for self is replaced with this list instance, so later
                        // selection changes act on the row being displayed.
                        if (item.getId().equals(selfId)) {
                            item.setSelf(true);
                            selectedUsers.put(selfId, item);
                        }
                        memberItems.add(item);
                    }
                    // Department view hides the department column, unlike search results.
                    memListAdapter.setShowDepart(false);
                    // page 1 replaces the users; sub-departments that answered first stay on top
                    if (page == 1) {
                        memListAdapter.items.removeIf(item -> item.getType() == 1);
                    }
                    memListAdapter.addItems(memberItems);
                    // The page still advances here, but load-more is disabled in modes 0 and 1 and
                    // onLoadMore only requests pages in mode 2.
                    page++;
                }
                refresh.finishRefresh(true);
                refresh.finishLoadMore(true);
            }
        });
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);

        // 顶层组织架构
        topOrgAdapter = new TopOrgListAdapter(getContext());
        topOrgAdapter.setCallback(new TopOrgListAdapter.Callback() {
            @Override
            public void onOrgClick(ConferenceMemberSelectItem item) {
                // Switches to drill-down first, then clears the list and stamps a new token so
                // that responses still in flight from the top view are dropped. Sub-departments
                // are requested only when the department has children. Users are always requested
                // with the same token, so both responses are accepted. The top department is not
                // pushed onto pathStack; its parent label is the root title.
                switchType(1, null);
                // 加载部门数据
                page = 1;
                memListAdapter.clear();
                requestToken = System.currentTimeMillis();
                if (item.isHasChildren()) {
                    dataLoader.searchDepartments(item.getId(), null, requestToken);
                }
                dataLoader.loadDepartmentUsers(item.getId(), requestToken);
                currentOrg = item;
                updatePathTitles("组织架构", currentOrg.getName());
            }
        });
        toSelectList.setAdapter(topOrgAdapter);
        toSelectList.setLayoutManager(new LinearLayoutManager(getContext()));


        memListAdapter = new ConferenceMemListAdapter(getContext());
        list.setAdapter(memListAdapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        memListAdapter.setCallback(new ConferenceMemListAdapter.MemberListener() {
            @Override
            public void onItemClick(ConferenceMemberSelectItem item) {
                // Only department rows navigate. The department shown before is pushed to index 0
                // of pathStack, so the back label names it.
                if (item.getType() == 0) {  // 部门
                    page = 1;
                    memListAdapter.clear();
                    requestToken = System.currentTimeMillis();
                    if (item.isHasChildren()) {
                        dataLoader.searchDepartments(item.getId(), null, requestToken);
                    }
                    dataLoader.loadDepartmentUsers(item.getId(), requestToken);
                    pathStack.add(0, currentOrg);
                    currentOrg = item;
                    updatePathTitles(pathStack.get(0).getName(), currentOrg.getName());
                }
            }

            @Override
            public boolean onCheckChange(ConferenceMemberSelectItem item, boolean checked) {
                if (checked) {  // 选中
                    // At the limit, every new check is refused, whether it is a user or a
                    // department.
                    if (maxSelect > 0 && selectedCount >= maxSelect) {
                        ToastUtil.show("最多只能选择" + maxSelect + "人");
                        return false;
                    }
                    if (item.getType() == 0) {
                        // 计算该部门的人数，判断是否超过最大数量
                        if (maxSelect > 0 && (selectedCount + item.getCount()) > maxSelect) {
                            ToastUtil.show("最多只能选择" + maxSelect + "人");
                            return false;
                        }
                        // Selecting a department absorbs its individually selected users. For
                        // example, with 3 selected, two of them in department D of size 5: adding
                        // D gives 8, and removing the two gives 6. The limit check above used 3 +
                        // 5 = 8, before this overlap was subtracted.
                        if (!selectedOrgs.containsKey(item.getId())) {
                            selectedOrgs.put(item.getId(), item);
                            selectedCount += item.getCount();
                            List<String> removeKeys = new ArrayList<>();
                            for (String key : selectedUsers.keySet()) {
                                if (item.getId().equals(selectedUsers.get(key).getDepId())) {
                                    removeKeys.add(key);
                                }
                            }
                            for (String key : removeKeys) {
                                selectedUsers.remove(key);
                                selectedCount -= 1;
                            }
                        }
                    } else {
                        // A user is added only if not already selected directly or through its
                        // department, so checking twice never counts twice.
                        if (!selectedUsers.containsKey(item.getId()) && !selectedOrgs.containsKey(item.getDepId())) {
                            selectedUsers.put(item.getId(), item);
                            selectedCount += item.getCount();
                        }
                    }
                } else {
                    // Unchecking a department subtracts its whole count and does not bring back
                    // individual users.
                    if (item.getType() == 0) {  // 部门
                        if (selectedOrgs.containsKey(item.getId())) {
                            selectedOrgs.remove(item.getId());
                            selectedCount -= item.getCount();
                        }
                    } else {
                        uncheckUser(item, true);
                    }
                    // Any uncheck leaves the list no longer fully selected, so the select-all box
                    // is cleared.
                    selectAllCheck.setChecked(false);
                }
                if (callback != null) {
                    callback.onSelectedCountChanged(selectedCount);
                }
                return true;
            }
        });

        preLevel.setOnClickListener(this);
        selectAllContainer.setOnClickListener(this);
    }

    /**
     * Unchecking one user of a selected department (when byDepartment) drops the department and
     * selects the other users currently in the list one by one. The count only falls by this
     * user's count (e.g. 5 becomes 4), because the department count already covered the rest.
     */
    private void uncheckUser(ConferenceMemberSelectItem item, boolean byDepartment) {
        if (byDepartment && selectedOrgs.containsKey(item.getDepId())) {  // 部门
            selectedOrgs.remove(item.getDepId());
            // 把该部门包含的所有选中人员全部选上
            for (ConferenceMemberSelectItem key : memListAdapter.getData()) {
                if (key.getType() == 1 && item.getDepId().equals(key.getDepId())) {  // 人员
                    if (!selectedUsers.containsKey(key.getId()) && !key.getId().equals(item.getId())) {
                        selectedUsers.put(key.getId(), key);
                    }
                }
            }
            selectedCount -= item.getCount();
        } else if (selectedUsers.containsKey(item.getId())) {  // 人员
            selectedUsers.remove(item.getId());
            selectedCount -= item.getCount();
        }
    }


    /**
     * Searches users by keyword with the current page and pageSize. Each call stamps a new token,
     * so a newer page request supersedes an older one still in flight. Nothing happens while
     * dataLoader is null.
     */
    private void loadMembers() {
        if (dataLoader != null) {
            requestToken = System.currentTimeMillis();
            dataLoader.searchUsers(keyword, page, pageSize, requestToken);
        }
    }

    /**
     * Mode 0 resets to the top: it clears currentOrg, reloads the top departments and the users
     * with no department id, and uses a fresh token. Mode 1 only changes visibility, so the caller
     * must start the loads. Mode 2 stores the keyword and restarts at page 1 with load-more
     * enabled. Any other value only sets currType.
     */
    public void switchType(int type, String keyword) {
        // 切换UI布局
        currType = type;
        if (type == 0) {  // 部门列表
            levelContainer.setVisibility(GONE);
            departMemTitle.setVisibility(VISIBLE);
            toSelectList.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            currentOrg = null;

            dataLoader.loadTopDepartments();
            page = 1;
            memListAdapter.clear();
            requestToken = System.currentTimeMillis();
            dataLoader.loadDepartmentUsers(null, requestToken);
            refresh.setEnableLoadMore(false);
        } else if (type == 1) {  // 下钻
            levelContainer.setVisibility(VISIBLE);
            divider.setVisibility(GONE);
            departMemTitle.setVisibility(GONE);
            toSelectList.setVisibility(GONE);
            refresh.setEnableLoadMore(false);
        } else if (type == 2) {  // 搜索结果
            levelContainer.setVisibility(GONE);
            departMemTitle.setVisibility(GONE);
            toSelectList.setVisibility(GONE);
            divider.setVisibility(GONE);
            this.keyword = keyword;
            page = 1;
            memListAdapter.clear();
            loadMembers();
            refresh.setEnableLoadMore(true);
        }
    }


    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Every refresh restarts at page 1 with a new token. Mode 1 clears the list and reloads
        // the sub-departments and users. Mode 0 reloads only the users, without clearing or
        // reloading the top departments; the page-1 response then replaces the user rows. Mode 2
        // reruns the search, whose page-1 response clears the list.
        page = 1;
        requestToken = System.currentTimeMillis();
        if (currType == 1 && currentOrg != null) {
            memListAdapter.clear();
            if (currentOrg.isHasChildren()) {
                dataLoader.searchDepartments(currentOrg.getId(), null, requestToken);
            }
            dataLoader.loadDepartmentUsers(currentOrg.getId(), requestToken);
        } else if (currType == 0) {
            dataLoader.loadDepartmentUsers(null, requestToken);
        } else if (currType == 2) {
            loadMembers();
        }
    }

    public int getCurrType() {
        return currType;
    }

    /**
     * Returns a new list of the selected department ids; it is empty while the map is null.
     */
    public ArrayList<String> getSelectOrgs() {
        if (selectedOrgs == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(selectedOrgs.keySet());
    }

    /**
     * Returns a new list of the selected user ids, including self while it is still selected.
     */
    public ArrayList<String> getSelectUsers() {
        if (selectedUsers == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(selectedUsers.keySet());
    }

    /**
     * A value of 0 or below turns the limit off.
     */
    public void setMax(int max) {
        this.maxSelect = max;
    }


    // 加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Only search results are paged; switchType disables load-more in the other modes.
        if (currType == 2) {
            loadMembers();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no ancestors left, goes back to the top list. Otherwise it pops the nearest
        // ancestor and reloads it, and the left label shows the next ancestor or the root title.
        if (id == R.id.pre_level) {
            if (pathStack.isEmpty()) {
                // 返回到1级
                switchType(0, null);
            } else {
                // 返回到前一级
                page = 1;
                memListAdapter.clear();
                currentOrg = pathStack.get(0);
                pathStack.remove(0);

                requestToken = System.currentTimeMillis();
                if (currentOrg.isHasChildren()) {
                    dataLoader.searchDepartments(currentOrg.getId(), null, requestToken);
                }
                dataLoader.loadDepartmentUsers(currentOrg.getId(), requestToken);
                updatePathTitles(!pathStack.isEmpty() ? pathStack.get(0).getName() : "组织架构", currentOrg.getName());
            }
        } else if (id == R.id.select_all || id == R.id.select_all_container) {
            // checked is the state before the toggle, so !checked means this click selects all.
            boolean checked = selectAllCheck.isChecked();
            // The limit check adds every listed user, including users already selected. For
            // example, with max 10, 4 selected and 7 users listed, 11 > 10, so the click is
            // refused and nothing changes.
            if (!checked && maxSelect > 0 && selectedCount + memListAdapter.getUserCount() > maxSelect) {
                ToastUtil.show("最多只能选择" + maxSelect + "人");
                return;
            }
            selectAllCheck.setChecked(!checked);
            memListAdapter.selectAll(!checked);
            if (!checked) {  // 全选
                // Users are added one each unless already covered. Department rows are added only
                // when orgSelectable is true, and they absorb their selected users as in
                // onCheckChange.
                for (ConferenceMemberSelectItem item : memListAdapter.getData()) {
                    if (item.getType() == 1) {
                        if (!selectedUsers.containsKey(item.getId()) && !selectedOrgs.containsKey(item.getDepId())) {
                            selectedUsers.put(item.getId(), item);
                            selectedCount += 1;
                        }
                    } else {
                        if (orgSelectable && !selectedOrgs.containsKey(item.getId())) {
                            selectedOrgs.put(item.getId(), item);
                            selectedCount += item.getCount();
                            List<String> removeKeys = new ArrayList<>();
                            for (String key : selectedUsers.keySet()) {
                                if (item.getId().equals(selectedUsers.get(key).getDepId())) {
                                    removeKeys.add(key);
                                }
                            }
                            for (String key : removeKeys) {
                                selectedUsers.remove(key);
                                selectedCount -= 1;
                            }
                        }
                    }
                }
            } else {
                // Departments are removed with their counts. Users go through uncheckUser, where
                // orgSelectable decides whether a selected department is split into its loaded
                // users.
                for (ConferenceMemberSelectItem item : memListAdapter.getData()) {
                    if (item.getType() == 0) {  // 部门
                        if (selectedOrgs.containsKey(item.getId())) {
                            selectedOrgs.remove(item.getId());
                            selectedCount -= item.getCount();
                        }
                    } else {
                        uncheckUser(item, orgSelectable);
                    }
                }
            }

            if (callback != null) {
                callback.onSelectedCountChanged(selectedCount);
            }
        }
    }


    /**
     * Every constructor runs initViews, so the views, adapters and data loader exist as soon as
     * the view is created.
     */
    public ConferenceMultiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ConferenceMultiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public void setCallback(SelectCountListener callback) {
        this.callback = callback;
    }


    /**
     * Also tells the member adapter whether department rows can be clicked.
     */
    public void setOrgSelectable(boolean selectable) {
        this.orgSelectable = selectable;
        memListAdapter.setParentClickable(selectable);
    }

    // 对外导航回调
    public interface NavigationListener {
        void onNavigateToOrgPickList(ArrayList<ConferenceMemberSelectItem> users);
    }

    private NavigationListener navigationListener;


    /**
     * Replaces the individual selections, including the pre-selected self entry unless it is in
     * the list. Later duplicates of an id overwrite earlier ones. The count becomes the map size,
     * one per user, and selectedOrgs is left untouched.
     */
    public void setSelectUsers(List<ConferenceMemberSelectItem> tos) {
        selectedUsers.clear();
        for (ConferenceMemberSelectItem to : tos) {
            selectedUsers.put(to.getId(), to);
        }
        selectedCount = selectedUsers.size();
    }

    /**
     * Switching to search leaves currentOrg and pathStack as they were. From search, this reopens
     * the department that was shown, or the top list if none was. In the other modes, it acts like
     * a click on the back label.
     */
    public void goBack() {

        if (currType == 2) {

            if (currentOrg == null) {
                // 返回到1级
                switchType(0, null);
            } else {
                switchType(1, null);
                // 加载部门数据
                page = 1;
                memListAdapter.clear();
                requestToken = System.currentTimeMillis();
                if (currentOrg.isHasChildren()) {
                    dataLoader.searchDepartments(currentOrg.getId(), null, requestToken);
                }
                dataLoader.loadDepartmentUsers(currentOrg.getId(), requestToken);
                updatePathTitles(pathStack.size() > 0 ? pathStack.get(0).getName() : "组织架构", currentOrg.getName());
            }
        } else {
            // 返回1级
            preLevel.callOnClick();
        }

    }
}
