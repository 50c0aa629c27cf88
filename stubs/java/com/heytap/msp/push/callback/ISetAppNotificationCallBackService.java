/* Stand-in for the OPPO (Heytap) Push SDK's notification-switch callback (com.heytap.msp, not
 * served). */
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int responseCode);
}
