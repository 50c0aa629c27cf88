/*
 * Builds one shared ConferenceRouter the first time getInstance is called and keeps a single
 * navigation callback on it, so callers that open a conference, its list or a preview go through
 * whatever callback was registered last.
 */
package app.callback;

import android.content.Context;

/**
 * Process-wide holder of the conference module's navigation callback (set by ConferenceManager).
 * getConferenceCallback returns null until it is set.
 */
public class ConferenceRouter {

    public interface ConferenceCallback {
        void openConference(Context context, String uuid);

        void openConferenceList(Context context);

        void openPreview(Context context, int id, String title, int count, int investState);
    }

    public static ConferenceRouter instance;

    public ConferenceCallback conferenceCallback;

    /**
     * Every later call returns the same instance held in the static field.
     */
    public static ConferenceRouter getInstance() {
        if (instance == null) {
            instance = new ConferenceRouter();
        }
        return instance;
    }

    public ConferenceCallback getConferenceCallback() {
        return conferenceCallback;
    }

    public void setConferenceCallback(ConferenceCallback conferenceCallback) {
        // Replaces any earlier callback, and passing null clears it.
        this.conferenceCallback = conferenceCallback;
    }
}
