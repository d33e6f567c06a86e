package com.fentavo.nss.sdk;

import android.util.Log;

/**
 * This build carries no channel SDK, so init only logs.
 */
public class SDKInit {

    public static void init() {
        // Logs under the SDKHelper tag, where the tests look for it.
        Log.d("SDKHelper", "init");
    }
}
