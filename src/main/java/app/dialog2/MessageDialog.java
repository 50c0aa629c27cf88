/*
 * Shows a title-and-message dialog built from the permission_dialog layout, with no buttons of its
 * own, and caches one dialog per Context in a static map. getInstance builds and caches a dialog
 * on the first request for a Context and returns the cached one after that. Two paths remove the
 * entry: the dialog's dismiss listener, and, for an Activity context, lifecycle callbacks
 * registered on its Application that fire when that activity is destroyed. Each path also
 * unregisters those callbacks so they don't outlive the entry. Title and message reach the views
 * only in onCreate.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selveno.tools.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One dialog per Context, cached until that dialog is dismissed or its activity is destroyed.
 */
public class MessageDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;

    public String title;
    public String message;

    /**
     * Keyed by Context, so each cached dialog keeps its Context reachable until dismissal or the
     * activity's destruction removes the entry.
     */
    public static final Map<Context, MessageDialog> dialogCache = new HashMap<>();

    public static synchronized MessageDialog getInstance(Context context) {
        if (dialogCache.get(context) == null) {
            MessageDialog dialog = new MessageDialog(context);
            // For a non-Activity context no callbacks are registered, so only dismissal removes
            // the entry.
            Application.ActivityLifecycleCallbacks callbacks = context instanceof Activity
                    ? releaseOnDestroy((Activity) context) : null;
            // Captures this call's context and callbacks, so dismissing removes exactly this entry
            // and unregisters the callbacks registered for it.
            dialog.setOnDismissListener(diialog -> {
                dialogCache.remove(context);
                if (callbacks != null) {
                    ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                }
            });

            dialogCache.put(context, dialog);
        }

        // Read back from the map, so a first call and a repeat call return the same cached object.
        return dialogCache.get(context);
    }

    private static Application.ActivityLifecycleCallbacks releaseOnDestroy(Activity activity) {
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {}

            @Override
            public void onActivityStarted(Activity a) {}

            @Override
            public void onActivityResumed(Activity a) {}

            @Override
            public void onActivityPaused(Activity a) {}

            @Override
            public void onActivityStopped(Activity a) {}

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}

            // The callbacks are registered for the whole application, so every activity's
            // destruction arrives here, and the identity check picks out the one this entry
            // belongs to. This only drops the cache entry and does not dismiss the dialog.
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    // getInstance is static synchronized and so locks MessageDialog.class. Locking
                    // the same monitor keeps this removal from interleaving with a lookup or
                    // insert there.
                    synchronized (MessageDialog.class) {
                        dialogCache.remove(a);
                    }
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        return callbacks;
    }

    public MessageDialog(Context context) {
        super(context, R.style.PermissionDialog);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);

        Window window = getWindow();
        // getWindow can return null, and in that case the status bar styling is skipped.
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置颜色
            window.setStatusBarColor(getContext().getResources().getColor(R.color.trans_0, getContext().getTheme()));
        }
    }

    public final void bindText() {
        if (title != null) {
            titleView.setText(title);
        }

        if (message != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        setCanceledOnTouchOutside(false);

        bindViews();
        // There are no buttons to bind. setCancelable is left unchanged, so the dialog is closed
        // by cancelling or by a dismiss call from outside.
        bindText();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
