/*
 * Shows one day's program schedule in a RecyclerView, works out which program is on air, and tells
 * a host listener what to play. initData starts a scroll-idle poller and calls initList, which
 * computes nowIndex with getNow, builds the adapter, plays an item through playIndex or the
 * fallback playUrl, and arms scheduleNextChange. The scheduler thread only posts refresh or
 * onMidnight to the main looper, and refresh recomputes nowIndex and re-arms the scheduler, so the
 * on-air marker moves from program to program until the day ends. nowIndex uses -1 for a future
 * date or a time before the first program, and 999 for a past date or a time after the last
 * program.
 */
package com.selveno.bdlive.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.LiveStreamUrl;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.SingleDomainItemAdapter;
import com.selveno.bdlive.entity.Program;

import time.TimeFormatter;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 节目单列表
 */
public class ProgramListFragment extends BaseFragment {
    /**
     * Callbacks to the host. Every call is guarded by a null check on programListener, so events are
     * dropped while no listener is set.
     */
    public  interface
        ProgramListListener{
        void onPlayItem(LiveStreamUrl p,boolean live,boolean first);
        /**
         * selected is the clicked or auto-played position, and now is the on-air position; both
         * are -1 from playUrl, and now is -1 whenever date is not today.
         */
        void onProgramChanged(LiveStreamUrl p,boolean live, String date ,int selected ,int now,boolean first );
        void onSelectionReset();
        void onNewDay(boolean lastDay);
    }
    public ProgramListListener programListener;
    public RecyclerView list;
    public Program program;
    public String date;
    /**
     * Restored selection; at -1 the adapter selects nowIndex instead.
     */
    public int index=-1;
    public boolean first;
    /**
     * Passed on as the user/first flag, so the host can tell user clicks apart from automatic
     * plays.
     */
    public boolean fromUser =false;
    public String url;
    public String auth;
    public SingleDomainItemAdapter adapter;
    public LiveStreamUrl playInfo;
    /**
     * Index of the on-air program, or the sentinels -1 and 999 returned by getNow.
     */
    public int nowIndex =0;
    /**
     * Holds the single pending refresh or midnight task; scheduleNextChange replaces it each time,
     * and onDestroy stops it.
     */
    public ScheduledExecutorService scheduler;
    public Runnable refreshTask;
    public Runnable midnightTask;
    /**
     * Written on the main thread by onScrolled and read by the poll thread every second.
     */
    public long lastScrollTime;
    public ScheduledExecutorService pollScheduler;

