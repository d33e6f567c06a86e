package com.fentavo.nss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.example.happytree.jpush.JPushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Sends JPush broadcasts to the app and checks what reaches the game and the client.
 */
public class PushTest extends AppTestBase {

    /**
     * The receiver forwards only when a running task's base activity is AppActivity, even with
     * another app on top.
     */
    private void appHasTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.other", "com.other.Top");
        task.baseActivity = new ComponentName(activity, AppActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private void push(Intent intent) {
        activity.sendBroadcast(intent);
        // The receiver runs on the main looper, so it is idled after sending.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The first notification line under the Game tag, parsed as JSON; null when nothing was
     * forwarded.
     */
    private JSONObject forwarded() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game")) {
            if (item.msg.startsWith("didReceiveRemoteNotification: ")) {
                return new JSONObject(item.msg.substring("didReceiveRemoteNotification: ".length()));
            }
        }
        return null;
    }

    @Test
    public void controlReachesTheJPushClient() {
        ShadowLog.clear();
        // With pushing turned off, init calls nothing.
        JPushManager.iscanPush(false);
        JPushManager.init(activity);
        assertFalse(logged("JPush", "init"));
        JPushManager.iscanPush(true);
        JPushManager.init(activity);
        assertTrue(logged("JPush", "init com.fentavo.nss"));

        JPushManager.onPause();
        assertTrue(logged("JPush", "resumePush com.fentavo.nss"));
        JPushManager.setAlias(0, activity, "player42", 0);
        assertTrue(logged("JPush", "player42"));
        JPushManager.setTags(0, activity, Collections.singleton("vip"), 0);
        assertTrue(logged("JPush", "[vip]"));
        JPushManager.setAliasAndTags(0, activity, "player43", Collections.singleton("pvp"), 0);
        assertTrue(logged("JPush", "player43"));
        assertTrue(logged("JPush", "[pvp]"));

        ShadowLog.clear();
        // Null tags set only the alias, with no setTags call.
        JPushManager.setAliasAndTags(0, activity, "player44", null, 0);
        assertTrue(logged("JPush", "player44"));
        assertFalse(logged("JPush", "setTags"));
    }

    @Test
    public void aPushReachesTheGameAsJsonWithTypedExtras() throws Exception {
        appHasTask();
        push(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "体力已满")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        JSONObject json = forwarded();
        assertEquals(JPushInterface.ACTION_NOTIFICATION_RECEIVED, json.getString("ACTION"));
        assertEquals("体力已满", json.getString(JPushInterface.EXTRA_MESSAGE));
        // Int and boolean extras reach the game as strings.
        assertEquals("7", json.getString(JPushInterface.EXTRA_NOTIFICATION_ID));
        assertEquals("true", json.getString(JPushInterface.EXTRA_CONNECTION_CHANGE));
    }

    @Test
    public void withoutATaskOfTheAppNothingIsForwarded() throws Exception {
        push(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "hello"));
        // Without a task the message is still logged, just not forwarded.
        assertTrue(logged("JPush", "接收到推送下来的自定义消息: hello"));
        assertNull(forwarded());
    }

    @Test
    public void anOpenedNotificationIsReportedAndBringsTheGameForward() throws Exception {
        appHasTask();
        push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "msg-5"));
        assertEquals("msg-5", forwarded().getString(JPushInterface.EXTRA_MSG_ID));
        assertTrue(logged("JPush", "reportNotificationOpened msg-5"));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("msg-5", started.getStringExtra(JPushInterface.EXTRA_MSG_ID));
        // The flags must be exactly these three, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void anUnhandledActionIsOnlyLogged() throws Exception {
        appHasTask();
        // An action the receiver doesn't handle, with an extra that must not reach the game.
        push(new Intent("cn.jpush.android.intent.CONNECTION")
                .putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
        assertTrue(logged("JPush", "Unhandled intent - cn.jpush.android.intent.CONNECTION"));
        assertNull(forwarded());
    }
}
