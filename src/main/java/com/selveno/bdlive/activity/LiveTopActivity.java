/*
 * Shows one live channel's schedule and plays it through a bound LivePlayerService. After initView
 * finds the views, initListener picks the channel: either from a VIEW link, which loads the Domain
 * asynchronously, or from the extras written by start(). initData then checks notification
 * permission and calls init. init shows the list for currentDate, fetching it through loadPrograms
 * when it is not cached. The fragments and programs maps share "yyyy-MM-dd" date keys with the
 * dates grid. A list's selection reaches onProgramSelected or playDirectUrl, which fill playItems
 * and hand them to the service through startPlayback.
 */
package com.selveno.bdlive.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ui.date.DateAdapter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import app.callback.RequestCallback;
import common.AudioNativeLoader;
import time.TimeFormatter;
import config.AppConfig;
import live.ui.WindowCutoutHelper;
import app.callback.LinkOpener;
import player.FloatPlayerManager;
import app.live.net.DomainInfoRequest;
import app.live.net.LiveApi;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import notification.NotificationSettingsOpener;
import screen.ScreenUtil;
import app.theme.WindowUtils;
import app.live.LiveStreamUrl;
import toast.ToastUtil;
import time.TimeUtil;
import app.image.GlideImageLoader;
import app.util.NetworkUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.DateItem;
import com.selveno.bdlive.entity.Program;
import com.selveno.bdlive.fragment.NoProgramFragment;
import com.selveno.bdlive.fragment.ProgramListFragment;
import com.selveno.bdlive.serviceplayer.LivePlayItem;
import com.selveno.bdlive.serviceplayer.LivePlayerService;
import com.selveno.bdplayer.notify.NotifyMediaHelper;
import com.selveno.bdplayer.notify.NotifyPlayerService;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

/**
 * Serves as the click listener for the play, volume and back buttons and as the listener of the
 * progress seek bar, all registered in initListener.
 */
