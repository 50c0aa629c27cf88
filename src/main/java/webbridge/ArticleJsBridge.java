/*
 * Exposes methods that page JavaScript in a WebView calls to drive an ArticleBaseActivity and its
 * report and reward helpers. The constructor builds a report helper and starts loading integral
 * configs, which approve later loops over. Methods marked @JavascriptInterface run on a WebView
 * background thread. For that reason dataRefresh, remarkReport and subscribe post their work to
 * the main looper, while the rest call the activity directly. Mini video start and stop events go
 * to a listener set through setVideoScrollListener.
 */
package webbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.selveno.bdarticles.activity.ArticleBaseActivity;
import com.selveno.bdarticles.activity.ChannelActivity;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.selveno.bdintegral.entity.IntegralConfig;

import java.util.List;

import app.integral.IntegralHelper;

public class ArticleJsBridge {

    public final ArticleBaseActivity activity;
    /**
     * Null until the loader's onLoaded callback stores it, and it stays null if loading ends in
     * error.
     */
    public List<IntegralConfig> integralConfigs;
    public final com.selveno.bdreport.views.ReportHelper reportView;

    public ArticleJsBridge(ArticleBaseActivity activity){
        this.activity = activity;

        reportView = new com.selveno.bdreport.views.ReportHelper(activity,2,"1663225440690");

        new IntegralConfigLoader(activity).loadConfigs(8, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List<IntegralConfig> integralConfigs) {
                ArticleJsBridge.this.integralConfigs = integralConfigs;
            }

            @Override
            public void error() {

            }
        });
    }

    @JavascriptInterface
    public void approve(String userid, String nickname){
        // Before configs arrive, approve awards nothing; after they arrive, it completes one
        // mission per config id for the given user.
        if (integralConfigs != null){
            for (IntegralConfig integralConfig : integralConfigs) {
                IntegralHelper.completeMissionOfType(activity, integralConfig.getId(), userid, nickname, 0);
            }
        }

    }

    @JavascriptInterface
    public void dataRefresh(String userid, String nickname){
        Handler handler = new Handler(Looper.getMainLooper());
        // Bridge calls arrive off the main thread, so the activity refresh is posted to the main
        // looper.
        handler.post(() -> refreshData(userid, nickname));

    }

    @JavascriptInterface
    public void remarkReport(String pid, String rid){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> reportRemark(pid, rid));

    }

    @JavascriptInterface
    public void comment(String targetId, String userid, String nickname, String content){
        Comment comment = new Comment();
        comment.setUname(nickname);
        comment.setUserid(userid);
        comment.setContent(content);
        // Runs on the bridge thread and attaches the comment to targetId through the activity.
        activity.addComment(comment, targetId);
    }

    @JavascriptInterface
    public void subscribe(int channelId, boolean followed){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.updateSubscribe(channelId, followed);
            }
        });

    }

    @JavascriptInterface
    public void shareWX(int type){
        activity.shareWeChat(type);
    }

    @JavascriptInterface
    public void shareWb(){
        activity.shareWeibo();
    }

    @JavascriptInterface
    public void changePlayTrack(String url, int state){
        // State 0 plays, 1 pauses and 2 stops the track at url; any other state is ignored.
        switch (state){
            case 0:
                activity.playTrack(url);
                break;
            case 1:
                activity.pauseTrack(url);
                break;
            case 2:
                activity.stopTrack(url);
                break;
        }
    }

    @JavascriptInterface
    public String startPlayTrack(){
        // Returns to the page whatever track the activity reports as playing.
        return activity.getPlayingTrack();
    }

    @JavascriptInterface
    public void openHash(){
        activity.openHash();
    }

    @JavascriptInterface
    public void goChannel(int id, int i_type){
        ChannelActivity.start(activity, id, i_type);
    }

    /**
     * Posted from dataRefresh, so the activity refresh runs on the main thread.
     */
    public final void refreshData(String userid, String nickname){
        activity.refreshData(userid, nickname);
    }

    public final void reportRemark(String pid, String rid){
        reportView.report(pid, rid);
    }


    /**
     * Set by setVideoScrollListener; while it is null, mini video calls only log.
     */
    public VideoScrollListener scrollListener;

    public interface VideoScrollListener{
        void onStop(String videoId);
        void onStart(String videoId, double leftMargin, int type);
    }

    public void setVideoScrollListener(VideoScrollListener videoScrollListener) {
        this.scrollListener = videoScrollListener;
    }

    @JavascriptInterface
    public void startMiniVideo(String videoId, double leftMargin, int type){
        if (scrollListener != null){
            scrollListener.onStart(videoId, leftMargin, type);
        }
        Log.e("TAG", "open");
    }

    @JavascriptInterface
    public void stopMiniVideo(String videoId){
        if (scrollListener != null){
            scrollListener.onStop(videoId);
        }
        Log.e("TAG", "close");
    }

}
