/*
 * Detail page of a video article. initView binds the views, and initData reads the "data" article,
 * sets up the adapters and the follow button, then starts the player. loadData fetches, each
 * separately: the album card, the reporters, this read together with the reader list, five similar
 * articles and the first ten comments. The reporters list is shared by the adapter and the follow
 * button, whose entry 0 is the lead reporter. Subclasses can swap the reporter and similar
 * adapters through createReporterAdapter and showSimilar.
 */
package com.selveno.bdarticles.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.CommentAdapter2;
import com.selveno.bdarticles.adapter.ContentCommendAdapter;
import com.selveno.bdarticles.adapter.UserReadAdapter;
import com.selveno.bdarticles.adapter.VideoJournaAdapter;
import com.selveno.bdarticles.entity.ArticleRead;
import com.selveno.bdarticles.entity.SimParam;
import com.selveno.bdarticles.entity.VideoJournaList;
import com.selveno.bdarticles.view.AlbumView;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.article.ArticleReadRequest;
import app.article.CommListPresenter;
import app.article.ReportPresenter;
import app.article.SimilarListPresenter;
import app.callback.RequestCallback;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.notification.PlayerManager;
import app.service.ArticleFeedApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import toast.ToastUtil;

/**
 * Detail of a video article (extra "data", types 2 and 9): the player, the album card, the
 * reporters (the lead one followed from the follow button), the readers, similar articles and
 * the comments.
 */
public class VideoDetailActivity extends BaseActivity {
    /**
     * The class name of the running instance, so each subclass gets its own PlayerManager entry,
     * player and control panel.
     */
    public final String tag = getClass().getName();
    public Article article;
    public VideoView videoView;
    public FontTextView titleView;
    public AlbumView albumView;
    public BaseImageView followButton;
    public RecyclerView reporterList;
    public RecyclerView readerList;
    public RecyclerView similarList;
    public RecyclerView commentList;
    /**
     * The same list object is given to the reporter adapter, so the clear and addAll below change
     * the adapter's data in place.
     */
    public List reporters = new ArrayList();
    public RecyclerView.Adapter reporterAdapter;
    public UserReadAdapter readerAdapter;
    public CommentAdapter2 commentAdapter;
    public ReportPresenter reportPresenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_video_detail);
        videoView = findViewById(R.id.video_player);
        titleView = findViewById(R.id.title);
        albumView = findViewById(R.id.album_card);
        followButton = findViewById(R.id.follow_btn);
        reporterList = findViewById(R.id.rv_journa);
        readerList = findViewById(R.id.read_list);
        similarList = findViewById(R.id.recommend_list);
        commentList = findViewById(R.id.comment_list);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        article = getIntent().getParcelableExtra("data");
        titleView.setText(article.getTitle());
        reporterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        reporterAdapter = createReporterAdapter(reporters);
        reporterList.setAdapter(reporterAdapter);
        readerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        readerAdapter = new UserReadAdapter(this);
        readerList.setAdapter(readerAdapter);
        similarList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter2(this);
        commentList.setAdapter(commentAdapter);
        // Hidden until reporters load; showFollow makes the button visible only when the list has
        // a first entry, so a click always finds entry 0.
        followButton.setVisibility(View.GONE);
        followButton.setOnClickListener(v -> {
            VideoJournaList lead = (VideoJournaList) reporters.get(0);
            // The second argument is true when the lead's status is anything other than "0", that
            // is, when the button shows followed.
            reportPresenter.report(lead.getId(), !"0".equals(lead.getFollowStatus()));
        });
        // Created after the click listener, which reads it only when clicked.
        reportPresenter = new ReportPresenter(this, this, new ReportPresenter.ReportView2() {
            @Override
            public void onReport(String userId, boolean report) {
                ((VideoJournaList) reporters.get(0)).setFollowStatus(report ? "1" : "0");
                showFollow();
                reporterAdapter.notifyItemChanged(0);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        play();
    }

    public RecyclerView.Adapter createReporterAdapter(List reporters) {
        return new VideoJournaAdapter(this, reporters);
    }

    /**
     * PlayerManager is prepared and given an ExoPlayer under this tag before the view is set up,
     * and the view uses the same tag. The article's url is then played in a normal window with its
     * own control panel.
     */
    public void play() {
        PlayerManager.getInstance(tag).prepare();
        PlayerManager.getInstance(tag).setMediaPlayer(new ExoPlayer(this, tag));
        videoView.setName(tag);
        videoView.setUp(article.getUrl(), VideoView.WindowType.NORMAL, article);
        videoView.setControlPanel(new ControlPanel(this, tag));
        videoView.start();
    }

    @Override
    public void loadData() {
        albumView.load(article.getClientContentId(), article.getDivcol());
        RetrofitFactory.get(this).getRetrofit().create(ArticleFeedApi.class).getReporterArticles(article.getClientContentId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        // The list is replaced only when the code is 200 and data is present;
                        // otherwise the old reporters stay.
                        if (result.getCode() == 200 && result.getData() != null) {
                            reporters.clear();
                            reporters.addAll((List) result.getData());
                            reporterAdapter.notifyDataSetChanged();
                            showFollow();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        new ArticleReadRequest(this, this, new RequestCallback<ArticleRead>() {
            @Override
            public void success(ArticleRead data) {
                if (data.getList() != null) {
                    readerAdapter.setItems(data.getList());
                }
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }).markRead(article.getClientContentId(), article.getDivcol());
        SimParam simParam = new SimParam();
        simParam.setArtId(article.getClientContentId());
        simParam.setDivcol(article.getDivcol());
        // Asks for five similar articles for this article.
        simParam.setSize(5);
        new SimilarListPresenter(new SimilarListPresenter.SimilarListView() {
            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void onSimilar(List list) {
                // A null list leaves the similar section empty.
                if (list != null) {
                    showSimilar(list);
                }
            }
        }, this, this).loadSimilar(simParam);
        new CommListPresenter(this, this, new CommListPresenter.CommListView() {
            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void onComms(List comms) {
                commentAdapter.replaceComments(comms);
            }

            @Override
            public void finish() {
            }
        }).loadComm(1, 10, article.getClientContentId(), article.getDivcol());
    }

    /**
     * By default a ContentCommendAdapter over the list; subclasses may give another adapter.
     */
    public void showSimilar(List list) {
        similarList.setAdapter(new ContentCommendAdapter(this, list, false));
    }

    /**
     * The follow button follows or unfollows the lead (first) reporter.
     */
    public void showFollow() {
        if (reporters.isEmpty()) {
            followButton.setVisibility(View.GONE);
            return;
        }
        followButton.setVisibility(View.VISIBLE);
        // Status "0" shows the not-followed icon; any other value shows followed.
        followButton.setImageResource("0".equals(((VideoJournaList) reporters.get(0)).getFollowStatus()) ? R.mipmap.no_follow : R.mipmap.followed);
    }

    @Override
    protected void onDestroy() {
        // Releases the player registered under this page's tag.
        PlayerManager.getInstance(tag).release();
        super.onDestroy();
    }
}
