/*
 * Shows a popup notice whose title and body come from an IntegralNoticeCarousel, with a close
 * control that dismisses it. The constructor inflates the layout, fills both text views, wires the
 * close click and sizes the window from the given width and height, so the caller only has to show
 * it at a position afterwards.
 */
package app.integral.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.IntegralNoticeCarousel;
import com.selveno.bdviews.image.BaseImageView;

public class IntegralNoticePopup extends PopupWindow {
    public Activity activity;
    public TextView title;
    public TextView content;
    public BaseImageView closeButton;
    public IntegralNoticeCarousel notice;
    public IntegralNoticePopup(Activity activity, IntegralNoticeCarousel notice, int width, int height) {
        super(activity);
        this.activity = activity;
        this.notice = notice;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root ignores the layout root's own size parameters; the popup's
        // size comes from setWidth and setHeight below.
        View contentView = inflater.inflate(R.layout.broad_pop_view, null);
        title = contentView.findViewById(R.id.title);
        content = contentView.findViewById(R.id.content);
        closeButton = contentView.findViewById(R.id.close);
        title.setText(notice.getTitle());
        content.setText(notice.getContent());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        //设置点击外部是否关闭浮窗
        setFocusable(true);
        // A transparent drawable gives the window a background with no visible frame, so only the
        // inflated layout is seen; PopupWindow relies on having a background for outside-touch
        // dismissal on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
