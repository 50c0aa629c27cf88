/*
 * Shows an activity live page with three tabs whose entries come from the page configuration, and
 * for the selected tab plays its live or replay stream in an embedded player, lists previews and
 * pages through past reviews. Selecting a tab stores its LiveInfo and starts three requests: live
 * detail, whose result picks the player and stream in applyLiveStatus; the preview list; and the
 * first review page, with later review pages requested from the list's load-more callback. The
 * player lives in PlayerManager under playerId. The full-screen screen receives that id, while the
 * other detail screens receive the current position and may return a play time that is kept in
 * seekTime. Lifecycle and main-page changes pause, stop or restart playback, and a one-second
 * scheduler turns scroll events into scroll-stopped notifications.
 */
package com.selveno.bdlive.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.DataCallback;
import app.callback.RequestCallback;
import config.AppConfig;
import app.util2.AppForegroundTracker;
import app.media.LiveShiftPlayerImpl;
import model.LiveInfo;
import app.gesture2.VideoStatusListener;
import app.notification.PlayerManager;
import app.live.net.HDLiveRequest;
import app.live.net.PageItemRequest;
import app.live.net.PageListRequest;
import toast.ToastUtil;
import app.live.TrackHelper;

import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.FullPlayerActivity;
import com.selveno.bdlive.activity.LiveLinkActivity;
import com.selveno.bdlive.activity.OperationLiveActivity;
import com.selveno.bdlive.activity.OperationLiveVerticalActivity;
import com.selveno.bdlive.activity.OperationLiveVerticalActivity2;
import com.selveno.bdlive.adapter.PreviewAdapter;
import com.selveno.bdlive.adapter.ReviewAdapter;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.view.ActivityLivePanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, load-more and pull-to-refresh listener, so onClick tells sources apart by
 * comparing the clicked view with each tab, the preview arrow and the live panel.
 */
