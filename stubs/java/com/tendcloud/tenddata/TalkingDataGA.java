/*
 * Stand-in for TalkingData's game analytics SDK (no analytics server is reached from here): each
 * call is logged under tag TalkingData with its values.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

    public static int sPlatformType = 0;

    public static void init(Context context, String appId, String channelId) {
        Log.d("TalkingData", "GA init " + appId + " " + channelId + " platform " + sPlatformType);
    }

    public static void onPause(Activity activity) {
        Log.d("TalkingData", "GA onPause " + activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        Log.d("TalkingData", "GA onResume " + activity.getLocalClassName());
    }
}
