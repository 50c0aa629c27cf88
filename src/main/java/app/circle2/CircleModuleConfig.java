/*
 * Process-wide settings holder for the region-circle module. On init, it plugs module-specific
 * factories into four shared registries: element view creators, region-circle page creators, live
 * start and stop callbacks, and a fragment dispatcher. Callers get the singleton through
 * getInstance and call init with an application id and a default share bitmap. The fields are
 * assigned before the registrations run. The remaining fields are plain settings with defaults,
 * read and overridden through the getters and setters.
 */
package app.circle2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregioncircle.activity.AnchorCircleDetailActivity;
import com.selveno.bdregioncircle.activity.CircleSaveActivity;
import com.selveno.bdregioncircle.fragment.AnchorCircleFragment;
import com.selveno.bdregioncircle.fragment.CircleCheckFragment;
import com.selveno.bdregioncircle.fragment.CircleElementFragment;
import com.selveno.bdregioncircle.fragment.CircleSearchFragment;
import com.selveno.bdregioncircle.fragment.UserCircleFragment;
import com.selveno.bdregioncircle.views.elements.ActiveMessageView;
import com.selveno.bdregioncircle.views.elements.CircleDoubleRefreshView;
import com.selveno.bdregioncircle.views.elements.CircleVideoScrollView;
import com.selveno.bdregioncircle.views.elements.NearByCommendView;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LiveCallbackManager;
import app.fragment.FragmentDispatcher;
import app.navigation.LiveViewEvents;
import app.navigation.PageRegistry;

import params.FragmentParams;

public class CircleModuleConfig {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile CircleModuleConfig instance;

    public String applicationId;
    public Bitmap shareDefaultBitmap;
    /**
     * False until setCircleLive is called; within this class, only isCircleLive reads it.
     */
    public boolean circleLive = false;
    public int defaultSelectCircle = 1;
    /**
     * Default division selection title, replaceable through setDivisionSelectTitle.
     */
    public String divisionSelectTitle = "选择村、社区";

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static CircleModuleConfig getInstance() {
        if (instance == null) {
            synchronized (CircleModuleConfig.class) {
                if (instance == null) {
                    instance = new CircleModuleConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again stores the new values and registers fresh creators with all four
     * registries again.
     */
    public void init(String appId, Bitmap shareDefaultBitmap) {
        this.applicationId = appId;
        this.shareDefaultBitmap = shareDefaultBitmap;
        registerCircleViews();
        registerFragments();
        registerLiveCallback();
        registerFragmentCreator();
    }

    public final void registerCircleViews() {
        // Each element type gets its own view. Configuration comes from the element's JSON config
        // string or its title.
        LiveViewEvents.getInstance().setRegionCircleCreator(new LiveViewEvents.ViewCreator() {
            @Override
            public View createActiveMessage(Element element, Activity activity) {
                ActiveMessageView activeMessageView = new ActiveMessageView(activity);
                return activeMessageView;
            }

            @Override
            public View createNearBy(Element element, Activity activity) {
                NearByCommendView nearByCommendView = new NearByCommendView(activity);
                String config = element.getConfig();
                // The default of 5 applies when the config is not valid JSON or lacks an
                // int-convertible "number". The exception is only printed, and the view is still
                // returned.
                int number = 5;
                try {
                    JSONObject jsonObject = new JSONObject(config);
                    number = jsonObject.getInt("number");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nearByCommendView.setNum(number);
                return nearByCommendView;
            }

            @Override
            public View createDoubleRefresh(Element element, Activity activity) {
                CircleDoubleRefreshView refreshView = new CircleDoubleRefreshView(activity);
                refreshView.setTitle(element.getTitle());
                return refreshView;
            }

            @Override
            public View createVideoScroll(Element element, Activity activity) {
                String config = element.getConfig();
                // All four keys are required, and "number" must convert to an int. No defaults are
                // used here, unlike createNearBy.
                int number;
                String startPic;
                String endPic;
                String link;
                try {
                    JSONObject jsonObject = new JSONObject(config);
                    number = jsonObject.getInt("number");
                    startPic = jsonObject.getString("startPic");
                    endPic = jsonObject.getString("endPic");
                    link = jsonObject.getString("link");
                } catch (JSONException e) {
                    // A missing or malformed key makes this creator return null instead of a view.
                    return null;
                }
                CircleVideoScrollView view = new CircleVideoScrollView(activity);
                view.setup(number, startPic, endPic, link);
                return view;
            }
        });
    }

    public final void registerFragments() {
        PageRegistry.getInstance().setRegionCircleCreator(new PageRegistry.RegionCircleCreator() {
            @Override
            public BaseFragment createRegionCircle(Bundle bundle) {
                // The bundle passed in is ignored; the fragment is created without arguments.
                return new CircleElementFragment();
            }

            @Override
            public BaseFragment createRegionCircleByName(String userId) {
                // The user id reaches UserCircleFragment as the "id" string argument.
                UserCircleFragment fragment = new UserCircleFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", userId);
                fragment.setArguments(bundle);
                return fragment;
            }
        });
    }

    public final void registerLiveCallback() {
        // Starting a live opens the anchor detail screen with the live type, group id and live
        // data. Stopping opens the save screen with the stop reason.
        LiveCallbackManager.getInstance().setLiveCallback(new LiveCallbackManager.LiveCallback() {
            @Override
            public void onLiveStarted(Context context, int liveType, String groupId, String liveData) {
                AnchorCircleDetailActivity.startDetailWithFlags(context, liveType, groupId, liveData);
            }

            @Override
            public void onLiveStopped(Context context, int reason) {
                CircleSaveActivity.start(context, reason);
            }

            // Live errors are received but produce no action.
            @Override
            public void onLiveError(Context context, int errorCode, String errorMsg) {

            }
        });
    }

    public final void registerFragmentCreator() {
        // Each dispatcher entry point maps to one fragment factory, and its arguments pass
        // straight through unchanged.
        FragmentDispatcher.getInstance().setFragmentCreator(new FragmentDispatcher.FragmentCreator() {
            @Override
            public BaseFragment createFragment(String entrance, int flags, boolean isPersonalLogin, FragmentParams p) {
                return AnchorCircleFragment.newInstance(entrance, flags, isPersonalLogin, p);
            }

            @Override
            public BaseFragment createFragmentByTag(String entrance, FragmentParams p) {
                return CircleCheckFragment.newInstance(entrance, p);
            }

            @Override
            public BaseFragment createFragmentFromArgs(Bundle args) {
                return CircleSearchFragment.newInstance(args);
            }
        });
    }

    public boolean isCircleLive() {
        return circleLive;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public int getDefaultSelectCircle() {
        return defaultSelectCircle;
    }

    public String getDivisionSelectTitle() {
        return divisionSelectTitle;
    }

    public Bitmap getShareDefaultBitmap() {
        return shareDefaultBitmap;
    }

    public void setCircleLive(boolean circleLive) {
        this.circleLive = circleLive;
    }

    public void setDefaultSelectCircle(int defaultSelectCircle) {
        this.defaultSelectCircle = defaultSelectCircle;
    }

    public void setDivisionSelectTitle(String divisionSelectTitle) {
        this.divisionSelectTitle = divisionSelectTitle;
    }
}
