/*
 * Stand-in for TalkingData's ad-tracking SDK (no tracking server is reached from here): each call
 * is logged under tag TalkingData with its values.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

    public static void init(Context context, String appId, String channelId) {
        Log.d("TalkingData", "AppCpa init " + appId + " " + channelId);
    }

    public static void onLogin(String account) {
        Log.d("TalkingData", "AppCpa onLogin " + account);
    }

    public static void onCreateRole(String roleName) {
        Log.d("TalkingData", "AppCpa onCreateRole " + roleName);
    }

    public static void onPay(String account, String orderId, int amount, String currencyType,
                             String payType) {
        Log.d("TalkingData", "AppCpa onPay " + account + " " + orderId + " " + amount + " "
                + currencyType + " " + payType);
    }
}
