/*
 * Records article, feed and channel views and actions to the page log endpoint. Each public log*
 * method passes a callType of 0 for a view or 1 for an action to a send*Log builder. The builder
 * fills an ActionLogParam with a page type and the id. sendLog then adds the device id, OS and
 * user id and posts the record through ActionLogApi. The reply is ignored.
 */
package app.content;

import android.content.Context;

import com.selveno.bdbase.entity.ActionLogParam;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.settings.AppSettings;
import app.util2.DeviceUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class ActionLogger
{
    /**
     * 文章浏览数据
     */
    public static void logArticleView(Context context, String articleId)
    {
        // Every log* method does nothing unless AppSettings.fullscreenMode is set (MyApplication
        // sets it from AppFlags.logEnabled).
        if (!AppSettings.fullscreenMode)
            return;
        // callType 0 marks a view; the matching action method passes 1 to the same builder.
        sendArticleLog(context, articleId, 0);
    }

    /**
     * 频道（分类）浏览数据
     */
    public static void logFeedView(Context context, int feedId)
    {
        if (!AppSettings.fullscreenMode)
            return;
        sendFeedLog(context, feedId, 0);
    }

    /**
     * 栏目（页面）浏览数据
     */
    public static void logChannelView(Context context, int channelId)
    {
        if (!AppSettings.fullscreenMode)
            return;
        sendChannelLog(context, channelId, 0);
    }

    /**
     * 文章行为数据
     */
    public static void logArticleAction(Context context, String articleId)
    {
        if (!AppSettings.fullscreenMode)
            return;
        sendArticleLog(context, articleId, 1);
    }

    /**
     * 频道（分类）行为数据
     */
    public static void logFeedAction(Context context, int feedId)
    {
        if (!AppSettings.fullscreenMode)
            return;
        sendFeedLog(context, feedId, 1);
    }

    /**
     * 栏目（页面）行为数据
     */
    public static void logChannelAction(Context context, int channelId)
    {
        if (!AppSettings.fullscreenMode)
            return;
        sendChannelLog(context, channelId, 1);
    }

    /**
     * Adds the fields common to every record. uid is set only when UserSave has a saved user, so
     * anonymous records carry no uid.
     */
    public static void sendLog(Context context, ActionLogParam param)
    {
        param.setDeviceId(DeviceUtil.getDeviceId(context, false));
        param.setOs("Android");
        User user = UserSave.getUser(context);
        if (user != null)
            param.setUid(user.getId());
        // Subscribing starts the request on an io thread and delivers callbacks on the main
        // thread. Every callback body is empty, so the call is fire-and-forget.
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(ActionLogApi.class)
                .savePageLog(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        //nothing
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        //nothing
                    }
                });
    }

    /**
     * Public and called directly, so it skips the fullscreenMode check the log* methods apply.
     */
    public static void sendArticleLog(Context context, String articleId, int callType)
    {
        ActionLogParam param = new ActionLogParam();
        param.setPageType(ActionLogParam.PAGE_TYPE_ARTICLE);
        param.setArticleId(articleId);
        param.setCallType(callType);
        sendLog(context, param);
    }

    public static void sendFeedLog(Context context, int feedId, int callType)
    {
        ActionLogParam param = new ActionLogParam();
        // Feed records use the channel page type, while channel records below use the page type,
        // matching the 频道 and 栏目 labels above.
        param.setPageType(ActionLogParam.PAGE_TYPE_CHANNEL);
        // Feed ids are sent as strings; feed 42 becomes "42".
        param.setFeedId(""+feedId);
        param.setCallType(callType);
        sendLog(context, param);

    }

    public static void sendChannelLog(Context context, int channelId, int callType)
    {
        ActionLogParam param = new ActionLogParam();
        param.setPageType(ActionLogParam.PAGE_TYPE_PAGE);
        // Same int-to-string conversion as feeds: channel 7 is sent as "7".
        param.setChannelId(""+channelId);
        param.setCallType(callType);
        sendLog(context, param);

    }

}
