package com.fentavo.nss.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Channel info from the application's meta-data, and the lifecycle hooks of the channel SDK. This
 * build carries no channel SDK, so the hooks only log.
 */
public class SDKHelper {

    private static final String TAG = "SDKHelper";

    /**
     * Returns "" when the key is missing.
     */
    public static String getApplicationMetaDataString(String key) {
        // The context is the running Cocos2dx activity, so this needs one to exist.
        Context context = Cocos2dxActivity.getContext();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all, which counts as a
            // missing key.
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values come back as their text, so an integer 1 gives "1".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Failing to find our own package gives "", the same as a missing key.
            return "";
        }
    }

    public static String getChannelId() {
        // "" when the manifest sets no CHANNEL.
        return getApplicationMetaDataString("CHANNEL");
    }

    public static void sdkOnPause() {
        Log.d(TAG, "sdkOnPause");
    }

    public static void sdkOnResume() {
        Log.d(TAG, "sdkOnResume");
    }

    public static void sdkOnStop() {
        Log.d(TAG, "sdkOnStop");
    }

    public static void sdkOnRestart() {
        Log.d(TAG, "sdkOnRestart");
    }

    public static void sdkOnDestroy() {
        Log.d(TAG, "sdkOnDestroy");
    }

    public static void sdkOnNewIntent(Intent intent) {
        Log.d(TAG, "sdkOnNewIntent " + intent);
    }

    public static void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "sdkOnActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
