package app.callback;

import android.content.Context;

import java.util.List;

/**
 * Process-wide holder of the start-up hand-off (privacy consent given, splash/ad done) that the
 * shell registers, and of the privacy state and agreement text the dialogs and SDK wrappers read.
 */
public class AppLifecycle {

    public interface LifecycleCallback {
        /**
         * Runs once consent is given; true when it has routed the context on (to the main screen).
         */
        boolean handleAdOrInit(Context context);

        boolean handleMainRoute(Context context, boolean isAd);
    }

    public static AppLifecycle instance;

    public LifecycleCallback callback;
    public boolean agree;
    public List<String> agreementContent;

    public static AppLifecycle getInstance() {
        if (instance == null) {
            instance = new AppLifecycle();
        }
        return instance;
    }

    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    public LifecycleCallback getCallback() {
        return callback;
    }

    /**
     * Marks consent as given, then hands on to the callback; false without one.
     */
    public boolean handleAdOrInit(Context context) {
        agree = true;
        return callback != null && callback.handleAdOrInit(context);
    }

    public boolean handleMainRoute(Context context, boolean isAd) {
        return callback != null && callback.handleMainRoute(context, isAd);
    }

    public boolean getAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public List<String> getAgreementContent() {
        return agreementContent;
    }

    public void setAgreementContent(List<String> agreementContent) {
        this.agreementContent = agreementContent;
    }
}
