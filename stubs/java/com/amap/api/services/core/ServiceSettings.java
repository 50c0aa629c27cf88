// Stand-in for the AMap search SDK's com.amap.api.services.core.ServiceSettings (privacy consent).
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }
}
