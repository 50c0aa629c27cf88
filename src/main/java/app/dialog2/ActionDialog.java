/*
 * Shows a two-button dialog built from the setting_dialog layout. Its title, message, button
 * labels and listeners are stored in fields before the dialog is created, and onCreate copies them
 * into the views once. Callers fill the fields through setTitle, setMessage, setPositiveButton and
 * setNegativeButton, then show the dialog. onCreate runs bindViews, bindText and bindListeners in
 * that order, because the last two need the views found by the first. The positive setter labels
 * and wires the no button, and the negative setter does the same for the yes button. Without
 * positive text, the no button and view_dialog are hidden, leaving a one-button dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selveno.tools.R;

public class ActionDialog extends Dialog {

    public Button yesButton;
    public Button noButton;

    public TextView titleView;
    public TextView messageView;

    public View dialogView;

    public String title;
    public String message;
    public String yesText;
    public String noText;
    public PositiveListener positiveListener;
    public NegativeListener negativeListener;

    @FunctionalInterface
    public interface PositiveListener {
        void onPositive();
    }

    @FunctionalInterface
    public interface NegativeListener {
        void onNegative();
    }

    public ActionDialog(Context context) {
        super(context, R.style.PermissionDialog);
    }

    public final void bindViews() {
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);

        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        dialogView = findViewById(R.id.view_dialog);

        // The light status bar flag asks for dark status bar icons. The window colour below is set
        // inside try, so a failure there only prints a stack trace and the dialog still opens.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置颜色
            window.setStatusBarColor(getContext().getResources().getColor(R.color.trans_0, getContext().getTheme()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only from onCreate, so values set after the dialog is first built stay in the fields
     * and don't reach the views unless this is called again. A null field keeps the layout's own
     * text.
     */
    public final void bindText() {
        if (title != null) {
            titleView.setText(title);
        }

        if (message != null) {
            messageView.setText(message);
        }

        if (yesText != null) {
            yesButton.setText(yesText);
        }

        if (noText != null) {
            noButton.setVisibility(View.VISIBLE);
            dialogView.setVisibility(View.VISIBLE);
            noButton.setText(noText);
        } else {
            noButton.setVisibility(View.GONE);
            dialogView.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are read when a click happens, not when they are bound, so one set after show
     * still takes effect. A null listener makes the click do nothing, and no click handler in this
     * class dismisses the dialog.
     */
    public final void bindListeners() {
        yesButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onNegative();
                    }
                }
            }
        );

        noButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onPositive();
                    }
                }
            }
        );
    }

    /**
     * A null text keeps any earlier noText, while the listener is always replaced, even by null.
     */
    public void setPositiveButton(String text, PositiveListener listener) {
        if (text != null) {
            noText = text;
        }
        positiveListener = listener;
    }

    public void setNegativeButton(String text, NegativeListener listener) {
        if (text != null) {
            yesText = text;
        }
        negativeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_dialog);
        setCanceledOnTouchOutside(false);

        bindViews();
        bindText();
        bindListeners();
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence) and only
     * stores the text for bindText.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
