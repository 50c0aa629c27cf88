/*
 * Lazy singleton that picks one device push channel and starts its registration when the matching
 * static credentials are set. It toggles push for that channel and relays tokens and messages to a
 * single listener. Credentials must be assigned to the static fields before registerPush;
 * otherwise that channel's init is skipped without any error. Creating the instance also installs
 * a context callback that sends the registration id whenever a context arrives.
 */
package push.vendor;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.callback.ContextCallbackManager;
import app.push.HonorPushRegister;
import app.push.HuaweiPushRegister;
import app.push.OppoPushRegister;
import app.push.VivoPushRegister;
import app.push.XiaomiPushRegister;
import app.push2.PushRegistration;

public class PushManager {

  public static String xiaomiAppId;
  public static String xiaomiAppKey;
  public static String huaweiAppId;
  public static String oppoAppKey;
  public static String oppoAppSecret;
  public static String vivoAppId;
  public static String honorAppId;

  public static PushManager instance;

  /**
   * The first call creates the instance, which also runs initCallback.
   */
  public static PushManager getInstance() {
    if (instance == null) {
      instance = new PushManager();
    }
    return instance;
  }

  public PushType pushType;

  public PushManager() {
    // Stays OTHER until registerPush runs, so setPushEnabled does nothing before then.
    pushType = PushType.OTHER;
    initCallback();
  }

  public interface PushListener {
    void onToken(Context context, String token);

    void onMessage(Map messages);
  }

  public PushListener listener;

  /**
   * With no listener set, tokens and messages are dropped; nothing is queued for later.
   */
  public void dispatchToken(Context context, String token) {
    if (listener != null) {
      listener.onToken(context, token);
    }
  }

  public void dispatchMessage(Map messages) {
    if (listener != null) {
      listener.onMessage(messages);
    }
  }

  public void setPushEnabled(Context context, boolean state) {
    if (pushType == PushType.XIAOMI) {
      XiaomiPushRegister.getInstance().setPushEnabled(context, state);
    } else if (pushType == PushType.HUAWEI) {
      HuaweiPushRegister.getInstance().setPushEnabled(context, state);
    } else if (pushType == PushType.OPPO) {
      // This channel's register takes no context and uses setNotificationEnabled.
      OppoPushRegister.getInstance().setNotificationEnabled(state);
    } else if (pushType == PushType.VIVO) {
      VivoPushRegister.getInstance().setPushEnabled(context, state);
    } else if (pushType == PushType.HONOR) {
      HonorPushRegister.getInstance().setPushEnabled(context, state);
    }
  }

  public void registerPush(Context context, PushType pushType) {
    // The type is stored even when credentials are missing and init is skipped, so setPushEnabled
    // still routes to that channel's register afterwards.
    this.pushType = pushType;

    switch (pushType) {
      case XIAOMI:
        // Both values are required; TextUtils.isEmpty treats null and the empty string alike.
        if (!TextUtils.isEmpty(xiaomiAppId) && !TextUtils.isEmpty(xiaomiAppKey)) {
          XiaomiPushRegister.getInstance().init(context);
        }
        break;
      case HUAWEI:
        if (!TextUtils.isEmpty(huaweiAppId)) {
          HuaweiPushRegister.getInstance().init(context);
        }
        break;
      case OPPO:
        if (!TextUtils.isEmpty(oppoAppKey) && !TextUtils.isEmpty(oppoAppSecret)) {
          OppoPushRegister.getInstance().init(context);
        }
        break;
      case VIVO:
        if (!TextUtils.isEmpty(vivoAppId)) {
          VivoPushRegister.getInstance().init(context);
        }
        break;
      case HONOR:
        if (!TextUtils.isEmpty(honorAppId)) {
          HonorPushRegister.getInstance().init(context);
        }
        break;
      case OTHER:
        break;
    }
  }

  public final void initCallback() {
    ContextCallbackManager.getInstance().setCallback(new ContextCallbackManager.ContextCallback() {
      @Override
      public void onContext(Context context) {
        PushRegistration.sendRegId(context);
      }
    });
  }

  public PushType getPushType() {
    return pushType;
  }

  public void setListener(PushListener listener) {
    this.listener = listener;
  }

  public enum PushType {
    XIAOMI,
    HUAWEI,
    OPPO,
    VIVO,
    HONOR,
    OTHER;

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static PushType[] allTypes() {
      return new PushType[]{
              XIAOMI,
              HUAWEI,
              OPPO,
              VIVO,
              HONOR,
              OTHER
      };
    }
  }

}
