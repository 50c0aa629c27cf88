/*
 * open decides by the link's shape. An http or https prefix goes to the web page screen, a scheme
 * other than bdy goes to openSystem, and a bdy host goes to a switch that either builds the intent
 * itself or calls a public helper. Intents by class name all come from screen(), which adds
 * NEW_TASK for a non-activity context plus any positive flags. Numeric query values go through
 * toInt, which yields 0 when a value is absent or not a plain int. Module routes read the callback
 * from its singleton and call it only when it is non-null.
 */
package app.callback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selveno.bdbase.entity.Article;

import app.core.ActivityStack;

/**
 * In-app link router. open() takes any link: http(s) opens the web page screen; bdy://host?query
 * opens the screen of that host (main?tab=N, invite, login, search?keyWord=&isVoice=, channeledit, livelihood, synthesis, video?url=, article?id=&divcol=,
 * album?id=, subject?id=, channel?id=&style=, user?id=, settings, conference?id=, conferences,
 * meetings, gridcalls, missions, shopapply, cert, messages?type=, page?id=&type=&config=&title=,
 * digital?id=&audio=1 (the digital-edition hub: a tab page id, or with audio=1 a channel id),
 * articlelist?id=, useractive?num=, timeline?id=&title=, videoplaylist?id=&title=&url=,
 * hang?media=&id=, livesubject?id=, livepush?store=, faceswaps); any other scheme link (tel:, mailto:, ...) is offered to the system as a browsable VIEW intent. Module
 * screens are reached through the callbacks the modules register (MainRouter, ArticleNavigator,
 * ConferenceRouter, RtcCallbackManager, ActivityCallbackManager), or by class name, so this base
 * class does not depend on the modules; a route whose callback is not set does nothing.
 */
public class LinkOpener {

    public static final String SCHEME = "bdy";
    /**
     * These screens are named by class string and started through setClassName. Only openSystem
     * catches ActivityNotFoundException, so a name missing from the app makes startActivity throw.
     */
    public static final String WEB_PAGE = "com.selveno.bdelements.activity.NewLinkFullActivity";
    public static final String SEARCH = "com.selveno.bdelements.activity.SearchActivity";
    public static final String INVITE = "com.selveno.bdintegral.activity.InviteActivity";
    public static final String GRID_CALLS = "com.selveno.grid.activity.RtcMessageListActivity";
    public static final String MISSIONS = "com.selveno.bdintegral.activity.MissionActivity";
    public static final String PAGE = "com.selveno.bdelements.activity.PageActivity";
    public static final String CHANNEL_EDIT = "com.selveno.bdelements.activity.ChannelEditActivity";
    public static final String LIVELIHOOD = "com.selveno.bdelements.activity.LivelihoodActivity";
    public static final String SYNTHESIS = "com.selveno.bdelements.activity.SynthesisServiceActivity";
    public static final String VIDEO = "com.selveno.bdelements.activity.VideoViewActivity";
    public static final String SHOP_APPLY = "com.selveno.bdshop.activity.ShopApplyActivity";
    public static final String CERT = "com.selveno.xsd.activity.CertActivity";
    public static final String MESSAGES = "com.selveno.xsd.activity.MessageListActivity";
    public static final String USER_ACTIVE = "com.selveno.bdarticles.activity.UsreActiveActivity";
    public static final String LIVE_SUBJECT = "com.selveno.bdregionlive.activity.LiveSubjectActivity";
    public static final String LIVE_PUSH = "com.selveno.bdregionlive.activity.LivePushActivity";

    /**
     * Same as open with flags 0, which screen() ignores.
     */
    public static void open(String link, Context context) {
        open(link, context, 0);
    }

