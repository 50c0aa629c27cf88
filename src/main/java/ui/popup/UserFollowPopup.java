/*
 * Bottom popup showing a user's avatar, name and a randomly chosen description, with a follow
 * button that reports the user id to a listener. Callers keep it in sync afterwards.
 * onFollowToggled flips the button state for a matching id and closes the popup. setCurrent closes
 * the popup when the given id matches.
 */
package ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.image.GlideImageLoader;

import com.selveno.bdregionlive.R;
import com.selveno.bdviews.image.CircleImageView;

import java.util.Random;

public class UserFollowPopup extends PopupWindow {
  public String userId;
  public Context context;
  public TextView followButton;
  public FollowListener listener;
  public interface FollowListener{
    void onFollow(String userId);
  }

  public static FollowListener getListener(UserFollowPopup popup) {
    return popup.listener;
  }

  public UserFollowPopup(Context context,String userName,String userIcon,
                          String userId,
                          FollowListener listener,
                          int displayWidth,int displayHeight) {
      super(context);
      this.userId=userId;
      this.context=context;
      this.listener=listener;
      // Inflated with no parent, so the popup's size comes from displayWidth and displayHeight set
      // below.
      View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_user_bottom_pop, null);
      CircleImageView headPic=contentView.findViewById(R.id.headpic);
      TextView username=contentView.findViewById(R.id.username);
      TextView describe=contentView.findViewById(R.id.describe);
      followButton=contentView.findViewById(R.id.follow_btn_in_bottom);
      // The same placeholder resource is used while loading and on error.
      GlideImageLoader.
              loadImageWithErrorPlaceholder(context,userIcon,headPic,com.selveno.bdprofile.R.mipmap.not_logged_in_icon,com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
      username.setText(userName);
      describe.setText(getRandomDesc());
      followButton.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is read at click time; with no listener the click does nothing.
          if (getListener(UserFollowPopup.this)!=null){
            getListener(UserFollowPopup.this).onFollow(userId);
          }
        }
      });
      setContentView(contentView);
      setWidth(displayWidth);
      setHeight(displayHeight);
      setFocusable(true);
      setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      setAnimationStyle(com.selveno.bdviews.R.style.bottom_spread_anim_style);
  }


  private String getRandomDesc(){
    String[] tips={"关注一下，交个朋友吧","你可能认识的人，关注一下","您附近的人，关注了解一下"};
    // nextInt(3) yields 0 to 2, one index per entry; adding a tip means changing this bound.
    int i= new Random().nextInt(3);
    return tips[i];
  }

  public final void clearState(){

  }

  public String getId(){
    return userId;
  }

  public void setCurrent(String id){
    // A null or different id falls through to clearState, which has an empty body.
    if (id!=null&&id.equals(userId)){
      dismiss();//关闭弹窗
    }else{
      clearState();
    }
  }

  public void onFollowToggled(String targetId){//用于同步关注状态
    // targetId must be non-null, since equals is called on it.
    if (targetId.equals(userId)){
      followButton.setSelected(!followButton.isSelected());
      // The text follows the new selected state: selected shows the followed label, unselected the
      // follow label.
      if (followButton.isSelected()){
        followButton.setText("已关注");
      }else{
        followButton.setText("关注");
      }
      dismiss();
    }
  }


}
