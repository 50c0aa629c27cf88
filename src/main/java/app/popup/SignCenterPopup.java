/*
 * Shows the same sign-in invitation as SignBottomPopup, but inflated from sign_center_pop_view. It
 * has a close button, a sign button, a time label, and a text line made from the inviting user's
 * name plus a fixed suffix. Size comes from the caller, and clicks are routed to
 * SignBottomPopup.SignCallback. With no callback a click does nothing, and nothing here dismisses
 * the popup.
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

public class SignCenterPopup extends PopupWindow implements View.OnClickListener {
    public final TextView timeView;
    public final TextView textView;
    public SignBottomPopup.SignCallback callback;

    public SignCenterPopup(Context context, SignItem signItem, int width, int height) {
        super(context);
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sign_center_pop_view, null);
        View close = inflate.findViewById(R.id.close);
        View signButton = inflate.findViewById(R.id.sign_btn);
        this.timeView = inflate.findViewById(R.id.time);
        this.textView = inflate.findViewById(R.id.text);
        close.setOnClickListener(this);
        signButton.setOnClickListener(this);
        // Built the same way as in SignBottomPopup, so both popups show matching wording.
        this.textView.setText(signItem.getUserName() + "邀请你签到");
        setContentView(inflate);
        setWidth(width);
        setHeight(height);
        // Only the layout is drawn.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View view) {
        // The close id goes to close and the sign id to onConfirm. Any other view id is ignored.
        if (view.getId() == R.id.close) {
            if (this.callback != null) {
                this.callback.close();
            }
        } else if (view.getId() == R.id.sign_btn && this.callback != null) {
            this.callback.onConfirm();
        }
    }

    public void setCallback(SignBottomPopup.SignCallback signCallback) {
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
}