    /**
     * flags are added to the started intent when positive.
     */
    public static void open(String link, Context context, int flags) {
        if (TextUtils.isEmpty(link) || context == null) {
            return;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Intent intent = screen(context, WEB_PAGE, flags);
            intent.putExtra("url", link);
            context.startActivity(intent);
            return;
        }
        Uri uri = Uri.parse(link);
        // tel:123 has scheme tel and is offered to the system. A link with no scheme, where
        // getScheme is null, takes the same path.
        if (!SCHEME.equals(uri.getScheme())) {
            openSystem(uri, context);
            return;
        }
        // A null host becomes the empty string because a switch on a null String throws
        // NullPointerException; the empty string reaches default.
        String host = uri.getHost() == null ? "" : uri.getHost();
        // id is read once for the hosts that use it. It is null when absent, which toInt turns
        // into 0 and the string routes pass on as null.
        String id = uri.getQueryParameter("id");
        switch (host) {
            case "main":
                openMainTab(context, toInt(uri.getQueryParameter("tab"), 0));
                break;
            case "invite":
                context.startActivity(screen(context, INVITE, flags));
                break;
            case "login":
                openLogin(context);
                break;
            // Boolean.parseBoolean is true only for true in any letter case, so a missing or other
            // keyWord is false. isVoice goes on as the raw string, null when absent.
            case "search":
                // keyWord=true turns on live suggestions, isVoice=true opens voice input.
                context.startActivity(screen(context, SEARCH, flags)
                        .putExtra("keyWord", Boolean.parseBoolean(uri.getQueryParameter("keyWord")))
                        .putExtra("isVoice", uri.getQueryParameter("isVoice")));
                break;
            case "channeledit":
                context.startActivity(screen(context, CHANNEL_EDIT, flags));
                break;
            case "livelihood":
                context.startActivity(screen(context, LIVELIHOOD, flags));
                break;
            case "synthesis":
                context.startActivity(screen(context, SYNTHESIS, flags));
                break;
            case "video":
                // url is null when the query has none.
                context.startActivity(screen(context, VIDEO, flags).putExtra("url", uri.getQueryParameter("url")));
                break;
            case "article":
                // The id stays a string here and divcol may be null. The flags are dropped because
                // openArticle passes 0.
                openArticle(id, uri.getQueryParameter("divcol"), context);
                break;
            case "album":
                if (ArticleNavigator.getInstance().getCallback() != null) {
                    ArticleNavigator.getInstance().getCallback().openAlbum(toInt(id, 0), context, flags);
                }
                break;
            case "subject":
                if (ArticleNavigator.getInstance().getCallback() != null) {
                    ArticleNavigator.getInstance().getCallback().openSubject(toInt(id, 0), context, flags);
                }
                break;
            case "channel":
                // Without style, the channel opens with style 0.
                openChannel(context, toInt(id, 0), toInt(uri.getQueryParameter("style"), 0));
                break;
            case "user":
                openUserPage(context, id);
                break;
            case "settings":
                openSettings(context);
                break;
            case "conference":
                if (ConferenceRouter.getInstance().getConferenceCallback() != null) {
                    // The id string is handed over as the conference uuid, and it is null when
                    // absent.
                    ConferenceRouter.getInstance().getConferenceCallback().openConference(context, id);
                }
                break;
            case "conferences":
                if (ConferenceRouter.getInstance().getConferenceCallback() != null) {
                    ConferenceRouter.getInstance().getConferenceCallback().openConferenceList(context);
                }
                break;
            case "gridcalls":
                context.startActivity(screen(context, GRID_CALLS, flags));
                break;
            case "missions":
                context.startActivity(screen(context, MISSIONS, flags));
                break;
            case "shopapply":
                context.startActivity(screen(context, SHOP_APPLY, flags));
                break;
            case "cert":
                context.startActivity(screen(context, CERT, flags));
                break;
            case "messages":
                // type defaults to 0 when it is missing or not a number.
                context.startActivity(screen(context, MESSAGES, flags).putExtra("type", toInt(uri.getQueryParameter("type"), 0)));
                break;
            case "livesubject":
                // The id goes as the string extra subjectId, while livepush below sends its store
                // parameter as storeId.
                context.startActivity(screen(context, LIVE_SUBJECT, flags).putExtra("subjectId", id));
                break;
            case "livepush":
                context.startActivity(screen(context, LIVE_PUSH, flags).putExtra("storeId", uri.getQueryParameter("store")));
                break;
            case "page":
                // id and type fall back to 0. config and title may be null and are set on the Page
                // as they are.
                openPage(context, toInt(id, 0), toInt(uri.getQueryParameter("type"), 0),
                        uri.getQueryParameter("config"), uri.getQueryParameter("title"), flags);
                break;
            case "digital":
                if (ArticleNavigator.getInstance().getCallback() != null) {
                    // Only the exact text 1 picks audio, so audio=true opens the video hub.
                    if ("1".equals(uri.getQueryParameter("audio"))) {
                        ArticleNavigator.getInstance().getCallback().openDigitalAudio(toInt(id, 0), context, flags);
                    } else {
                        ArticleNavigator.getInstance().getCallback().openDigitalVideo(toInt(id, 0), context, flags);
                    }
                }
                break;
            case "articlelist":
                if (ArticleNavigator.getInstance().getCallback() != null) {
                    ArticleNavigator.getInstance().getCallback().openArticleList(toInt(id, 0), context, flags);
                }
                break;
            case "useractive":
                // num falls back to 0 when it is missing or not a number.
                context.startActivity(screen(context, USER_ACTIVE, flags).putExtra("num", toInt(uri.getQueryParameter("num"), 0)));
                break;
            case "timeline":
                if (ArticleNavigator.getInstance().getCallback() != null) {
                    // The argument order differs from the other navigator calls: context, flags,
                    // id, then title.
                    ArticleNavigator.getInstance().getCallback().openTimeLinePage(context, flags, toInt(id, 0), uri.getQueryParameter("title"));
                }
                break;
            case "videoplaylist":
                if (ArticleNavigator.getInstance().getCallback() != null) {
                    ArticleNavigator.getInstance().getCallback().openVideoPlayList(context, toInt(id, 0),
                            uri.getQueryParameter("title"), uri.getQueryParameter("url"));
                }
                break;
            case "hang":
                if (ArticleNavigator.getInstance().getCallback() != null) {
                    // media and id both fall back to 0; media fills the second argument and id the
                    // third.
                    ArticleNavigator.getInstance().getCallback().openHang(context, toInt(uri.getQueryParameter("media"), 0), toInt(id, 0));
                }
                break;
            case "faceswaps":
                // This screen is named inline rather than through a constant.
                context.startActivity(screen(context, "com.selveno.bdelements.activity.MyFaceChangingTaskActivity", flags));
                break;
            case "meetings":
                // meetings calls onRtcJoined on the RTC callback only when one is registered.
                if (RtcCallbackManager.getInstance().getRtcCallback() != null) {
                    RtcCallbackManager.getInstance().getRtcCallback().onRtcJoined(context);
                }
                break;
            // Unknown hosts are ignored without any message.
            default:
                break;
        }
    }

