/*
 * Singleton that, once init runs, plugs live-streaming screens and views into shared app
 * registries. init saves the share defaults and the enabled flag, then registers, in this order,
 * view builders with LiveViewEvents, page fragments with PageRegistry, the live event callback
 * with LiveEventManager and search fragment builders with FragmentLoader. Until init is called
 * those registries get nothing from here and isEnabled returns false. The hot bitmap is set apart
 * from init and only held for later readers.
 */
package evletro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregionlive.activity.LivePlayActivity;
import com.selveno.bdregionlive.activity.LivePushActivity;
import com.selveno.bdregionlive.fragment.AnchorRecordFragment;
import com.selveno.bdregionlive.fragment.LiveSearchFragment;
import com.selveno.bdregionlive.fragment.OfficialLiveElementsFragment;
import com.selveno.bdregionlive.fragment.PersonalLiveListFragment;
import com.selveno.bdregionlive.fragment.PreLiveSearchFragment;
import com.selveno.bdregionlive.views.elements.CircleLiveView;
import com.selveno.bdregionlive.views.elements.HotCommendView;
import com.selveno.bdregionlive.views.elements.HotLiveView;
import com.selveno.bdregionlive.views.elements.LivePreviewView;

import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.LiveViewEvents;
import app.navigation.PageRegistry;
import app.callback.LiveEventManager;
import app.fragment.FragmentLoader;
import app.state.FlagHolder;
import params.FragmentParams;

public class EvleTroManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile EvleTroManager instance;

    private boolean enabled = false;
    private Bitmap hotBitmap;
    private Bitmap shareDefaultBitmap;
    private String shareDefaultDescribe;

    public static EvleTroManager getInstance() {
        // The first check skips the lock once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (EvleTroManager.class) {
                if (instance == null) {
                    instance = new EvleTroManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call overwrites the stored values and registers all four handlers again.
     */
    public void init(Bitmap shareDefaultBitmap, String shareDefaultDescribe, boolean enabled) {
        this.shareDefaultBitmap = shareDefaultBitmap;
        this.shareDefaultDescribe = shareDefaultDescribe;
        this.enabled = enabled;

        setupEvleTroCreator();
        setupFragmentCreator();
        setupLiveCallback();
        setupSearchFragments();
    }

    private void setupEvleTroCreator() {
        LiveViewEvents.getInstance().setEvleTroCreator(new LiveViewEvents.EvleTroViewCreator() {

            @Override
            public View createCircleLiveView(Element element, Context context) {
                // Both flags default to 1 (shown). A key getInt cannot read throws and reading
                // stops there: for {"show_more":0} more is off and title stays on; for {} or text
                // that is not JSON both stay on.
                int moreFlag = 1;
                int titleFlag = 1;
                String config = element.getConfig();
                try {
                    JSONObject object = new JSONObject(config);
                    moreFlag = object.getInt("show_more");
                    titleFlag = object.getInt("show_title");
                } catch (JSONException e) {
                }
                return new CircleLiveView(context, element.getTitle(), moreFlag == 1, titleFlag == 1);
            }

            @Override
            public View createHotLiveView(Element element, Activity activity) {
                // Needs a "number" entry; invalid JSON or a missing or unreadable value is logged
                // and null is returned instead of a view, so callers must handle null.
                String config = element.getConfig();
                try {
                    JSONObject object = new JSONObject(config);
                    int num = object.getInt("number");
                    HotLiveView liveView = new HotLiveView(activity);
                    liveView.setNum(num);
                    return liveView;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public View createLivePreviewView(Element element, Activity activity) {
                // Takes nothing from the element; its config is ignored.
                return new LivePreviewView(activity);
            }

            @Override
            public View createHotCommendView(Element element, Activity activity) {
                // Same parsing and null result as the hot live view, applied to the commend view.
                String config = element.getConfig();
                try {
                    JSONObject object = new JSONObject(config);
                    int num = object.getInt("number");
                    HotCommendView commendView = new HotCommendView(activity);
                    commendView.setNum(num);
                    return commendView;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    private void setupFragmentCreator() {
        // Both builders ignore the Bundle they receive and return a new fragment with no
        // arguments.
        PageRegistry.getInstance().setEvleTroCreator(new PageRegistry.EvleTroCreator() {
            @Override
            public BaseFragment createEvleTro(Bundle params) {
                return PersonalLiveListFragment.newInstance();
            }

            @Override
            public BaseFragment createEvleTroDetail(Bundle params) {
                return OfficialLiveElementsFragment.newInstance();
            }
        });
    }

    private void setupLiveCallback() {
        // Each event opens one activity: end starts LivePushActivity, failed starts playback, code
        // starts live play, and text calls LivePlayActivity.start with only the URL, no live id.
        LiveEventManager.getInstance().setLiveCallback(new LiveEventManager.LiveEvent() {
            @Override public void onEventEnd(Context context) {
                LivePushActivity.start(context);
            }

            @Override public void onEventFailed(Context context, int liveId, String videoUrl) {
                LivePlayActivity.startPlayback(context, liveId, videoUrl);
            }

            @Override public void onEventCode(Context context, int liveId, String videoUrl) {
                LivePlayActivity.startLive(context, liveId, videoUrl);
            }

            @Override public void onEventText(Context context, String videoUrl) {
                LivePlayActivity.start(context, videoUrl);
            }

        });

    }

    private void setupSearchFragments() {
        // Each request passes its input straight to one fragment factory: tag requests give
        // AnchorRecordFragment, args requests PreLiveSearchFragment, bundle requests
        // LiveSearchFragment.
        FragmentLoader.getInstance().setFragmentCreator(new FragmentLoader.FragmentProvider() {
            @Override
            public BaseFragment createByTag(String tag, FragmentParams params) {
                return AnchorRecordFragment.newInstance(tag, params);
            }

            @Override
            public BaseFragment createFromArgs(Bundle args) {
                return PreLiveSearchFragment.newInstance(args);
            }

            @Override
            public BaseFragment createFromBundle(Bundle bundle) {
                return LiveSearchFragment.newInstance(bundle);
            }
        });

    }

    /**
     * False until init sets it from its enabled argument.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Does not change the enabled field; it only forwards the value to the shared FlagHolder flag.
     */
    public void setBeauty(boolean enabled) {
        FlagHolder.getInstance().setFlag(enabled);
    }

    public Bitmap getShareDefaultBitmap() {
        return shareDefaultBitmap;
    }

    public String getShareDefaultDescribe() {
        return shareDefaultDescribe;
    }

    /**
     * Not set by init; stays null until a caller sets it.
     */
    public void setHotBitmap(Bitmap hotBitmap) {
        this.hotBitmap = hotBitmap;
    }

    public Bitmap getHotBitmap() {
        return hotBitmap;
    }
}
