/*
 * Forwards login, role-creation, payment and initialization events unchanged to the TalkingData
 * App CPA SDK; init takes its context from AppActivity, so that activity must exist before init is
 * called.
 */
package com.fentavo.nss.adTracking;

import com.fentavo.nss.AppActivity;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class AdTrackingHelper {
    public static void onLogin(String account)
    {
        TalkingDataAppCpa.onLogin(account);
    }
    public static void onCreateRole(String rolename)
    {
        TalkingDataAppCpa.onCreateRole(rolename);
    }
    public static void onPay(String account,   String orderId, int iap,  String currencyType, String paymentType)
    {
        TalkingDataAppCpa.onPay(account, orderId, iap, currencyType, paymentType);
    }

    public static void init(String appId, String appChannel)
    {
        
        TalkingDataAppCpa.init(AppActivity.getContext(), appId, appChannel);
    }
}