    /**
     * Without pull domains there is no list to build, so only the first page falls back to
     * playUrl. With a valid nowIndex it auto-plays the result of getLastPlayable(nowIndex); with
     * 999 it does so only for today, starting from the last entry; past dates play nothing and arm
     * no scheduler.
     */
    private void initList() {
        if (program.getPullDomain().isEmpty()){
            if(first){
                playUrl();
            }
            return;
        }
        nowIndex =getNow();
        adapter =new SingleDomainItemAdapter(activity,program,nowIndex,
                index <0?nowIndex:index);
        adapter.setPlayClickListener(type -> {
            playAt(type);
        });
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(activity));
        if(nowIndex >=0 && nowIndex !=999){
            scheduleNextChange();
            int last =program.getLastPlayable(nowIndex);
            if(last >=0){
                playIndex(last,first&& fromUser);
                selectItem(last);
            }
        }else if(nowIndex ==999){
            String today =new TimeFormatter().format("yyyy-MM-dd");
            if(date.equals(today)){
                int last =program.getLastPlayable(program.getPullDomain().size()-1);
                playIndex(last,first&& fromUser);
                selectItem(last);
            }
        }else {
            if(first){
                playUrl();
            }
        }
    }

    private void playAt(int type) {
        playIndex(type,true);
        selectItem(type);

    }

    /**
     * A program i is on air when its start is at or before now and the next program's start is
     * after now; the last program is bounded by its own end instead. Timestamps are compared as
     * decimal strings, which orders them like numbers only when they have the same digit count.
     * Example for today with starts 100, 200 and the last end 300: now 150 gives 0, now 50 gives
     * -1 and now 350 gives 999.
     */
    private int getNow(){
        List<String> startTimeStamp = program.getStartTimeStamp();
        List<String> endTimeStamp = program.getEndTimeStamp();
        //获取当前时间戳
        String now = ""+(System.currentTimeMillis() / 1000);
        for (int i  =0;i<startTimeStamp.size();i++){
             if(i ==startTimeStamp.size()-1){
                 if(now.compareTo(startTimeStamp.get(i)) >=0 &&
                         now.compareTo(endTimeStamp.get(i)) <0 ) return i;
             }else {
                 if(now.compareTo(startTimeStamp.get(i)) >=0 &&
                         now.compareTo(startTimeStamp.get(i+1)) <0 ) return i;
             }

        }
        String today =new TimeFormatter().format("yyyy-MM-dd");
        // yyyy-MM-dd strings sort in date order, so a plain string compare is enough to tell past,
        // today and future apart.
        if(date.compareTo(today) >0){
            //未来的日期
            return -1;
        }else if( date.compareTo(today)<0){
            //过去的日期
            return  999;
        }else {
             //当天日期
            if(startTimeStamp.isEmpty()) return 999;
            if(now.compareTo(startTimeStamp.get(0)) <0 ){
                return  -1;
            }
            return  999;
        }

    }
  public  final void postRefresh() {
      // Callers run on the scheduler thread, so the adapter is only touched after the post onto
      // the main thread.
      new Handler(Looper.getMainLooper()).post(this::refresh);
    }

    /**
     * Runs once the day's last program or the day itself is over. lastDay is true only when the
     * selected item is the final program, and only then is the selection cleared. The host gets
     * onNewDay either way.
     */
    public final void onMidnight() {
        //判定是不是今天的最后一个节目已经结束，只有播放正在播放的节目才算已经结束
        int lastIndex = adapter.getSelected();
        boolean lastDay = (lastIndex == program.getStartTimeStamp().size() - 1);
        nowIndex  =999;
        adapter.setNow(999);
        if(lastDay){
            adapter.setSelected(-1);
        }
        if (programListener != null) {
            programListener.onNewDay(lastDay);
        }
    }

    public final void postMidnight() {
      new Handler(Looper.getMainLooper()).post(() -> onMidnight());
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_program_list;
    }
    /**
     * The host is told to reset before the adapter changes, so its own highlight never shows two
     * selections at once.
     */
    public final void  selectItem(int index ){
        if(programListener!=null){
            programListener.onSelectionReset();
        }
        adapter.setSelected(index);
    }

    /**
     * Unlike selectItem, this sends no callback and does nothing before the adapter exists.
     */
    public void setSelectedIndex(int index){
        if(adapter!=null){
            adapter.setSelected(index);
        }
    }
    @Override
    public void onCreate(Bundle account) {
        super.onCreate(account);
        if(account !=null){
            program =(Program)account.getSerializable("program");
            date = account.getString("date");
            first =account.getBoolean("first");
            url =account.getString("url");
            auth =account.getString("auth");
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollScheduler != null) {
            // shutdown lets the running poll finish but stops later runs; shutdownNow on the other
            // scheduler also drops the pending refresh or midnight task.
            pollScheduler.shutdown();
            pollScheduler = null;
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    //刷新页面
    public void refresh() {
        // The same chain as initList: recompute, mark, re-arm.
        nowIndex =  getNow();
        adapter.setNow(nowIndex);
        //重新计算之后更新下一次更改的时间
        scheduleNextChange();
    }



    //播放指定的链接
    public final void playUrl() {
        // Without a url nothing is played, and no callback fires.
        if(url ==null|| url.isEmpty()) return;
        long time =(System.currentTimeMillis()/1000);
        // With no valid on-air program the window is now minus and plus 3600 seconds, for example
        // time 10000 gives 6400 to 13600; otherwise the on-air program's own start and end are
        // used.
        if(nowIndex <0 || program.getStartTimeStamp()==null ||
                program.getStartTimeStamp().size()<=nowIndex
                ||program.getEndTimeStamp()==null ||
                program.getEndTimeStamp().size()<=nowIndex
        ){
                playInfo =new LiveStreamUrl(url,time -3600,time +3600,auth);
        }else {
            playInfo =new LiveStreamUrl(url,
                    program.getStartTimeStamp().get(nowIndex)
                    ,program.getEndTimeStamp().get(nowIndex)
                    ,auth);
        }
        playInfo.setTitle("");
        if(programListener!=null){
            // Always reported as live with no selection, since no list item stands behind this
            // URL.
            programListener.onPlayItem(playInfo,true,fromUser);
            programListener.onProgramChanged(playInfo,true,date,-1,-1,fromUser);
        }
    }

    // 重新安排下一次更改的时间
    public final void scheduleNextChange() {
        if (refreshTask == null) {
            refreshTask = this::postRefresh;
        }
        if (midnightTask == null) {
            midnightTask = this::postMidnight;
        }
        // 取消之前的任务
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }

    // 创建新的调度器
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // 检查是否还有下一个节目
        if (nowIndex + 1 < program.getStartTimeStamp().size()) {
            long nextStart = Long.parseLong(program.getStartTimeStamp().get(nowIndex + 1));
            long now = System.currentTimeMillis() / 1000;
            
            // A start already in the past schedules nothing, which ends the chain until refresh or
            // initList is called again.
            if (nextStart > now) {
                scheduler.schedule(refreshTask, nextStart - now, TimeUnit.SECONDS);
            }
        } else {
            long midnight = new TimeFormatter(this.date, "yyyy-MM-dd").dayStart().addDays(1).getMilliSeconds() / 1000;
            long lastEnd = Long.parseLong(program.getLastEndTime());

            //调度临界点为最后的节目结束或当前播放日期的的第二天 0 点
            long moment =Math.max(lastEnd,midnight);
            long now = System.currentTimeMillis() / 1000;
            if (moment > now) {
                scheduler.schedule(midnightTask, moment- now, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * pos is clamped into the list, e.g. pos 7 with 5 entries plays entry 4 and pos -3 plays entry
     * 0; the pull domain list must be non-empty, or get fails.
     */
    public final void playIndex(int pos,boolean user) {
        if(pos>program.getPullDomain().size()-1)
            pos = program.getPullDomain().size()-1;
        else if(pos <0)
            pos = 0;
        playInfo =new LiveStreamUrl(program.getPullDomain().get(pos),
                program.getStartTimeStamp().get(pos),
                program.getEndTimeStamp().get(pos),auth
        );
        playInfo.setTitle(program.getName().get(pos));
        //是不是正在播放的节目
        String today =new TimeFormatter().format("yyyy-MM-dd");
        // Live only for today's on-air item; any other entry is played as a replay of its time
        // window.
        boolean live = date.equals(today) && nowIndex ==pos;
        if(programListener!=null){
            String fullName =program.getName().get(pos).trim();
            // Items whose names end in the half- or full-width (停播) suffix are reported with a
            // null play info, but onProgramChanged still gets the real entry so the selection
            // updates.
            if(fullName.endsWith("(停播)") || fullName.endsWith("（停播）")){
                programListener.onPlayItem( null,live,false);
            }else {
                programListener.onPlayItem( playInfo,live,user);
            }
            programListener.onProgramChanged(playInfo,live,date,pos,!date.equals(today)?-1:nowIndex,user );
        }
    }
    @Override
    public void onSaveInstanceState(Bundle account) {
        super.onSaveInstanceState(account);
        account.putSerializable("program",program);
        account.putString("date",date);
        account.putString("url",url);
        account.putString("auth",auth);
        account.putBoolean("first",first);
        // index is not written here; restoreState falls back to -1 for it, so the on-air item is
        // selected after a restore.
        account.putBoolean("fromUser",fromUser);
    }



    @Override
    public void restoreState(Bundle bundle) {
        if(bundle!=null){
            program =(Program)bundle.getSerializable("program");
            date=bundle.getString("date");
            first=bundle.getBoolean("first");
            url =bundle.getString("url");
            auth = bundle.getString("auth");
            index=bundle.getInt("index",-1);
            // fromUser defaults to true when the key is missing.
            fromUser=bundle.getBoolean("fromUser",true);

        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        lastScrollTime = System.currentTimeMillis();
        pollScheduler = Executors.newScheduledThreadPool(1);

        // 每1秒检查一次距离上次滑动的时间
        pollScheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // 如果距离上次滑动超过2秒，通知监听器
                if (System.currentTimeMillis() - lastScrollTime > 2000 && listener != null) {
                    listener.onScrollStateChanged(false,ProgramListFragment.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 更新上次滑动时间
                lastScrollTime = System.currentTimeMillis();
                
                // 列表滑动时通知监听器
                if (listener != null) {
                    listener.onScrollStateChanged(true,ProgramListFragment.this);
                }
            }
        });
        
        // Runs last so the scroll listener is in place before the adapter fills the list.
        initList();

    }
    public void setProgramListener(ProgramListListener listener){
        this.programListener = listener;
    }

    @Override
    public void initViews(View mContentView) {
        list =mContentView.findViewById(R.id.list);
    }
}
