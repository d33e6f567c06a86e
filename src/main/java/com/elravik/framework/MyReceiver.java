/*
 * Turns each push broadcast into a JSON string and routes it by action. The intent extras are
 * flattened into a string map, with the action added under "ACTION", and the map becomes a
 * JSONObject. Each of the five recognised actions passes that JSON to onActionResult, which
 * forwards it to PushWrapper only when a task of this package is found among the running tasks.
 * The notification-opened action also reports the open through JPushInterface and starts
 * AppActivity with the original extras. Any other action is only logged.
 */
package com.elravik.framework;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fentavo.nss.AppActivity;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent){
        // The extras are expected to be present, because keySet is read from them directly.
        Bundle bundle = intent.getExtras();

        // Values are kept as strings. A String.valueOf of a null getString result gives "null", so
        // an extra that is not a String ends up as the text "null".
        Hashtable<String,String> msgHashtable = new Hashtable<String, String>();
        Set<String> keys = bundle.keySet();
        for (String key : keys){
            // Notification IDs are stored as ints and connection-change flags as booleans, so
            // these two keys are read with the matching getter. For example, an ID of 42 becomes
            // "42".
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                msgHashtable.put(key, String.valueOf(bundle.getInt(key)));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                msgHashtable.put(key, String.valueOf(bundle.getBoolean(key)));
            } else {
                msgHashtable.put(key, String.valueOf(bundle.getString(key)));
            }
        }

        // Consumers of the JSON use this key to tell which event it was. An extra that is itself
        // named ACTION is overwritten here.
        msgHashtable.put("ACTION",intent.getAction());

        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + msgHashtable.toString());


        JSONObject jsonObject = new JSONObject(msgHashtable);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
            /*
            regist id
             */
            onActionResult(context, jsonObject.toString());
            // The registration ID is already inside the forwarded JSON; it is read again here only
            // for the log.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
            /*
            自定义消息
            */
            onActionResult(context, jsonObject.toString());
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
            /*
            普通通知
             */
            onActionResult(context, jsonObject.toString());
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            /*
            打开通知
             */
            onActionResult(context, jsonObject.toString());
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            // Reports the open for the message ID carried in the extras before the activity is
            // launched.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

            Intent i = new Intent(context, AppActivity.class);

            i.putExtras(bundle);
            // NEW_TASK is needed because a receiver context is not an activity. CLEAR_TOP with
            // SINGLE_TOP reuses a running AppActivity, which gets the extras through onNewIntent
            // instead of being created again.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        } else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            onActionResult(context, jsonObject.toString());
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Checks at most 100 running tasks for one whose top or base activity belongs to this package.
     * Any exception, such as a missing service, is swallowed, and the message is then dropped.
     */
    public void onActionResult(Context context, String msg){
        try
        {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);

            boolean isAppRunning = false;

            String MY_PKG_NAME = context.getPackageName();

            for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {

                if (info.topActivity.getPackageName().equals(MY_PKG_NAME) ||

                        info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {

                    isAppRunning = true;

                    break;

                }

            }

            // Only forward the result while the app has a task on screen or in the back stack
            if ( isAppRunning ) {
                // The message is always forwarded with result code 0.
                PushWrapper.onActionResult(PushJ.getAdapter(), 0, msg);
            }

        }
        catch ( Exception e )
        {
            //do nothing
        }
    }
}
