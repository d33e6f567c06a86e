package com.fentavo.nss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.fentavo.nss.adTracking.AdTrackingHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives AppActivity through Robolectric and checks each part by the log lines it writes.
 */
public class AppActivityTest extends AppTestBase {

    /**
     * Takes the most recently made wake lock to be the activity's.
     */
    private static boolean wakeLockHeld() {
        return ShadowPowerManager.getLatestWakeLock().isHeld();
    }

    @Test
    public void startShowsTheGlViewHoldsTheWakeLockAndReachesTheGame() {
        assertTrue(activity.isResumed());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL view must be the first child of the content view.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
        assertTrue(wakeLockHeld());
        assertTrue(logged("SDKHelper", "init"));
        assertTrue(logged("JPush", "init com.fentavo.nss"));
        // The Game log tag shows that a call reached the game.
        BDVRHelper.pauseMusic();
        assertTrue(logged("Game", "pauseMusic"));
    }

    @Test
    public void lifecycleReachesEachPartAndDestroyEndsTheProcess() {
        // One pause must release the wake lock and reach JPush, TalkingData, the channel SDK and
        // the GL view.
        controller.pause();
        assertFalse(wakeLockHeld());
        assertTrue(logged("JPush", "resumePush"));
        assertTrue(logged("TalkingData", "GA onPause"));
        assertTrue(logged("SDKHelper", "sdkOnPause"));
        assertTrue(logged("Cocos2dxGLSurfaceView", "onPause"));

        // Cleared so the resume checks can't be met by lines logged at launch.
        ShadowLog.clear();
        controller.resume();
        assertTrue(wakeLockHeld());
        assertTrue(logged("TalkingData", "GA onResume"));
        assertTrue(logged("SDKHelper", "sdkOnResume"));
        assertTrue(logged("Cocos2dxGLSurfaceView", "onResume"));

        controller.newIntent(new Intent("push"));
        assertTrue(logged("SDKHelper", "sdkOnNewIntent Intent { act=push"));
        activity.startActivityForResult(new Intent("pick"), 5);
        // Request code 5 and result code 7 must both reach the channel SDK hook.
        shadowOf(activity).receiveResult(new Intent("pick"), 7, new Intent("picked"));
        assertTrue(logged("SDKHelper", "sdkOnActivityResult"));
        // The controller is paused first because stop has to follow pause.
        controller.pause().stop().restart();
        assertTrue(logged("SDKHelper", "sdkOnStop"));
        assertTrue(logged("SDKHelper", "sdkOnRestart"));

        controller.pause();
        // Destroy calls System.exit(0); exitStatus traps it so the test JVM keeps running.
        assertEquals(0, exitStatus(() -> controller.stop().destroy()));
        assertTrue(logged("SDKHelper", "sdkOnDestroy"));
        assertFalse(wakeLockHeld());
    }

    @Test
    public void copyToClipboardPutsPlainText() {
        // Non-ASCII text checks that the clip keeps the string unchanged.
        assertTrue(AppActivity.copyToClipboard("房间 1024"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("房间 1024", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(clipboard.getPrimaryClipDescription().hasMimeType("text/plain"));
    }

    @Test
    public void exitAsksAndCancelOnlyDismisses() {
        AppActivity.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("确定退出吗？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's dismiss runs through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitConfirmedFinishesAndEndsTheProcess() {
        AppActivity.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming has to finish the activity, run the destroy hook and exit with status 0.
        assertEquals(0, exitStatus(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(activity.isFinishing());
        assertTrue(logged("SDKHelper", "sdkOnDestroy"));
    }

    @Test
    public void channelInfoComesFromMetaData() {
        // Both values come from the app's meta-data, and getBuildTarget gives the same value as
        // the channel.
        assertEquals("official", AppActivity.getAdChannel());
        assertEquals("elravik", AppActivity.getChannel());
        assertEquals("elravik", AppActivity.getApplicationMetaDataString("CHANNEL"));
        assertEquals("", AppActivity.getApplicationMetaDataString("NO_SUCH_KEY"));
        assertEquals("elravik", AppActivity.getBuildTarget());

        // An empty AD_CHANNEL falls back to DefaultAdChannel, just as a missing one would.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.fentavo.nss")
                .applicationInfo.metaData.putString("AD_CHANNEL", "");
        assertEquals("DefaultAdChannel", AppActivity.getAdChannel());
    }

    @Test
    public void otherAppsAreFoundAndOpenedByTheirLauncher() {
        PackageManager pm = activity.getPackageManager();
        ComponentName launcher = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
        // Installed but with no MAIN/LAUNCHER activity, so openApp takes the resolve-info branch.
        shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.no.launcher", "com.no.launcher.A"));

        assertTrue(AppActivity.isAppInstalled("com.other.game"));
        // Only the full package name matches; a prefix of it doesn't.
        assertFalse(AppActivity.isAppInstalled("com.other"));

        AppActivity.openApp("com.other.game");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        AppActivity.openApp("com.not.installed");
        assertTrue(logged("tag", "package info is null"));
        AppActivity.openApp("com.no.launcher");
        assertTrue(logged("tag", "resolve info is null"));
        // Neither failing openApp starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static NetworkInfo network(int type, String typeName, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        // The shadow factory takes no type name, so it is set by reflection.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void wifiCountsOnlyWhenConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared so only the two networks set below exist.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED));
        // A connected mobile network alone doesn't count.
        assertFalse(AppActivity.isWifiConnected());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED));
        assertTrue(AppActivity.isWifiConnected());
    }

    @Test
    public void blackScreenMessageRunsOnResumeOnTheUiThread() {
        ShadowLog.clear();
        // Only posted; nothing runs until the main looper is idled.
        AppActivity.postHandleBlackScreenMsg();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Cocos2dxGLSurfaceView", "onResume"));
    }

    @Test
    public void locationUpdatesKeepTheNewestFixUntilStopped() {
        // Granted first, because requesting updates without the permission throws a
        // SecurityException.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        AppActivity.startUpdateLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(lm).simulateLocation(fix);
        // Updates come on the main looper, so it is idled before the fix is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.23, AppActivity.sMyLocationManager.location.getLatitude(), 1e-9);

        AppActivity.stopUpdateLocation();
        // After stopping, a new fix is ignored, so the old longitude is still there.
        shadowOf(lm).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(121.47, AppActivity.sMyLocationManager.location.getLongitude(), 1e-9);
    }

    @Test
    public void adTrackingReachesTheTrackerWithItsValues() {
        // Launch has already set up TalkingData GA with the channel from meta-data.
        assertTrue(logged("TalkingData", "GA init YOUR_TALKINGDATA_APP_ID elravik platform 1"));
        AdTrackingHelper.init("AD-APP", "official");
        AdTrackingHelper.onLogin("u1");
        AdTrackingHelper.onCreateRole("knight");
        // Amount, currency and payment type must pass through unchanged.
        AdTrackingHelper.onPay("u1", "order-9", 600, "CNY", "alipay");
        assertTrue(logged("TalkingData", "AppCpa init AD-APP official"));
        assertTrue(logged("TalkingData", "AppCpa onLogin u1"));
        assertTrue(logged("TalkingData", "AppCpa onCreateRole knight"));
        assertTrue(logged("TalkingData", "AppCpa onPay u1 order-9 600 CNY alipay"));
    }
}
