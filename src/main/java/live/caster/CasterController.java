/*
 * Controls one multi-stream push session for a caster id. It builds a Pusher on construction and
 * sends start and scene-change requests through it. The started flag follows the pusher's state
 * callbacks, which are also forwarded to an optional listener.
 */
package live.caster;

import android.content.Context;

import com.selveno.bdlivepush.caster.entity.ChangeCasterSceneConfigParam;
import com.selveno.bdlivepush.caster.entity.MultiPushStartParam;

import java.util.List;

import pusher.Pusher;
import toast.ToastUtil;

public class CasterController {
  public Context context;
  public String casterId;
  public CasterListener listener;

  public void setCasterListener(CasterListener listener) {
    this.listener=listener;
  }
  public Pusher pusher;//互动连麦所使用推流器对象

  public CasterController(Context context,String casterId){
    this.context=context;
    this.casterId=casterId;
    // startPush and updateScene dereference pusher, so it is created here before either can run.
    initPusher();
  }


  //是否上推流画面到连麦列表
  public boolean started=false;

  /**
   * 启动上推流
   * @param isLive 是否上推流画面
   */
  public void startPush(List<String> componentList,String layoutId,boolean isLive){
    // A request is sent only when the wanted state differs from the current one; with
    // started=true, calling with isLive=true does nothing. started is not changed here; it follows
    // onPushState.
    if (!(started==isLive)){
      MultiPushStartParam param=new MultiPushStartParam();
      param.setId(casterId);
      // Type 1 asks to push the picture, 0 asks to stop.
      param.setType(isLive?1:0);
      param.setComponentIdList(componentList);
      param.setLayoutId(layoutId);
      param.setStartType(0);
      pusher.startMultiPush(param);
    }
  }

  public  void updateScene(List<String> componentList,String layoutId){
    if (started){//仅可在上推流画面时，设置场景参数
      ChangeCasterSceneConfigParam param=new ChangeCasterSceneConfigParam();
      param.setComponentIdList(componentList);
      param.setLayoutId(layoutId);
      param.setType(1);
      pusher.changeSceneConfig(param);
    }
  }

  public static interface CasterListener{
    void start(String url);
    void stop();
  }

  public final void initPusher(){
    pusher =new Pusher(context, new Pusher.PusherListener() {
      @Override
      public void onReady() {

      }

      @Override
      public void onPushState(String s, boolean isStarted) {
        // started is stored before the listener runs, so isStarted() already matches inside start
        // or stop.
        started = isStarted;
        if (listener!=null){
          if (isStarted){
            listener.start(s);
          }else{
            listener.stop();
          }
        }
      }

      @Override
      public void error(int i, String s) {
        // Errors surface only as a toast of the message.
        ToastUtil.show(s);
      }
    });
  }

  public boolean isStarted() {
    return started;
  }

  public void setStarted(boolean started) {
    this.started = started;
  }
}
