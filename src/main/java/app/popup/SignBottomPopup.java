/*
 * Shows a sign-in invitation as a PopupWindow built from sign_bottom_pop_view. It has a close
 * button, a sign button, a time label, and a text line made from the inviting user's name plus a
 * fixed suffix. The caller supplies width and height. onClick maps the close view to
 * SignCallback.close and the sign view to onConfirm, and with no callback set a click does
 * nothing. Nothing here dismisses the popup, so dismissing is left to the callback.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selveno.bdconference.R;
import com.selveno.bdconference.entity.SignItem;

public class SignBottomPopup extends PopupWindow implements View.OnClickListener {

    public final long startTime;
    public final long endTime;
    public final TextView textView;
    public final TextView timeView;
    public SignCallback callback;

    public SignBottomPopup(Context context, SignItem signItem, int width, int height) {
        super(context);
        startTime = 0;
        endTime = 0;
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sign_bottom_pop_view, null);
        View close = inflate.findViewById(R.id.close);
        View signButton = inflate.findViewById(R.id.sign_btn);
        this.timeView = inflate.findViewById(R.id.time);
        this.textView = inflate.findViewById(R.id.text);
        close.setOnClickListener(this);
        signButton.setOnClickListener(this);
        // The constructor fills the text from signItem once. setText can replace it later.
        this.textView.setText(signItem.getUserName() + "邀请你签到");
        setContentView(inflate);
        setWidth(width);
        setHeight(height);
        // Only the inflated view is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View view) {
        // Matching on view ids lets one listener serve both buttons.
        if (view.getId() == R.id.close) {
            if (this.callback != null) {
                this.callback.close();
            }
        } else if (view.getId() == R.id.sign_btn && this.callback != null) {
            this.callback.onConfirm();
        }
    }

    /**
     * Can be set after construction. Clicks made before then are dropped.
     */
    public void setCallback(SignCallback signCallback) {
        this.callback = signCallback;
    }

    /**
     * Replaces the constructor's text, adding the same suffix to the name given.
     */
    public void setText(String str) {
        this.textView.setText(str + "邀请你签到");
    }

    /**
     * The time label starts empty and is filled only through this method.
     */
    public void setTime(String str) {
        this.timeView.setText(str);
    }

    /**
     * SignCenterPopup also uses this interface, so one implementation can serve both popups.
     */
    public interface SignCallback {
        void onConfirm();

        void close();
    }
}
