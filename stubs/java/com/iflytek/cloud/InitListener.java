/* Stand-in for the iFlytek MSC SDK's init listener (com.iflytek.cloud, not served); 0 = ready. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
