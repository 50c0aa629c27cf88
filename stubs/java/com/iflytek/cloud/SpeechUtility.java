/* Stand-in for the iFlytek MSC SDK's utility (com.iflytek.cloud, Msc.jar not served): keeps the
 * parameters the app starts the SDK with; speech is made by Android's TextToSpeech (see
 * SpeechSynthesizer). */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public String getParams() {
        return params;
    }
}
