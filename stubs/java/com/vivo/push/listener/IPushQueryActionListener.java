/* Stand-in for the vivo Push SDK's query listener (com.vivo.push, not served). */
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