public class ActivityLiveFragment extends PageFragment
        implements View.OnClickListener, LoadingRecyclerView.LoadListener, OnRefreshListener {
	
	/**
	 * Page size for review requests; a page returning fewer items than this marks the review list
	 * as ended.
	 */
	private final int pageSize = 10;
	
	private RelativeLayout type1Tab;
	
	private RelativeLayout type2Tab;
	
	private RelativeLayout type3Tab;
	
	private VideoView videoView;
	
	private BaseImageView playerTagImage;
	
	private ActivityLivePanel livePanel;
	
	private NoScrollListview previewList;
	
	private ImageView previewArrow;
	
	private LoadingRecyclerView reviewList;
	
	private CustomSmartRefreshLayout refreshLayout;
	
	/**
	 * Holds the tab entries in the order activity, slow, publish; selectTab indexes into it, so
	 * restoreState must fill it before initData runs.
	 */
	private List liveList;
	
	/**
	 * LiveInfo of the selected tab; every loader returns early while it is null.
	 */
	private LiveInfo activityItem;
	
	/**
	 * Key under which PlayerManager keeps this fragment's player.
	 */
	private String playerId;
	
	/**
	 * One-based number of the next review page to request.
	 */
	private int pageIndex = 1;
	
	private PageListRequest previewPresenter;
	
	private HDLiveRequest liveDetailPresenter;
	
	private PageItemRequest reviewPresenter;
	
	private PreviewAdapter previewAdapter;
	
	private ReviewAdapter reviewAdapter;
	
	private APNGDrawable liveBackground;
	
	private HDLive hdLive;
	
	private ElementCommonTitle reviewTitle;
	
	private RelativeLayout previewContainer;
	
	/**
	 * True while a review page request is in flight.
	 */
	private boolean loadingReview = false;
	
	/**
	 * Time of the last scroll event, polled by onScrollStop.
	 */
	private long lastScrollTime;
	
	private ScheduledExecutorService refreshScheduler;
	
	private NestedScrollLayout reviewScrollLayout;
	
	/**
	 * Set while the full-screen player is shown, so onPause pauses without stopping the shared
	 * player.
	 */
	private boolean fullPlayerOpen = false;
	
	/**
	 * Play position handed back by detail screens and applied with seekTo when playback
	 * auto-starts; only positive returned values replace it.
	 */
	private long seekTime;
	
	private LinearLayout outLayout;
	
	/**
	 * Index of the selected tab, saved under the key select.
	 */
	private int selectedIndex = 0;
	
	@Override
	public int getLayout() {
		return R.layout.fragment_activity_live;
	}
	
	@Override
	public void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		// Appending the current time gives each restored instance its own player in PlayerManager.
		playerId = simpleClassName + System.currentTimeMillis();
		pageIndex = 1;
		// Tab entries are built only when a saved bundle is present; each of the three JSON
		// sections becomes one LiveInfo, copying only the keys it has.
		if (savedInstanceState != null) {
			selectedIndex = savedInstanceState.getInt("select", 0);
			liveList = new ArrayList();
			// If pageConfig is not JSON or a section is missing, the exception is swallowed and
			// liveList keeps only the entries added so far, e.g. one entry when slow is absent.
			try {
				JSONObject jsonObject = new JSONObject(pageConfig);
				JSONObject jsonItem = jsonObject.getJSONObject("activity");
				LiveInfo item = new LiveInfo();
				if (jsonItem.has("type")) {
					item.setType(jsonItem.getInt("type"));
				}
				if (jsonItem.has("title")) {
					item.setTitle(jsonItem.getString("title"));
				}
				if (jsonItem.has("cover")) {
					item.setCover(jsonItem.getString("cover"));
				}
				if (jsonItem.has("id")) {
					item.setId(jsonItem.getString("id"));
				}
				liveList.add(item);
				jsonItem = jsonObject.getJSONObject("slow");
				item = new LiveInfo();
				if (jsonItem.has("type")) {
					item.setType(jsonItem.getInt("type"));
				}
				if (jsonItem.has("title")) {
					item.setTitle(jsonItem.getString("title"));
				}
				if (jsonItem.has("cover")) {
					item.setCover(jsonItem.getString("cover"));
				}
				if (jsonItem.has("id")) {
					item.setId(jsonItem.getString("id"));
				}
				liveList.add(item);
				jsonItem = jsonObject.getJSONObject("publish");
				item = new LiveInfo();
				if (jsonItem.has("type")) {
					item.setType(jsonItem.getInt("type"));
				}
				if (jsonItem.has("title")) {
					item.setTitle(jsonItem.getString("title"));
				}
				if (jsonItem.has("cover")) {
					item.setCover(jsonItem.getString("cover"));
				}
				if (jsonItem.has("id")) {
					item.setId(jsonItem.getString("id"));
				}
				liveList.add(item);
			} catch (JSONException e) {
			}
		}
	}
	
	public static ActivityLiveFragment newInstance(Bundle bundle) {
		ActivityLiveFragment fragment = new ActivityLiveFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void initViews(View view) {
		type1Tab = view.findViewById(R.id.activity_live_type1);
		type2Tab = view.findViewById(R.id.activity_live_type2);
		type3Tab = view.findViewById(R.id.activity_live_type3);
		videoView = view.findViewById(R.id.activity_live_type_player);
		playerTagImage = view.findViewById(R.id.activity_live_type_player_tag);
		previewList = view.findViewById(R.id.activity_live_preview_list);
		previewArrow = view.findViewById(R.id.activity_live_preview_arrow);
		reviewList = view.findViewById(R.id.activity_live_review_list);
		refreshLayout = view.findViewById(R.id.activity_live_type_refresh);
		previewContainer = view.findViewById(R.id.activity_live_preview_container);
		reviewTitle = view.findViewById(R.id.activity_live_review_title);
		reviewScrollLayout = view.findViewById(R.id.activity_live_review_scroll);
		outLayout = view.findViewById(R.id.out);
		// Focus starts on the player; the request callbacks later move it to other views.
		videoView.setFocusable(true);
		videoView.setFocusableInTouchMode(true);
		videoView.requestFocus();
	}
	
	@Override
	public void initData() {
		super.initData();
		liveBackground = APNGDrawable.fromAsset(activity, "living.png");
		// initPlayer must run before selectTab below, because refreshData writes the cover and
		// title into the livePanel it creates.
		initPlayer();
		previewAdapter = new PreviewAdapter(activity);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		previewList.setLayoutManager(linearLayoutManager);
		previewList.setAdapter(previewAdapter);
		previewList.addItemDecoration(new DividerLine(activity,
				getResources().getInteger(R.integer.commonMargin)));
		reviewAdapter = new ReviewAdapter(activity);
		LinearLayoutManager reviewLayoutManager = new LinearLayoutManager(activity);
		reviewList.setupLinearLayout(reviewLayoutManager, reviewAdapter);
		reviewList.addItemDecoration(new DividerLine(activity,
				getResources().getInteger(R.integer.commonMargin)));
		reviewList.setLoadListener(this);
		lastScrollTime = System.currentTimeMillis();
		// Every second the single worker thread calls onScrollStop, so that check runs off the
		// main thread.
		refreshScheduler = Executors.newScheduledThreadPool(1);
		refreshScheduler.scheduleWithFixedDelay(() -> {
			onScrollStop();
		}, 1, 1, TimeUnit.SECONDS);
		reviewScrollLayout.setListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY);
		});
		previewArrow.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		selectTab(selectedIndex);
		// selectTab has already reached refreshData through setType. This second call resets
		// paging and creates a new review request, and the owner check in loadReviews makes the
		// first request's results be ignored.
		refreshData();
		// Tab listeners are attached only after the initial selection.
		type1Tab.setOnClickListener(this);
		type2Tab.setOnClickListener(this);
		type3Tab.setOnClickListener(this);
	}
	
	/**
	 * Replaces the selected entry and reloads all three sections for it.
	 */
	public void setType(LiveInfo liveType) {
		this.activityItem = liveType;
		refreshData();
	}
	
	@Override
	public void onPageLoaded() {
		// Same reset as refreshData, but it also returns the review list's load-more state to idle
		// after an earlier page may have set it to end; the panel cover and title are left
		// untouched.
		pageIndex = 1;
		reviewPresenter = null;
		loadingReview = false;
		loadLiveDetail();
		loadPreview();
		reviewList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
		loadReviews();
	}
	
	@Override
	public void onPageResume() {
	}
	
	@Override
	public void onPageFinished() {
		// refreshLayout is null until initViews runs, so the check guards earlier calls.
		if (refreshLayout != null) {
			refreshLayout.finishRefresh();
		}
	}
	
	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// Pull-to-refresh goes through loadPage rather than calling the loaders directly.
		loadPage();
	}
	
	@Override
	public boolean onLoadMore() {
		return loadReviews();
	}
	
	/**
	 * Resets review paging and drops the review request, so the next fetch is page 1 with a new
	 * owner. Requires activityItem and livePanel to be set, since it reads and writes them without
	 * checks.
	 */
	private void refreshData() {
		pageIndex = 1;
		reviewPresenter = null;
		loadingReview = false;
		livePanel.setCover(activityItem.getCover());
		livePanel.setTitle(activityItem.getTitle());
		loadLiveDetail();
		loadPreview();
		loadReviews();
	}
	
	@Override
	public void onClick(View view) {
		if (view == type1Tab) {
			selectTab(0);
		} else if (view == type2Tab) {
			selectTab(1);
		} else if (view == type3Tab) {
			selectTab(2);
		} else if (view == previewArrow) {
			previewAdapter.toggleExpanded();
		} else if (view == livePanel) {
			if (hdLive == null) {
				return;
			}
			// Panel clicks route by configured live type and stream direction: e.g. type 2 with
			// direction 0 opens OperationLive, type 2 with direction 1 or null opens a vertical
			// screen, and type 0 always opens LiveLink.
			if (AppConfig.getInstance().getActivityLiveType() > 0) {
				if (hdLive.getDirection() != null
						&& hdLive.getDirection() == 0) {
					if (AppConfig.getInstance().getActivityLiveType()==1) {
						openLiveLink();
					} else {
						openOperationLive();
					}
				} else {
					openVerticalOperation();
				}
			} else {
				openLiveLink();
			}
		}
	}
	
	private void initPlayer() {
		// All player settings go through PlayerManager keyed by playerId: the orientation listener
		// is cleared and sound is muted.
		PlayerManager.getInstance(playerId).setOnOrientationChangeListener(null);
		PlayerManager.getInstance(playerId).setMute(true);
		// The status listener drives tracking. The first start sends a live track and keeps its id
		// in pendingId, later starts and pauses update that id, and completion or an error closes
		// it through clearPendingId.
		PlayerManager.getInstance(playerId).setVideoStatusListener(new VideoStatusListener() {
			@Override
			public void prepared() {
			
			}
			
			@Override
			public void pause() {
				if (pendingId != null) {
					TrackHelper.setSource(pendingId);
				}
			}
			
			@Override
			public void start() {
				if (pendingId == null) {
					// pendingId stays set across pause and resume, so one track is sent until the
					// track is closed.
					pendingId = TrackHelper.sendLiveTrack(activity, hdLive, "\u2fb8\u2eda", "home_pg");
				} else {
					TrackHelper.setTag(pendingId);
				}
			}
			
			@Override
			public void complete() {
				clearPendingId();
			}
		});
		PlayerManager.getInstance(playerId).setErrorListener(() -> {
			clearPendingId();
		});
		videoView.setName(playerId);
		videoView.setCornerRadius(
				getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12));
		// The panel is created here, not in initViews, so livePanel exists only after initData has
		// called this.
		livePanel = new ActivityLivePanel(activity, playerId);
		livePanel.setOnClickListener(this);
		livePanel.setScreenInterface(() -> {
			openFullPlayer();
		});
		videoView.setControlPanel(livePanel);
		// Binding last attaches the configured player to the view; openFullPlayer's return
		// callback repeats this to take the player back.
		PlayerManager.getInstance(playerId).bindVideoView(videoView);
	}
	
	private void loadPreview() {
		// With no selected entry there is nothing to load, so only the refresh animation is ended.
		if (activityItem == null) {
			refreshLayout.finishRefresh();
			return;
		}
		// Each presenter is created once and then reused; the review one is recreated when its
		// first page is reloaded.
		if (previewPresenter == null) {
			previewPresenter =
					new PageListRequest(activity, this, new DataCallback() {
						@Override
						public void finish() {
							refreshLayout.finishRefresh();
							outLayout.setFocusable(true);
							outLayout.setFocusableInTouchMode(true);
							outLayout.requestFocus();
						}
						
						@Override
						public void error(int errorCode, String msg) {
							ToastUtil.show(msg);
						}
						
						@Override
						public void onSuccess(List data) {
							// A null list leaves the preview section as it was.
							if (data == null) {
								return;
							}
							previewAdapter.setData(data);
							int count = data.size();
							// Zero items hide the whole section, one item hides the expand arrow,
							// and two or more show it.
							if (count == 0) {
								previewContainer.setVisibility(View.GONE);
							} else {
								previewContainer.setVisibility(View.VISIBLE);
								if (count == 1) {
									previewArrow.setVisibility(View.GONE);
								} else {
									previewArrow.setVisibility(View.VISIBLE);
								}
							}
						}
					});
		}
		previewPresenter.load(activityItem.getType());
	}
	
	public final void loadLiveDetail() {
		if (activityItem == null) {
			refreshLayout.finishRefresh();
			return;
		}
		if (liveDetailPresenter == null) {
			liveDetailPresenter = new HDLiveRequest(activity, this, new RequestCallback() {
				@Override
				public void finish() {
					refreshLayout.finishRefresh();
					refreshLayout.requestFocus();
				}
				
				@Override
				public void error(int errorCode, String msg) {
				
				}
				
				@Override
				public void success(Object data) {
					HDLive hdLive = (HDLive) data;
					// Only statuses 1 and 3, the two that applyLiveStatus plays, are reported
					// before the status is applied.
					if (hdLive != null && (hdLive.getStatus() == 1
							|| hdLive.getStatus() == 3)) {
						TrackHelper.reportLive(activity, hdLive, pageTitle);
					}
					applyLiveStatus(hdLive);
				}
			});
		}
		// Detail is requested by the entry's id; a success replaces hdLive through
		// applyLiveStatus.
		liveDetailPresenter.load(activityItem.getId());
	}
	
	/**
	 * Tracking id from the first start of playback; null when no track is open.
	 */
	private String pendingId;
	
	public final void openFullPlayer() {
		// Nothing opens until live detail has arrived.
		if (hdLive == null) {
			return;
		}
		// Set before launching, so onPause, which runs as the new screen covers this one, pauses
		// without stopping.
		fullPlayerOpen = true;
		Intent intent = FullPlayerActivity.createIntent(
				ActivityLiveFragment.this.activity, playerId,
				hdLive.getDirection() == null ? 0 : hdLive.getDirection());
		// On return the flag is cleared and the player is bound back to this fragment's view; a
		// null direction was sent as 0.
		launchActivity(intent, (result) -> {
			fullPlayerOpen = false;
			//恢复播放器
			PlayerManager.getInstance(playerId).bindVideoView(videoView);
			livePanel.onFullScreenExit();
		});
	}
	
	/**
	 * Closes the open track with setUser and forgets its id; with no open track it does nothing,
	 * so it can be called repeatedly.
	 */
	private void clearPendingId() {
		if (pendingId != null) {
			TrackHelper.setUser(pendingId);
			pendingId = null;
		}
	}
	
	@Override
	public void setInMain(boolean inMain) {
		super.setInMain(inMain);
		// Leaving the main page pauses then stops. Returning restarts only while resumed and when
		// no live is reported active, and it reloads detail if none has arrived yet.
		if (!inMain) {
			//关闭播放器
			PlayerManager.getInstance(playerId).pause();
			PlayerManager.getInstance(playerId).stop();
		} else {
			if (isResumed() && !AppForegroundTracker.getInstance().isLiveActive()) {
				//重新开启播放
				if (hdLive == null) {
					loadLiveDetail();
				} else {
					applyLiveStatus(hdLive);
				}
			}
		}
	}
	
	public final void applyLiveStatus(HDLive hdLive) {
		// Stopping and closing tracking first ends the old stream and track before the new one is
		// set up.
		PlayerManager.getInstance(playerId).stop();
		clearPendingId();
		// A null detail leaves the player stopped and the previous hdLive in place.
		if (hdLive != null) {
			this.hdLive = hdLive;
			// Status 1 plays liveUrl with LiveShiftPlayerImpl and the animated tag. Status 3 plays
			// backUrl with ExoPlayer and the review tag. Any other status hides the tag and sets
			// nothing up.
			if (hdLive.getStatus() == 1) {
				playerTagImage.setVisibility(View.VISIBLE);
				playerTagImage.setImageDrawable(liveBackground);
				livePanel.onPanelReady();
				PlayerManager.getInstance(playerId).setMediaPlayer(
						new LiveShiftPlayerImpl(activity, playerId));
				videoView.setUp(this.hdLive.getLiveUrl());
				// Auto-start and the seek to seekTime happen only when this page is shown, resumed
				// and no live is reported active; otherwise the stream is set up but left idle.
				if (isInMain() && isResumed() && !AppForegroundTracker.getInstance()
						.isLiveActive()) {
					PlayerManager.getInstance(playerId).setAutoStart(true);
					videoView.seekTo(seekTime);
				}
			} else if (hdLive.getStatus() == 3) {
				playerTagImage.setVisibility(View.VISIBLE);
				PlayerManager.getInstance(playerId).setMediaPlayer(new ExoPlayer(activity, playerId));
				playerTagImage.setImageResource(R.mipmap.tv_tag_review);
				videoView.setUp(hdLive.getBackUrl());
				if (isInMain() && isResumed() && !AppForegroundTracker.getInstance()
						.isLiveActive()) {
					PlayerManager.getInstance(playerId).setAutoStart(true);
					videoView.seekTo(seekTime);
				}
			} else {
				playerTagImage.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public final void openLiveLink() {
		// Sends hdLive's id and name with the current position unchanged; a positive returned time
		// is multiplied by 1000 before being stored, e.g. 45 becomes 45000. Relies on the hdLive
		// check in onClick.
		Intent intent = LiveLinkActivity.createIntent(activity, hdLive.getId(), hdLive.getName(),
				PlayerManager.getInstance(playerId).getCurrentPositionWhenPlaying());
		launchActivity(intent, (result) -> {
			if (result.getResultCode() == Activity.RESULT_OK) {
				Intent data = result.getData();
				if (data != null) {
					long seekTime = data.getLongExtra("time", 0);
					//回传播放时间
					if (seekTime > 0) {
						this.seekTime = seekTime * 1000L;
					}
				}
			}
		});
	}
	
	public final void openOperationLive() {
		// Unlike openLiveLink, the position is sent divided by 1000, e.g. 90500 becomes 90, and a
		// returned 90 is stored as 90000.
		Intent intent = OperationLiveActivity.createIntent(activity, hdLive,
				PlayerManager.getInstance(playerId).getCurrentPositionWhenPlaying() / 1000);
		launchActivity(intent, (result) -> {
			if (result.getResultCode() == Activity.RESULT_OK) {
				Intent data = result.getData();
				if (data != null) {
					long seekTime = data.getLongExtra("time", 0);
					//回传播放时间
					if (seekTime > 0) {
						this.seekTime = seekTime * 1000L;
					}
				}
			}
		});
	}
	
	public final void openVerticalOperation() {
		Intent intent = null;
		// Live type 3 selects the second vertical screen and any other type the first; both get
		// the undivided position, and a returned time is stored without scaling.
		if (AppConfig.getInstance().getActivityLiveType() == 3) {
			intent = OperationLiveVerticalActivity2.createIntent(activity,
					hdLive, PlayerManager.getInstance(playerId).getCurrentPositionWhenPlaying());
		} else {
			intent = OperationLiveVerticalActivity.createIntent(activity,
					hdLive, PlayerManager.getInstance(playerId).getCurrentPositionWhenPlaying());
		}
		launchActivity(intent, (result) -> {
			if (result.getResultCode() == Activity.RESULT_OK) {
				Intent data = result.getData();
				if (data != null) {
					long seekTime = data.getLongExtra("time", 0);
					//回传播放时间
					if (seekTime > 0) {
						this.seekTime = seekTime;
					}
				}
			}
		});
	}
	
	public final boolean loadReviews() {
		// Returns true with no request when nothing is selected.
		if (activityItem == null) {
			refreshLayout.finishRefresh();
			return true;
		}
		// This returns false while a page is in flight, so onLoadMore ignores repeated triggers.
		// The flag is cleared in finish or when the first page is reloaded.
		if (loadingReview) {
			return false;
		}
		loadingReview = true;
		if (reviewPresenter == null) {
			// The one-element array lets the callbacks compare against the request they belong to;
			// owner[0] is filled right after construction, before load is first called. A request
			// replaced by refreshData or onPageLoaded then has its late results ignored, so it
			// cannot overwrite the new first page or clear the new loading flag.
			final PageItemRequest[] owner = new PageItemRequest[1];
			reviewPresenter = new PageItemRequest(activity, this, new DataCallback() {
				@Override
				public void finish() {
					if (reviewPresenter != owner[0]) {
						return;
					}
					// The review title shows only when the adapter holds at least one item.
					if (reviewAdapter.getDataCount() == 0) {
						reviewTitle.setVisibility(View.GONE);
					} else {
						reviewTitle.setVisibility(View.VISIBLE);
					}
					refreshLayout.finishRefresh();
					loadingReview = false;
					videoView.setFocusable(true);
					videoView.setFocusableInTouchMode(true);
					videoView.requestFocus();
				}
				
				@Override
				public void error(int errorCode, String msg) {
					ToastUtil.show(msg);
				}
				
				@Override
				public void onSuccess(List data) {
					if (data == null || reviewPresenter != owner[0]) {
						return;
					}
					// Page 1 replaces the list; later pages append.
					if (pageIndex == 1) {
						reviewAdapter.setItems(data);
					} else {
						reviewAdapter.appendItems(data);
					}
					// pageIndex advances only on a non-empty page: e.g. 10 items on page 1 move it
					// to 2 and keep load-more on, 4 items mark the end, and 0 items mark the end
					// without advancing.
					if (!data.isEmpty()) {
						pageIndex++;
					}
					if (data.size() < pageSize) {
						reviewList.setCanLoadMore(LoadingRecyclerView.STATE_END);
					} else {
						reviewList.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
					}
				}
			});
			owner[0] = reviewPresenter;
		}
		reviewPresenter.load(pageIndex, pageSize, activityItem.getType());
		return true;
	}
	
	public final void selectTab(int index) {
		// Marks exactly one tab as selected; index must lie within liveList, otherwise get throws.
		type1Tab.setSelected(index == 0);
		type2Tab.setSelected(index == 1);
		type3Tab.setSelected(index == 2);
		setType((LiveInfo) liveList.get(index));
		// Updated after loading starts; this is the value onSaveInstanceState stores.
		selectedIndex = index;
	}
	
	private void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// Each scroll event refreshes the timestamp and reports scrolling as active.
		lastScrollTime = System.currentTimeMillis();
		if (listener != null) {
			listener.onScrollStateChanged(true, ActivityLiveFragment.this);
		}
	}
	
	// Reports that scrolling has stopped once no scroll event arrived for 2 seconds
	private void onScrollStop() {
		// The check repeats on every tick, so while idle the stopped state is reported again each
		// second, from the scheduler thread.
		if (System.currentTimeMillis() - lastScrollTime > 2000) {
			if (listener != null) {
				listener.onScrollStateChanged(false, ActivityLiveFragment.this);
			}
		}
	}
	
	@Override
	public void onResume() {
		// After the base resume, playback restarts only if the player is idle, this page is the
		// main page and no live is reported active; detail is reloaded when none has been
		// received.
		super.onResume();
		//播放未开启
		if (!PlayerManager.getInstance(playerId).isPlaying() && isInMain() && !AppForegroundTracker.getInstance()
				.isLiveActive()) {
			//重新开启播放
			if (hdLive == null) {
				loadLiveDetail();
			} else {
				applyLiveStatus(hdLive);
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the tab index is saved; the tab entries are rebuilt from pageConfig in
		// restoreState.
		outState.putInt("select", selectedIndex);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Always pauses, but skips stop while the full-screen player uses the same player, so its
		// stream keeps going.
		PlayerManager.getInstance(playerId).pause();
		if (!fullPlayerOpen) {
			PlayerManager.getInstance(playerId).stop();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shutting the scheduler stops onScrollStop from firing after destruction; any open track
		// is then closed and the animated tag stopped.
		if (refreshScheduler != null) {
			refreshScheduler.shutdown();
		}
		clearPendingId();
		PlayerManager.release(simpleClassName, activity);
		if (liveBackground != null) {
			liveBackground.stop();
		}
	}
}
