/* Stand-in for the Honor Push SDK's data message (com.hihonor.mcs:push, not served): the JSON the
 * server sent. */
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
