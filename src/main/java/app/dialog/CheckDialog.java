/*
 * Shows a centered, cancelable dialog with three text buttons. Replay calls onReplay, pass calls
 * onSelect(1) and refuse calls onSelect(2) on the listener given at construction. Every click then
 * dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selveno.bdregioncircle.R;

public class CheckDialog extends Dialog implements View.OnClickListener {

    private CheckListener listener;

    public CheckDialog(@NonNull Context context, CheckListener listener) {
        super(context);

        this.listener = listener;

        // Must come before findViewById, or the three button views are not found.
        setContentView(R.layout.dialog_circle_check);

        TextView replay = findViewById(R.id.replay),
                pass = findViewById(R.id.pass),
                refuse = findViewById(R.id.refuse);

        replay.setOnClickListener(this);
        pass.setOnClickListener(this);
        refuse.setOnClickListener(this);

        setupWindow();
    }

    /**
     * Centers the window and sizes it to wrap its content on both axes. The rounded white drawable
     * replaces the default dialog background.
     */
    private void setupWindow() {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(com.selveno.bdviews.R.drawable.white_r8);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.replay) {
            // The listener runs before dismiss, while the dialog is still showing.
            if (null != listener) {
                listener.onReplay();
            }
            dismiss();
        }else if (id == R.id.pass) {
            listener.onSelect(1);
            dismiss();
        }else if (id == R.id.refuse) {
            listener.onSelect(2);
            dismiss();
        }
    }

    /**
     * onSelect receives 1 for pass and 2 for refuse; onReplay takes no argument.
     */
    public interface CheckListener {

        void onSelect(int flag);
        void onReplay();

    }
}
