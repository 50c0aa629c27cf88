/*
 * Hosts the in-meeting screen: inflates a pager of member video tiles with a top bar and a bottom
 * bar, and routes their callbacks to the shared RtcManager and to the mute and re-invite request
 * managers. Host-only actions go through the member menu, a bottom sheet whose item list is
 * rebuilt on each open from the member's online, pinned and host state. The request managers'
 * callbacks then update RtcManager and show short toasts. Outside code pushes RTC events in
 * through the set* and refresh methods, which update the pager and then resync the bottom bar and
 * the online count. Leaving or ending is reported only through MeetingStartListener.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.MeetingMember;

import java.util.ArrayList;
import java.util.List;

import app.rtc2.RtcManager;

import toast.ToastUtil;

import app.meeting3.MuteManager;
import app.meeting3.MeetingReinviter;

public class MeetingStartView extends RelativeLayout {

    public Context context;

    public MeetingPagerView pagerView;
    public MeetingStartTopView topView;
    public MeetingStartBottomView bottomView;

    /**
     * Taken from RtcManager.getInstance() in initViews, so every instance of this view works on
     * the same RTC state; the mute and invite managers are built later, in initDialogs.
     */
    public RtcManager meetingManager;
    public MuteManager muteManager;
    public MeetingReinviter inviteManager;
    public MeetingBottomSheet bottomSheet;
    public MeetingStartListener listener;
    /**
     * Written by showMemberMenu just before the sheet is shown. The sheet's listener is created
     * only once, so it reads this field rather than capturing a member.
     */
    public MeetingMember selectedMember;
    public String meetingId;
    public String currentUserId;

    public interface MeetingStartListener {
        void onLeaveMeeting();

        void onEndMeeting();
    }

    public MeetingStartView(Context context) {
        super(context);
        initViews(context);
    }
    /**
     * Counts members whose status is 1, which this class treats as online. For example, statuses
     * 1, 0, 1 give a count of 2. This assumes getUserList returns a non-null list.
     */
    public void updateOnlineCount(){
        int count = 0;
        List<MeetingMember> meetingMembers = meetingManager.getUserList();
        for (MeetingMember meetingMember : meetingMembers) {
            if(meetingMember.getStatus() == 1){
                count++;
            }
        }
        topView.setCount(count);
    }

    public void refreshLayout(){
        pagerView.rebuildPages();
        bottomView.refreshState();
    }

    public void refreshBottomView(){
        bottomView.refreshState();
    }

    public int getCount() {
        return topView.getCount();
    }

    public int getTimeLong() {
        return topView.getTimeLong();
    }

    /**
     * Returns true when the back press was used up by leaving the full-screen tile. The top bar's
     * onBack relies on this, so it ends the meeting only when no tile is full screen.
     */
    public boolean handleBackPressed() {
        if (pagerView.isFullScreen()) {
            pagerView.closeFullScreen();
            return true;
        }
        return false;
    }

    public void selectPage(String rtcId){
        pagerView.showFullScreen(rtcId);
    }

    /**
     * Starts the bottom bar on layout type 1. The layout selector reads and writes the pager's
     * layout type, so the pager stays the single holder of that value.
     */
    public final void initBottomListener(){
        bottomView.setLayoutType(1);
        bottomView.setLayoutChangeListener(new MeetingLayoutView.LayoutSelectListener() {
            @Override
            public void onLayoutSelected(int layoutType) {
                pagerView.setLayoutType(layoutType);
            }

            @Override
            public int getLayoutType() {
                return pagerView.getLayoutType();
            }
        });
        bottomView.setMemberListener(new MeetingMemberView.MemberActionListener() {

            @Override
            public void onMemberClick(MeetingMember meetingMember) {
                showMemberMenu(meetingMember);
            }

            @Override
            public void onMemberMuteChanged(String userId, boolean muted) {
                // A null id or the current user's own id takes the self path. There the local mic
                // change runs first, and the mute request is sent only if setMicMuted allowed it.
                // If currentUserId is null, any non-null id goes to the remote branch.
                if (userId != null && !userId.equals(currentUserId)) {
                    muteManager.muteUser(meetingId, muted, userId);
                }else{
                    if(setMicMuted(muted)) {
                        muteManager.muteUser(meetingId, muted, "");
                    }
                }
            }

            @Override
            public void onInviteMember(String userId) {
                inviteManager.reinviteUser(meetingId, userId);
            }

            @Override
            public void onMuteAllChanged(boolean muted) {
                meetingManager.setCameraEnabled(muted);
                bottomView.updateCameraState();
            }

            @Override
            public void onInviteAll(List list) {
                inviteManager.reinvite(meetingId, list);
            }

            @Override
            public void onSetAllMute(boolean muted) {
                muteManager.muteAll(meetingId, muted);
            }

            @Override
            public void onInvite() {
                if (listener != null) {
                    listener.onLeaveMeeting();
                }
            }
        });
    }

    public final void initPagerListener(){
        pagerView.setListener(new MeetingPagerView.PagerListener() {
            @Override
            public void onMemberClick(MeetingMember meetingMember) {
                showMemberMenu(meetingMember);
            }

            @Override
            public void onFullScreenClick() {
                meetingManager.switchCamera();
            }

            // Page 1 always brings back both bars and hides the speaking indicator. Any other page
            // toggles them instead: bars hidden and indicator shown if the top bar was visible,
            // and the reverse otherwise. For example, two taps of page 0 hide the bars and then
            // show them again.
            @Override
            public void onPageChanged(int pageIndex) {
                if(pageIndex == 1){
                    if(topView.getVisibility()==GONE){
                        topView.setVisibility(VISIBLE);
                        bottomView.setVisibility(VISIBLE);
                        pagerView.setSpeakingVisible(false);
                    }
                }else{
                    if(topView.getVisibility()==VISIBLE){
                        topView.setVisibility(GONE);
                        bottomView.setVisibility(GONE);
                        pagerView.setSpeakingVisible(true);
                    }else{
                        topView.setVisibility(VISIBLE);
                        bottomView.setVisibility(VISIBLE);
                        pagerView.setSpeakingVisible(false);
                    }
                }
            }
        });
    }

    /**
     * Builds both request managers, and their callbacks feed server results back into RtcManager
     * and toasts. This must run before any member action or mute toggle reaches muteManager or
     * inviteManager, which initViews guarantees.
     */
    public final void initDialogs() {
        muteManager = new MuteManager(context, new MuteManager.MuteCallback() {
            @Override
            public void onUnmuted(String data) {
                meetingManager.setAnchor(data);
            }

            @Override
            public void onMuteAllChanged(String data, boolean muted) {
                // A null data value is taken as a whole-meeting mute change. A non-null value
                // picks its toast by whether the local user is host and whether the value is the
                // local user's own id.
                if(data == null ){
                    ToastUtil.show(muted ? "已取消全员静音" : "全员已静音");
                }else{
                    //这里要判断当前是不是主持人
                    boolean owner = meetingManager.isSelfHomeowner();
                    if(owner){
                        if (!TextUtils.isEmpty(data)) {
                            //判断是否是自己
                            if (data.equals(currentUserId)) {
                                ToastUtil.show(muted ? "已取消静音" : "已静音");
                            } else {
                                ToastUtil.show(muted ? "已取消用户静音，若用户当前仍为静音状态，可能是用户自己关闭了麦克风" : "已静音");
                            }
                        } else {
                            ToastUtil.show(muted ? "已取消静音" : "已静音");
                        }
                    }else{
                        ToastUtil.show(muted ? "已取消静音" : "已静音");
                    }
                }
            }

            @Override
            public void onMuteChanged(String data, boolean gone) {
             meetingManager.setMemberOrder(data,gone);
                ToastUtil.show(gone ? "已置顶" : "已取消置顶");
            }

            @Override
            public void onMemberMuted(String data) {
                meetingManager.setLookUser(data);
            }

            @Override
            public void error(int code, String des) {
            ToastUtil.show(des);
            }

            @Override
            public void remove(String userId) {
                meetingManager.removeUser(userId);
                ToastUtil.show("已移除");
            }
        });



        inviteManager = new MeetingReinviter(context, new MeetingReinviter.ReinviteCallback() {


            @Override
            public void onReinvited(String data) {
                ToastUtil.show("邀请已发送");
                meetingManager.markInvitePending(data);

            }

            @Override
            public void error(int code, String des) {
               ToastUtil.show(des);
            }
        });
    }

    public final void initTopListener(){
        topView.setLeaveListener(new MeetingStartTopView.MeetingStartTopListener() {
            // Back first tries to close a full-screen tile, and only asks the host to end the
            // meeting when there was none. Over always asks it to end.
            @Override
            public void onBack() {
                if (!handleBackPressed()) {
                    if (listener != null) {
                        listener.onEndMeeting();
                    }
                }
            }

            @Override
            public void onOver() {
                if(listener!=null){
                    listener.onEndMeeting();
                }
            }
        });
    }

    public void setListener(MeetingStartListener meetingStartListener){
        this.listener = meetingStartListener;
    }

    public void setMeetingId(String meetingId){
        this.meetingId = meetingId;
    }

    public void setSpeaker(String userId){
        pagerView.setSpeaker(userId);
    }

    public void setTitle(String title){
        topView.setTitle(title);
    }

    public void setUserInfo(String userId){
        pagerView.setUserInfo(userId);
        bottomView.refreshState();
    }

    public void setUserStatus(String userId){
        pagerView.setUserStatus(userId);
        bottomView.refreshState();
    }

    public void setUserView(String userId){
        pagerView.setUserView(userId);
    }

    public void setVolume(List<String> speakers) {
        pagerView.setVolume(speakers);
    }

    public MeetingStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MeetingStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Child views are looked up right after inflation, because every init* method below calls into
     * them. currentUserId stays null when no user is saved, and then the self checks in this class
     * never match.
     */
    public final void initViews(Context c) {
        context = c;
        LayoutInflater.from(context).inflate(R.layout.view_meeting_start, this);
        pagerView = findViewById(R.id.meeting_pager);
        topView = findViewById(R.id.meeting_top);
        bottomView = findViewById(R.id.meeting_bottom);
        final User self = UserSave.getUser(context);
        if(self!=null){
            currentUserId = self.getId();
        }
        meetingManager = RtcManager.getInstance();
        initTopListener();
        initBottomListener();
        initPagerListener();
        initDialogs();
    }

    /**
     * Changes the local mic only if the user is the host or RtcManager still allows the mic.
     * Otherwise it shows a toast and returns false, and callers then skip sending the matching
     * mute request.
     */
    public final boolean setMicMuted(boolean isMuted){
        if(meetingManager.isSelfHomeowner() || meetingManager.isMicAllowed()){
            meetingManager.enableAudio(isMuted);
            bottomView.updateMacState();
            return true;
        }else{
            ToastUtil.show("您已被管理员静音，不可更改");
            return false;
        }
    }

    /**
     * Used after member data changes: the pager refreshes, then the bottom bar state and the
     * online count are recomputed from RtcManager.
     */
    public void refreshMeetingState() {
        pagerView.refreshAfterUpdate();
        bottomView.refreshState();
        updateOnlineCount();
    }

    public void resetMeetingState() {
        pagerView.reset();
        bottomView.refreshState();
        updateOnlineCount();
    }

    /**
     * Makes the sheet once and reuses it. Items then come from who is looking and at whom: the mic
     * item (1 or 8) appears for the user's own tile or for online members when the user is host;
     * the rest appear only for the host. For example, a host opening an online, unpinned non-host
     * member whose audio is live gets items 1, 3, 4, 5 and 6, while an offline non-host member
     * gives 7 and 6.
     */
    public final void showMemberMenu(MeetingMember member) {
        if (bottomSheet == null ) {
            bottomSheet = new MeetingBottomSheet(context);
            bottomSheet.setListener(new MeetingBottomSheet.OnItemSelectListener() {
                @Override
                public void onItemSelected(int actionId) {
                    switch (actionId) {
                        case 1:
                            // Actions 1 and 8 differ only in the flag they pass. For the local
                            // user the mic change is checked first, and the request follows only
                            // if allowed. For anyone else the request goes straight to the server.
                            if (selectedMember.getUserId().equals(currentUserId)) {
                                if(setMicMuted(false)){
                                    muteManager.muteUser(meetingId, false, "");
                                }
                            } else {
                                muteManager.muteUser(meetingId, false, selectedMember.getUserId());
                            }
                            break;
                        case 2:
                            muteManager.setMemberStatus(meetingId, selectedMember.getUserId(),0);
                            break;
                        case 3:
                            muteManager.setMemberStatus(meetingId, selectedMember.getUserId(),1);
                            break;
                        case 4:
                            muteManager.muteMember(meetingId,selectedMember.getUserId(), 1);
                            break;
                        case 5:
                            muteManager.unmuteMember(meetingId,selectedMember.getUserId());
                            break;
                        case 6:
                            muteManager.removeMember(meetingId, selectedMember.getUserId());
                            break;
                        case 7:
                            inviteManager.reinviteUser(meetingId, selectedMember.getUserId());
                            break;
                        case 8:
                            if (selectedMember.getUserId().equals(currentUserId)) {
                                if(setMicMuted(true)){
                                    muteManager.muteUser(meetingId, true, "");
                                }
                            } else {
                                muteManager.muteUser(meetingId, true, selectedMember.getUserId());
                            }
                            break;
                        default:
                            break;
                    }
                    // Dismisses after every action, including unknown ids.
                    bottomSheet.dismiss();
                }
            });
        }

        final String name = member.getShowName();
        List<MeetingBottomSheet.SelectItem> items = new ArrayList<>();
        final boolean isOnline = member.getStatus() == 1;
        final boolean isSelf = currentUserId != null && currentUserId.equals(member.getUserId());
        final boolean isHomeowner = member.getHomeowner() == 1;
        boolean isSelfHomeowner = meetingManager.isSelfHomeowner();

        if ((isSelfHomeowner && isOnline) || isSelf) {
            // The audio test uses the member's RTC id. For the local user it also counts the local
            // publish setting, so the user's own tile offers muting even when no remote audio
            // stream is seen.
            if (meetingManager.isRemoteAudioActive(member.getRtcId()) || (isSelf && meetingManager.shouldPublishAudio())) {
                items.add(new MeetingBottomSheet.SelectItem(1, "静音"));
            } else {
                items.add(new MeetingBottomSheet.SelectItem(8, "取消静音"));
            }
        }

        if (isSelfHomeowner && isOnline) {
            if (member.getOrders() == -99) {// -99 表示已置顶
                items.add(new MeetingBottomSheet.SelectItem(2, "取消置顶"));
            } else {
                items.add(new MeetingBottomSheet.SelectItem(3, "置顶", null, "将TA置顶在第一位", null));
            }
        }
        if(isSelfHomeowner && isOnline){
                items.add(new MeetingBottomSheet.SelectItem(4, "全员看TA"));
        }
        if (isSelfHomeowner && isOnline && !isHomeowner) {
            items.add(new MeetingBottomSheet.SelectItem(5, "设为管理员"));
        }
        // Re-invite is offered for any status other than 1, which is the reverse of the online
        // check above.
        if (isSelfHomeowner && member.getStatus() != 1) {
            items.add(new MeetingBottomSheet.SelectItem(7, "重新邀请"));
        }
        if (isSelfHomeowner && !isHomeowner) {
            items.add(new MeetingBottomSheet.SelectItem(6, "移除", "#FF6363"));
        }
        bottomSheet.updateItems(name, items);

        // Set before show() so that the sheet's listener never acts on a member from an earlier
        // open.
        selectedMember = member;
        bottomSheet.show();
    }

    /**
     * Starts the top bar timer from the given time and resyncs the camera and mic buttons with
     * RtcManager.
     */
    public void updateTimer(Long time){
        topView.startTimer(time);
        bottomView.updateCameraState();
        bottomView.updateMacState();
    }

    public void resetTimer(){
        topView.stopTimer();
        bottomView.updateMemberView();
    }

}