    /**
     * A page of the given type (what PageRouter builds for a tab) in its own screen.
     */
    public static void openPage(Context context, int id, int type, String config, String title, int flags) {
        // The link's page fields are copied into a new Page, which travels as the data extra.
        com.selveno.bdelements.entity.Page page = new com.selveno.bdelements.entity.Page();
        page.setId(id);
        page.setType(type);
        page.setConfig(config);
        page.setTitle(title);
        context.startActivity(screen(context, PAGE, flags).putExtra("data", page));
    }

    public static void openWebPage(String url, Context context, String title) {
        // The flags are always 0, so only a non-activity context changes the intent, by adding
        // NEW_TASK. title may be null.
        Intent intent = screen(context, WEB_PAGE, 0);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The login screen is opened by the callback LoginManager registers, on the given activity or
     * else on the top one.
     */
    public static void openLogin(Context context) {
        ActivityCallbackManager.ActivityCallback callback = ActivityCallbackManager.getInstance().getCallback();
        // A non-activity context falls back to the top of ActivityStack. Nothing opens when that
        // or the registered callback is null.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityStack.getInstance().getTop();
        if (callback != null && activity != null) {
            callback.onActivityStarted(activity);
        }
    }

    public static void openSearch(Context context) {
        context.startActivity(screen(context, SEARCH, 0));
    }

    public static void openMainTab(Context context, int index) {
        MainRouter.MainCallback callback = MainRouter.getInstance().getMainCallback();
        if (callback != null) {
            // The other two arguments are fixed at false and 0.
            callback.openMainTab(context, index, false, 0);
        }
    }

    public static void openUserPage(Context context, String userId) {
        MainRouter.MainCallback callback = MainRouter.getInstance().getMainCallback();
        if (callback != null) {
            callback.openUserPage(context, userId);
        }
    }

    public static void openSettings(Context context) {
        MainRouter.MainCallback callback = MainRouter.getInstance().getMainCallback();
        if (callback != null) {
            callback.openSettings(context);
        }
    }

    /**
     * An anchor's home is its user page.
     */
    public static void openAnchorHome(Context context, String userId) {
        openUserPage(context, userId);
    }

    public static void openArticle(String clientContentId, String divcol, Context context) {
        if (ArticleNavigator.getInstance().getCallback() != null) {
            ArticleNavigator.getInstance().getCallback().openArticle(clientContentId, divcol, context, 0);
        }
    }

    public static void openArticle(Context context, Article article) {
        // article must be non-null; its client content id and divcol become the route arguments.
        openArticle(article.getClientContentId(), article.getDivcol(), context);
    }

    public static void openChannel(Context context, int channelId) {
        openChannel(context, channelId, 0);
    }

    public static void openChannel(Context context, int channelId, int style) {
        if (ArticleNavigator.getInstance().getCallback() != null) {
            ArticleNavigator.getInstance().getCallback().openChannel(context, channelId, style);
        }
    }

    public static void openSystem(Uri uri, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // BROWSABLE limits the match to activities that declare that category for links.
            // NEW_TASK is added here even for an activity context.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this scheme.
        }
    }

    /**
     * Intent for an app screen by class name; a context that is not an Activity gets NEW_TASK, and
     * flags are added when positive.
     */
    public static Intent screen(Context context, String className, int flags) {
        // setClassName with the context resolves the class inside the context's own package.
        Intent intent = new Intent().setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 0 and negative values add no flags.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    private static int toInt(String value, int fallback) {
        try {
            // "12" gives 12. null, an empty string, " 12", "12a" and values beyond int range such
            // as 9999999999 throw NumberFormatException and give the fallback.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
