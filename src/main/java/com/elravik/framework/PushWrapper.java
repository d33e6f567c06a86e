package com.elravik.framework;

import com.fentavo.nss.JPushReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Hands push results to the game on its GL thread.
 */
public class PushWrapper {

    public static void onActionResult(PushJ adapter, int code, final String msg) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JPushReceiver.didReceiveRemoteNotification(msg);
            }
        });
    }
}
