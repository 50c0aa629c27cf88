/*
 * Shows a long-duration custom toast near the bottom of the screen, with a title and a points text
 * filled in before it is shown.
 */
package app.integral.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selveno.bdintegral.R;
import screen.ScreenUtil;

public abstract class MissionCompleteToast {

    public static void showMissionComplete(Context applicationContext, String title_,String integral_) {
        View view = LayoutInflater.from(applicationContext).inflate(R.layout.mission_complete_toast, null);
        TextView title = view.findViewById(R.id.title);
        TextView integral = view.findViewById(R.id.integral);
        title.setText(title_);
        integral.setText(integral_);
        // The toast is built on the application context, so it keeps no reference to an activity
        // that may have been passed in.
        Toast toast = new Toast(applicationContext.getApplicationContext());
        // The 145dp offset is converted to pixels, so the toast sits at the same physical height
        // above the bottom edge at any screen density.
        toast.setGravity(Gravity.BOTTOM,0, ScreenUtil.dp2px(applicationContext, 145f));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
