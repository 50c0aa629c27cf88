/*
 * Shows a confirmation dialog built from the permission_dialog layout, kept as one shared static
 * instance that getInstance creates on first use. The title, message and the public yesText and
 * noText fields must be set before the dialog is created. onCreate finds the views and hides both
 * buttons, and bindText then shows each button whose text is non-null. Clicking no dismisses the
 * dialog, while clicking yes leaves it open. clearInstance drops the shared reference, so the next
 * getInstance builds a new dialog.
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

public class ConfirmDialog extends Dialog {
    /**
     * Holds the dialog, and with it the Context it was built from, until clearInstance sets it
     * back to null.
     */
    public static ConfirmDialog instance;

    public interface YesListener {
    }

    public interface NoListener {
    }

    public View dialogView;

    public Button yesButton;
    public Button noButton;

    public TextView titleView;
    public TextView messageView;

    public String title;
    public String message;
    public String yesText;
    public String noText;

    /**
     * After the first call the context argument is ignored. A call from another Context gets the
     * dialog built for the first one.
     */
    public static synchronized ConfirmDialog getInstance(Context context) {
        if (instance == null) {
            instance = new ConfirmDialog(context);
        }

        return instance;
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.PermissionDialog);
    }

    public final void bindViews() {
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);

        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        dialogView = findViewById(R.id.view_dialog);

        // Both buttons start hidden. bindText makes each visible again when its text is set.
        yesButton.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);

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
     * A null yesText leaves the yes button hidden, as bindViews set it. A null noText hides the no
     * button and view_dialog together.
     */
    public final void bindText() {
        if (title != null) {
            titleView.setText(title);
        }

        if (message != null) {
            messageView.setText(message);
        }

        if (yesText != null) {
            yesButton.setVisibility(View.VISIBLE);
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

    public final void bindListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is already visible whenever it can be clicked, so this click changes
                // nothing on screen and does not close the dialog.
                yesButton.setVisibility(View.VISIBLE);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noButton.setVisibility(View.VISIBLE);
                dismiss();
            }
        });
    }

    /**
     * An instance method that clears the static field whichever dialog it is called on. It does
     * not dismiss the dialog.
     */
    public void clearInstance() {
        instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        setCanceledOnTouchOutside(false);

        bindViews();
        bindText();
        bindListeners();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
