/*
 * Holds process-wide conference settings in a lazily created singleton: a channel id and a logo
 * kept as both a Bitmap and an Icon. It also connects the conference router to this module's
 * activities. setup installs a ConferenceRouter callback that turns requests to open a conference
 * page, the conference list or a preview into starts of the matching activity, then stores the
 * given values. The getters return whatever setup or the setters last stored, and null before
 * either has run.
 */
package app.conference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import com.selveno.bdconference.activity.ConferenceListActivity;
import com.selveno.bdconference.activity.ConferencePageActivity;
import com.selveno.bdconference.activity.PreViewActivity;

import app.callback.ConferenceRouter;

public class ConferenceManager {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile ConferenceManager instance;

    public String channelId;
    public Icon logoIcon;
    public Bitmap logoBitmap;

    /**
     * Checks once without the lock for the common case, then again inside it, so two racing first
     * calls create only one instance.
     */
    public static ConferenceManager getInstance() {
        if (instance == null) {
            synchronized (ConferenceManager.class) {
                if (instance == null) {
                    instance = new ConferenceManager();
                }
            }
        }
        return instance;
    }

    public final void registerConferenceCallback() {
        ConferenceRouter conferenceRouter = ConferenceRouter.getInstance();
        conferenceRouter.setConferenceCallback(new ConferenceRouter.ConferenceCallback() {
            @Override
            public void openConference(Context context, String uuid) {
                ConferencePageActivity.start(context, uuid);
            }

            @Override
            public void openConferenceList(Context context) {
                ConferenceListActivity.start(context);
            }

            @Override
            public void openPreview(Context context, int id, String title, int count, int investState) {
                PreViewActivity.startWithFlags(context, id, title, count, investState);
            }
        });
    }

    public void setup(String channelId, Bitmap logoBitmap, Icon logoIcon) {
        registerConferenceCallback();

        this.channelId = channelId;
        this.logoIcon = logoIcon;
        this.logoBitmap = logoBitmap;
    }

    public String getChannelId() {
        return channelId;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public Icon getLogoIcon() {
        return logoIcon;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public void setLogoIcon(Icon logoIcon) {
        this.logoIcon = logoIcon;
    }
}