public class LiveTopActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public String tag = LiveTopActivity.class.getName();
    public GridView dateGrid;
    /**
     * DateItem entries with today at index 0, each later entry one day older; onNewDay keeps the
     * size at the domain's time-shift day count.
     */
    public List dates;
    public DateAdapter dateAdapter;
    public ImageView playButton;
    /**
     * Date of the list whose item is playing, set in onProgramSelected; onStateChanged uses it to
     * find the fragment to highlight, and onNewDay uses it to detect that the playing day was
     * dropped.
     */
    public String currentRequest;
    /**
     * Date of the visible list; it is the key used in fragments and programs and is compared
     * against each loadPrograms reply.
     */
    public String currentDate;
    /**
     * Read from AppConfig in initListener; when false, audio items hide the seek bar and both time
     * labels.
     */
    public boolean backgroundAllowed = false;
    public FragmentManager fragmentManager;
    /**
     * True gives the date grid with one ProgramListFragment per date; false hides the grid and
     * shows a single NoProgramFragment.
     */
    public boolean useProgramList = true;
    public RelativeLayout coverContainer;
    public BaseImageView coverImage;
    public String playUrl;
    public List noProgramList;
    public NoProgramFragment.NoProgramListener noProgramListener;
    public LivePlayerService.LocalBinder playerBinder;
    public Intent playerIntent;
    public SeekBar seekBar;
    /**
     * True while the user drags the seek bar, so progress callbacks do not move the thumb under
     * the finger.
     */
    public boolean seeking = false;
    public int playIndex = -1;
    /**
     * Row to preselect, parsed from a link's index parameter; it is passed only to the fragment
     * whose date equals requestDate.
     */
    public int requestIndex = -1;
    public TextView totalTimeView;
    public TextView currentTimeView;
    /**
     * Items handed to the service; both onProgramSelected and playDirectUrl clear and refill this
     * same list.
     */
    public final ArrayList playItems = new ArrayList<>();
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        // Matches the play button's selected state to the service's state at connect time, since
        // callbacks only report later changes.
        private void syncPlayState() {
            playButton.setSelected(playerBinder.isPlaying());
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerBinder = (LivePlayerService.LocalBinder) service;
            playerBinder.setListener(new NotifyPlayerService.PlaybackListener() {
                @Override
                public void onStart() {
                    playButton.setSelected(true);
                }

                @Override
                public void onPause() {
                    playButton.setSelected(false);
                }

                @Override
                public void onStateChanged(int state, boolean isAudio) {
                    // The state value is used as the index of the current item: it becomes
                    // playIndex and the highlighted row in the currentRequest list.
                    playIndex = state;
                    Fragment fragment = (Fragment) fragments.get(currentRequest);
                    if (fragment instanceof ProgramListFragment) {
                        ProgramListFragment programListFragment = (ProgramListFragment) fragment;
                        programListFragment.setSelectedIndex(state);
                    }
                    // Audio items get no seek bar or time labels unless background play is allowed
                    // in AppConfig.
                    if (isAudio && !backgroundAllowed) {
                        seekBar.setVisibility(View.INVISIBLE);
                        currentTimeView.setVisibility(View.INVISIBLE);
                        totalTimeView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    seekBar.setVisibility(View.VISIBLE);
                    currentTimeView.setVisibility(View.VISIBLE);
                    totalTimeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(long current, long total, long buffered) {
                    // runOnUiThread moves the view updates onto the main thread, which Android
                    // requires for touching views.
                    runOnUiThread(() -> updateProgress(total, current, buffered));
                }

                private void updateProgress(long total, long current, long buffered) {
                    if (!seeking) {
                        // A negative value leaves that part unchanged; for example total -1 keeps
                        // the previous max and total label, while current still updates.
                        if (total >= 0) {
                            seekBar.setMax((int) total);
                            totalTimeView.setText(TimeUtil.format(total));
                        }
                        if (current >= 0) {
                            seekBar.setProgress((int) current);
                            currentTimeView.setText(TimeUtil.format(current));
                        }
                        if (buffered >= 0) {
                            seekBar.setSecondaryProgress((int) buffered);
                        }
                    }
                }
            });
            // Posting defers the first sync to a later main-loop turn, after the listener above is
            // installed.
            new Handler(Looper.getMainLooper()).post(this::syncPlayState);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Set right after bindService and cleared in onDestroy after unbinding, so the connection is
     * bound at most once.
     */
    public boolean serviceBound = false;
    public Domain domain;
    public DomainInfoRequest domainRequester;
    /**
     * Fragment per date key. showCurrentFragment reuses an existing entry instead of adding a
     * second fragment for the same date.
     */
    public final Map fragments = new HashMap<>();
    /**
     * Program per date as returned by loadPrograms, kept so a list can be rebuilt and so
     * onProgramSelected can read the rows.
     */
    public final Map programs = new HashMap<>();

    public ProgramListFragment.ProgramListListener programListener;
    /**
     * Date to preselect, from a link's date parameter or else today's "yyyy-MM-dd".
     */
    public String requestDate;
    public ImageView volumeIcon;
    public RelativeLayout pageOutLayout;
    public ImageView pageBackButton;

    /**
     * The extra keys written here are read back in initListener.
     */
    public static void start(Domain domain, ArrayList noProgram, Context context, boolean hasProgram) {
        // The list extra is read back with getParcelableArrayListExtra, so its elements must be
        // Parcelable.
        Intent intent = new Intent(context, LiveTopActivity.class);
        intent.putExtra("data", domain);
        intent.putExtra("list", noProgram);
        intent.putExtra("hasProgram", hasProgram);
        context.startActivity(intent);

    }

    /**
     * Needs domain to be set; the date grid is built only if it is still empty.
     */
    private void init() {
        if (dates.isEmpty()) {
            buildDateList();
        }
        if (domain != null) {
            String img = domain.getBack();
            // Extracts the m3u8 entry from the domain's pull JSON; if the JSON is malformed or
            // lacks that key, playUrl keeps its previous value.
            try {
                JSONObject pull = new JSONObject(domain.getPull());
                playUrl = pull.getString("m3u8");
            } catch (JSONException e) {
            }
            GlideImageLoader.loadImageWithErrorPlaceholder(this, img, coverImage, R.mipmap.pic_loading, R.mipmap.pic_loading);
        }
        if (dateGrid != null) {
            dateGrid.setOnItemClickListener((parent, view, position, id) -> onDateSelected(parent, view, position, id));
        }
        showCurrentFragment();
    }

    /**
     * Hides every list, then chooses one of three cases: reuse the cached fragment, build one from
     * a cached Program, or load from the network. The network case commits only the hiding, and
     * loadPrograms adds the list when the reply comes.
     */
    private void showCurrentFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // hide all fragments first
        hideAllFragments(ft);
        final String date = currentDate;
        // check if it has been created before
        if (fragments.containsKey(date)) {
            Fragment fragment = (Fragment) fragments.get(date);
            if (fragment != null) {
                ft.show(fragment);
                ft.commitNow();
                return;
            }
        }
        TimeFormatter format = new TimeFormatter();
        // Today's key marks the list built for today, which receives first=true.
        String today = format.format("yyyy-MM-dd");
        // check if data has been loaded before
        if (programs.containsKey(date)) {
            Fragment fragment = createProgramFragment((Program) programs.get(date), date, date.equals(today));
            fragments.put(date, fragment);
            ft.add(R.id.program_container, fragment);
            ft.show(fragment);
            ft.commitNow();
            return;
        }
        if (useProgramList) {
            loadPrograms(date, domain.getId(), date.equals(today));
        } else {
            // Without a program list, one NoProgramFragment is stored under currentDate.
            Fragment fragment = createNoProgramFragment();
            fragments.put(date, fragment);
            ft.add(R.id.program_container, fragment);
            ft.show(fragment);
        }
        ft.commitNow();
    }

    private void requestDomain(String id) {
        // The requester is created once and reused, so a later link in onNewIntent loads through
        // the same callback, which stores the Domain and reruns initData.
        if (domainRequester == null) {
            domainRequester = new DomainInfoRequest(this, this, new RequestCallback() {
                @Override
                public void success(Object d) {
                    handleDomain((Domain) d);
                }

                void handleDomain(Domain d) {
                    domain = d;
                    initData();
                }

                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                }
            });
        }
        domainRequester.loadDomainInfo(id);
    }

    private void hideAllFragments(FragmentTransaction ft) {
        // Hides all stored fragments, whether or not they are currently shown.
        for (String d : (Set<String>) fragments.keySet()) {
            Fragment f = (Fragment) fragments.get(d);
            if (f != null) {
                ft.hide(f);
            }
        }
    }

    /**
     * Builds a list fragment for one date. first is true for today's list, and the index argument
     * is added only for the linked date, so other dates open without a preselected row.
     */
    private Fragment createProgramFragment(Program p, String date, boolean first) {
        if (programListener == null) {
            initProgramListener();
        }
        ProgramListFragment programList = new ProgramListFragment();
        Bundle data = new Bundle();
        data.putSerializable("program", p);
        data.putString("date", date);
        data.putBoolean("first", first);
        data.putString("url", playUrl);
        // The auth argument is always passed empty here.
        data.putString("auth", "");
        if (date.equals(requestDate)) {
            data.putInt("index", requestIndex);
        }
        programList.setArguments(data);
        programList.setProgramListener(programListener);

        return programList;
    }

    private void initProgramListener() {
        programListener = new ProgramListFragment.ProgramListListener() {
            @Override
            public void onProgramChanged(LiveStreamUrl url, boolean first, String date, int selectedIndex, int liveIndex, boolean isPlayList) {
                // A negative selection means no schedule row, so the stream URL is played directly
                // as a single item.
                if (selectedIndex < 0) {
                    playDirectUrl(url.getOriginUrl(), first);
                    return;
                }
                LiveTopActivity.this.onProgramSelected(
                        date,
                        selectedIndex,
                        liveIndex
                );
            }

            @Override
            public void onPlayItem(LiveStreamUrl url, boolean first, boolean isPlayList) {

            }

            // Handles a day rollover. With 7 time-shift days and 7 entries, the new today goes to
            // index 0, giving 8. The entry at index 7 is the oldest and is removed; if it was the
            // playing date, the page switches to today and shows a toast. Otherwise the old
            // selection moves down one, for example 2 becomes 3.
            @Override
            public void onNewDay(boolean isDirect) {
                int selectedIndex = 0;
                if (domain == null) {
                    return;
                }
                TimeFormatter format = new TimeFormatter();
                DateItem item = new DateItem(
                        format.getDayOfWeek(),
                        format.getDay(),
                        format.getMonth(),
                        format.format("yyyy-MM-dd")
                );
                // If today already has a list, the rollover has been handled, so that list is only
                // refreshed.
                if (!fragments.containsKey(item.getRequestString())) {
                    dates.add(0, item);
                    if (dates.size() > domain.getTimeShiftDays()) {
                        DateItem droppedDate = (DateItem) dates.get(domain.getTimeShiftDays());
                        if (droppedDate.getRequestString().equals(currentRequest)) {
                            isDirect = true;
                            ToastUtil.show("当前回放已过期");
                        }
                        // The int cast selects the index-based remove overload, not removal by
                        // object.
                        dates.remove((int) domain.getTimeShiftDays());
                    }
                    dateAdapter.setData(dates, isDirect ? selectedIndex : dateAdapter.getSelected() + 1);
                    if (isDirect) {
                        currentDate = item.getRequestString();
                    }
                    loadPrograms(item.getRequestString(), domain.getId(), isDirect);
                } else {
                    Fragment f = (Fragment) fragments.get(item.getRequestString());
                    if (f instanceof ProgramListFragment) {
                        ((ProgramListFragment) f).refresh();
                    }
                }
            }

            @Override
            public void onSelectionReset() {
                clearPlayingState();
            }
        };
    }

    /**
     * Passes the extras' play list, the stream URL and the domain id to the single list; its
     * listener is created once and reused.
     */
    private Fragment createNoProgramFragment() {
        if (noProgramListener == null) {
            initNoProgramListener();
        }

        NoProgramFragment programList = new NoProgramFragment();
        Bundle data = new Bundle();
        data.putParcelableArrayList("list", (ArrayList) noProgramList);
        data.putString("url", playUrl);
        data.putString("domainId", domain.getId());
        data.putString("auth", "");
        programList.setArguments(data);
        programList.setNoProgramListener(noProgramListener);

        return programList;
    }

    private void initNoProgramListener() {
        noProgramListener = new NoProgramFragment.NoProgramListener() {
            @Override
            public void onPlayClick() {
                // Pause and resume from the list are forwarded to the service only once it has
                // connected.
                if (playerBinder != null) {
                    playerBinder.pausePlayback();
                }
            }

            @Override
            public void onStart2() {
                if (playerBinder != null) {
                    playerBinder.resumePlayback();
                }
            }

            @Override
            public void onPlaySourceChanged(LiveStreamUrl url, boolean flag, Domain domain) {
                playDirectUrl(url.getOriginUrl(), flag);
            }
        };
    }

    /**
     * Fetches one date's schedule on the io scheduler and handles it on the main thread.
     * AutoDispose ends the subscription with the activity lifecycle. Only code 200 is handled: the
     * first Program is used, or an empty Program with empty lists if none came back. The result is
     * cached and its fragment is added.
     */
    private void loadPrograms(String date, String domainId, boolean isDirect) {
        ((ObservableSubscribeProxy) RetrofitFactory.get(this)
                .getRetrofit()
                .create(LiveApi.class)
                .getNewPrograms(date, domainId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    void handleResult(Result result) {
                        Program p;
                        if (result.getCode() == 200) {
                            List l = (List) result.getData();
                            if (!l.isEmpty()) {
                                p = (Program) l.get(0);
                            } else {
                                p = new Program();
                                p.setTime(new ArrayList());
                                p.setName(new ArrayList());
                                p.setDay("");
                                p.setEndTimeStamp(new ArrayList());
                                p.setStartTimeStamp(new ArrayList());
                                p.setPullDomain(new ArrayList());
                            }
                            programs.put(date, p);
                            Fragment fragment = createProgramFragment(p, date, isDirect);
                            fragments.put(date, fragment);
                            if (!fragmentManager.isDestroyed()) {
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                ft.add(R.id.program_container, fragment);
                                // currentDate is read when the reply arrives, so a reply for a
                                // date the user has already left is added hidden.
                                if (currentDate.equals(date)) {
                                    ft.show(fragment);
                                } else {
                                    ft.hide(fragment);
                                }
                                if (!fragmentManager.isDestroyed()) {
                                    // This variant tolerates a reply that arrives after the
                                    // activity's state has been saved.
                                    ft.commitNowAllowingStateLoss();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Clears the highlighted row in every date's list.
     */
    public void clearPlayingState() {
        for (String d : (Set<String>) fragments.keySet()) {
            Fragment f = (Fragment) fragments.get(d);
            if (f instanceof ProgramListFragment) {
                ((ProgramListFragment) f).setSelectedIndex(-1);
            }
        }
    }

    /**
     * Runs only with a program list, an adapter and a domain. It adds time-shift-days entries
     * counting back from today, for example today, yesterday and the day before for 3. The entry
     * equal to requestDate becomes selected and currentDate. If none matches and currentDate is
     * unset, today is used.
     */
    private void buildDateList() {
        if (useProgramList && dateAdapter != null && domain != null) {
            dates = new ArrayList();
            TimeFormatter format = new TimeFormatter();
            int at = 0;
            for (int i = 0; i < domain.getTimeShiftDays(); i++) {
                DateItem item = new DateItem(
                        format.getDayOfWeek(),
                        format.getDay(),
                        format.getMonth(),
                        format.format("yyyy-MM-dd")
                );
                dates.add(item);
                if (item.getRequestString().equals(requestDate)) {
                    currentDate = requestDate;
                    at = i;
                }
                format.addDays(-1);
            }
            // One column per date keeps all dates in a single row.
            dateGrid.setNumColumns(dates.size());
            dateAdapter.setData(dates, at);
            if (currentDate == null) {
                currentDate = ((DateItem) dates.get(0)).getRequestString();
            }
        }
    }

    /**
     * Turns one date's schedule into play items. With liveIndex above 0, rows are taken up to and
     * including liveIndex, which is flagged live. For example, 5 rows with liveIndex 2 give items
     * 0 to 2. With liveIndex 0 or below, all rows are taken and only row 0 can be live. Timestamps
     * go through Long.parseLong, which throws on non-numeric text.
     */
    public void onProgramSelected(String date, int selectedIndex, int liveIndex) {
        playItems.clear();
        Program item = (Program) programs.get(date);
        if (item == null) {
            return;
        }
        currentRequest = date;
        playIndex = selectedIndex;
        int index = 0;
        while (index < item.getPullDomain().size()) {
            if (liveIndex <= 0 || index <= liveIndex) {
                LivePlayItem livePlayItem = new LivePlayItem();
                livePlayItem.setName(item.getName().get(index));
                livePlayItem.setLive(index == liveIndex);
                livePlayItem.setResource(item.getPullDomain().get(index));
                livePlayItem.setPic(domain.getCover());
                livePlayItem.setEnd(Long.parseLong(item.getEndTimeStamp().get(index)));
                livePlayItem.setStart(Long.parseLong(item.getStartTimeStamp().get(index)));
                playItems.add(livePlayItem);
                index++;
            } else {
                startPlayback();
                return;
            }
        }
        startPlayback();
    }

    /**
     * The first call creates the intent with the current items and starts the service. Later calls
     * push items and position through the binder once it is connected. The service is bound only
     * once.
     */
    public final void startPlayback() {
        if (playerIntent == null) {
            playerIntent = new Intent(this, LivePlayerService.class);
            playerIntent.putExtra(LivePlayerService.DATA_KEY, playItems);
            playerIntent.putExtra(LivePlayerService.POSITION_KEY, playIndex);
            playerIntent.putExtra(LivePlayerService.ID_KEY, domain);
            startService(playerIntent);
        }
        if (serviceBound) {
            if (playerBinder != null) {
                playerBinder.setItems(playItems);
                playerBinder.setMusic(playIndex);
            }
            return;
        }
        // BIND_AUTO_CREATE keeps the service alive while bound, even though it was also started
        // above.
        bindService(playerIntent, serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * Plays one URL as a single item named after the domain, with a window of one hour either side
     * of now in seconds. For example, now 1000000 gives start 996400 and end 1003600.
     */
    public void playDirectUrl(String url, boolean flag) {
        playItems.clear();
        playIndex = 0;
        LivePlayItem livePlayItem = new LivePlayItem();
        livePlayItem.setResource(url);
        livePlayItem.setPic(domain.getCover());
        livePlayItem.setName(domain.getShowName());
        livePlayItem.setLive(flag);
        long nowTime = System.currentTimeMillis() / 1000;
        livePlayItem.setStart(nowTime - 3600);
        livePlayItem.setEnd(nowTime + 3600);
        playItems.add(livePlayItem);
        startPlayback();
    }

    public final void onDateSelected(AdapterView parent, View view, int position, long id) {

        // Selecting a date only switches the visible list; playback continues until a row is
        // chosen.
        currentDate = ((DateItem) dates.get(position)).getRequestString();
        dateAdapter.setSelected(position);
        showCurrentFragment();
    }

    public final void onSettingsClick(View view) {
        NotificationSettingsOpener.open(this, null);
    }

    public final void onRetryClick(View view) {
        init();
    }

    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        // Pushes the layout below the status bar, since the window is laid out fullscreen behind
        // it.
        pageOutLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Without notification permission, the user is asked to enable it. Cancelling still
     * initialises the page. A deep link has no Domain at creation; its request runs this again.
     */
    @Override
    public void initData() {
        if (domain == null) {
            return;
        }
        if (hasNotificationPermission()) {
            buildDateList();
            init();
        } else {
            new MyAlertDialog.Builder(this).setMessage("请打开通知栏权限显示播放器")
                    .setPositiveButton("去打开", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NotificationSettingsOpener.open(LiveTopActivity.this, null);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            init();
                        }
                    }).create().show();
        }
    }

    /**
     * There are two ways in. A VIEW intent carries id, date and index query parameters and loads
     * the Domain asynchronously, which calls initData when done. Otherwise the Domain and lists
     * come from the extras written by start(). Runs as the listener hook, after initView, because
     * it fills the views.
     */
    @Override
    public void initListener() {
        // Closes any floating player before this page starts its own playback.
        FloatPlayerManager.getInstance(this).closePlayer();
        Intent intent = getIntent();
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String id = uri.getQueryParameter("id");
                    requestDate = uri.getQueryParameter("date");
                    String indexStr = uri.getQueryParameter("index");
                    if (indexStr != null) {
                        requestIndex = AudioNativeLoader.parseInt(indexStr, -1);
                    }
                    // A link always uses the program list, whatever the extras say.
                    useProgramList = true;
                    requestDomain(id);
                }
            } else {
                domain = intent.getParcelableExtra("data");
                useProgramList = intent.getBooleanExtra("hasProgram", true);
                noProgramList = intent.getParcelableArrayListExtra("list");
            }
        }
        // Defaults to an empty list so that createNoProgramFragment always has one to pass.
        if (noProgramList == null) {
            noProgramList = new ArrayList();
        }
        backgroundAllowed = AppConfig.getInstance().isBackgroundAllowed();
        dates = new ArrayList();
        if (requestDate == null) {
            requestDate = new TimeFormatter().format("yyyy-MM-dd");
        }
        if (useProgramList) {
            dateAdapter = new DateAdapter(this, dates);
            dateGrid.setAdapter(dateAdapter);
            // On the link path the domain is still null here, so this returns early and initData
            // builds the dates after the request.
            buildDateList();
        } else {
            dateGrid.setVisibility(View.GONE);
        }
        this.fragmentManager = getSupportFragmentManager();
        // 16:9 cover height from the screen width with integer math; for example, a width of 1080
        // gives 607.
        coverContainer.getLayoutParams().height = ScreenUtil.getScreenWidth(this) * 9 / 16;
        playButton.setOnClickListener(this);
        volumeIcon.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        pageBackButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        // Cutout mode needs API 28; short-edges mode lets the layout extend into the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams p = this.getWindow().getAttributes();
            WindowCutoutHelper.setCutoutMode(p, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            this.getWindow().setAttributes(p);
        }
        setContentView(R.layout.activity_top_live);
        coverContainer = findViewById(R.id.cover_container);
        coverImage = findViewById(R.id.cover);
        pageBackButton = findViewById(R.id.page_back);
        dateGrid = findViewById(R.id.date_table);
        playButton = findViewById(R.id.play_btn);
        currentTimeView = findViewById(R.id.current);
        totalTimeView = findViewById(R.id.total);
        seekBar = findViewById(R.id.bottom_seek_progress);
        volumeIcon = findViewById(R.id.ivVolume);
        pageOutLayout = findViewById(R.id.page_out);
        // Selected means sound on: a tap while selected calls setMuted(true) and clears the
        // selection.
        volumeIcon.setSelected(true);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 39172) {
            if (hasNotificationPermission()) {
                init();
            } else {
                new MyAlertDialog.Builder(this).setMessage("没有通知栏权限可能无法持续在后台播放")
                        .setPositiveButton("我知道了", this::onRetryClick)
                        .setNegativeButton("去设置", this::onSettingsClick).create().show();
            }
        }
    }

    public final boolean hasNotificationPermission() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    @Override
    public void onClick(View v) {
        // The button's selected state follows the service callbacks, so a tap stops playback when
        // it is selected and starts it otherwise.
        if (v == playButton) {
            if (playButton.isSelected()) {
                NotifyMediaHelper.getInstance(this).stop();
            } else {
                NotifyMediaHelper.getInstance(this).startPlayer();
            }
        } else if (v == volumeIcon) {
            NotifyMediaHelper.getInstance(this).setMuted(volumeIcon.isSelected());
            volumeIcon.setSelected(!volumeIcon.isSelected());
        } else if (v == pageBackButton) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released through the binder before unbinding, while the binder is still
        // usable.
        if (playerBinder != null) {
            playerBinder.releasePlayer();
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.fragmentManager = getSupportFragmentManager();
        Uri uri = intent.getData();
        // A new link resets all per-domain state and loads the new Domain; any other intent reruns
        // initData with the current domain.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null) {
            // A new link replaces the previous domain's lists before its own are loaded.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Object f : fragments.values()) {
                ft.remove((Fragment) f);
            }
            ft.commitNow();
            fragments.clear();
            programs.clear();
            dates = new ArrayList();
            currentDate = null;
            useProgramList = true;
            // A page opened without a programme list has no date grid yet.
            if (dateAdapter == null) {
                dateAdapter = new DateAdapter(this, dates);
                dateGrid.setAdapter(dateAdapter);
            }
            dateGrid.setVisibility(View.VISIBLE);
            requestDate = uri.getQueryParameter("date");
            if (requestDate == null) {
                requestDate = new TimeFormatter().format("yyyy-MM-dd");
            }
            // Reset first so a previous link's index does not carry over when the new link has
            // none.
            requestIndex = -1;
            String indexStr = uri.getQueryParameter("index");
            if (indexStr != null) {
                requestIndex = AudioNativeLoader.parseInt(indexStr, -1);
            }
            requestDomain(uri.getQueryParameter("id"));
            return;
        }
        initData();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While dragging, only the time label follows the thumb; playback moves when the drag
        // ends.
        if (fromUser) {
            currentTimeView.setText(NetworkUtils.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting the flag blocks progress updates, and media is stopped for the duration of the
        // drag.
        seeking = true;
        NotifyMediaHelper.getInstance(this).stopMedia();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        NotifyMediaHelper.getInstance(this).pausePlayer();
        if (playerBinder != null) {
            // The progress uses the units of the total set by onProgress, so it is passed to seek
            // unchanged.
            long position = seekBar.getProgress();
            playerBinder.seek(position);
        }
    }
}
