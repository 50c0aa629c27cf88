/*
 * Holds process-wide settings for the circle feature and, on init, connects its screens to two
 * shared registries. AudioNativeLoader gets a callback that launches the detail, video, theme-list
 * and send activities. PageRegistry gets a factory for the main and filtered list fragments. Until
 * init runs, the enabled flag, application id and share bitmap keep their defaults of false, null
 * and null.
 */
package app.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdcircle.activity.CircleArtDetailsActivity;
import com.selveno.bdcircle.activity.CircleThemeListActivity;
import com.selveno.bdcircle.activity.CircleVideoActivity;
import com.selveno.bdcircle.activity.SendActivity;
import com.selveno.bdcircle.fragment.CircleListFragment;
import com.selveno.bdcircle.fragment.CircleMainFragment;

import app.navigation.PageRegistry;

import app.callback.AudioNativeLoader;

import app.theme.RemoteStreamState;

public class CircleManager {
    /**
     * volatile so the double-checked getInstance never hands another thread a partly constructed
     * instance.
     */
    private static volatile CircleManager instance;
    private boolean enabled = false;
    private String applicationId;
    /**
     * Stays 0 until setCameraColor is called; init does not touch it.
     */
    private int cameraColor = 0;
    private Bitmap shareDefaultBitmap;

    public static CircleManager getInstance() {
        if (instance == null) {
            synchronized (CircleManager.class) {
                if (instance == null) {
                    instance = new CircleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call overwrites the stored values, registers both hooks again and sets the light theme
     * again.
     */
    public void init(Bitmap shareDefaultBitmap, String applicationId, boolean enabled) {
        this.enabled = enabled;
        this.shareDefaultBitmap=shareDefaultBitmap;
        this.applicationId = applicationId;
        registerCircleCallback();
        registerCircleCreator();
        RemoteStreamState.getInstance().setTheme(RemoteStreamState.Theme.LIGHT);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setCameraColor(int cameraColor) {
        this.cameraColor = cameraColor;
    }

    public int getCameraColor() {
        return cameraColor;
    }

    private void registerCircleCallback() {
        AudioNativeLoader.getInstance().setCircleCallback(new AudioNativeLoader.CircleCallback() {
            @Override
            public void openContent(Context context, int position, String contentId, String contentType, String title, String from) {
                // TextUtils.equals accepts null. Content types "0" and "1" open the article detail
                // screen, and any other value, null included, opens the video screen.
                if (TextUtils.equals("0", contentType) || TextUtils.equals("1", contentType))
                    CircleArtDetailsActivity.start(context, position, contentId, title);
                else CircleVideoActivity.start(context, position, contentId, title);

            }

            @Override
            public void openThemeList(Context context, int position, String title, String contentType) {
                // A content type of "0" passes 3 as the list type; every other value, null
                // included, passes 4.
                CircleThemeListActivity.start(context, position, TextUtils.equals("0", contentType) ? 3 : 4, title);
            }

            @Override
            public void openSend(Context context, String from, int type) {
                SendActivity.start(context, from, type);
            }
        });

    }

    /**
     * createCircle builds a new CircleMainFragment on every call. The options variant passes its
     * four arguments unchanged to CircleListFragment.newInstance.
     */
    private void registerCircleCreator() {
        PageRegistry.getInstance().setCircleCreator(new PageRegistry.CircleCreator() {
            @Override
            public BaseFragment createCircle() {
                return new CircleMainFragment();
            }

            @Override
            public BaseFragment createCircleWithOptions(int contentThemeType, String topicId, String title, boolean showLocation) {
                return CircleListFragment.newInstance(contentThemeType, topicId, title, showLocation);
            }
        });
    }

    public Bitmap getShareDefaultBitmap() {
        return shareDefaultBitmap;
    }
}
