/*
 * Every broadcast reaches an empty onReceive and is ignored; a native entry point for notification
 * data is also declared.
 */
package com.fentavo.nss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushReceiver extends BroadcastReceiver {

    public static native void didReceiveRemoteNotification(String data);

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
