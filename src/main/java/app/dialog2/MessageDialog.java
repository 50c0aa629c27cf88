package app.dialog2;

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
 * One dialog per Context, cached until that dialog is dismissed.
 */
public class MessageDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;

    public String title;
    public String message;

    /**
     * Keyed by Context, so each cached dialog keeps its Context reachable until dismissal removes
     * the entry.
     */
    public static final Map<Context, MessageDialog> dialogCache = new HashMap<>();

    public static synchronized MessageDialog getInstance(Context context) {
        if (dialogCache.get(context) == null) {
            MessageDialog dialog = new MessageDialog(context);
            // Dismissing removes the entry, so the next getInstance for that context builds a new
            // dialog.
            dialog.setOnDismissListener(diialog -> dialogCache.remove(context));

            dialogCache.put(context, dialog);
        }

        return dialogCache.get(context);
    }

    public MessageDialog(Context context) {
        super(context, R.style.PermissionDialog);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);

        Window window = getWindow();
        // Styling is skipped when the dialog has no window.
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

        // Text is bound once here. Title and message set after the first show are not displayed.
        bindViews();
        bindText();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
