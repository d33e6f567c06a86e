/*
 * The main game activity on top of the Cocos2d-x base. onCreateView sets up the GL view,
 * analytics, push and a UI-thread Handler. The static helpers (clipboard, exit, launching other
 * packages, Wi-Fi check, location, voice recording and playback) reach the running activity
 * through getContext(). A bright-screen wake lock is held while the activity is resumed and
 * released on pause and destroy. Voice recording shares one static VoiceRecognitionClient:
 * startRecordVoice recreates it, finishRecord or cancelRecord ends the session, and
 * getRecordVolume reads its level only while BDVRHelper.isReconition is set.
 */
package com.fentavo.nss;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.example.happytree.jpush.JPushManager;
import com.fentavo.nss.bdvr.BDVRConstant;
import com.fentavo.nss.bdvr.MyVoiceRecogListener;
import com.fentavo.nss.bdvr.PCMVoice;
import com.fentavo.nss.sdk.SDKHelper;
import com.fentavo.nss.sdk.SDKInit;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

    /**
     * The only message code the handler acts on. postHandleBlackScreenMsg sends it.
     */
    private static final int HANDLE_BLACK_SCREEN = 1;

    /**
     * Created on first use by startUpdateLocation and then reused.
     */
    public static MYLocationManager sMyLocationManager = null;

    /**
     * Stays null until onCreateView runs, so postHandleBlackScreenMsg must not be called before
     * then.
     */
    private static Handler mHandler = null;
    private static VoiceRecognitionClient bdvrClient = null;
    /**
     * Non-null exactly while the lock is held, because setWakeLock acquires it and resetWakeLock
     * releases and clears it.
     */
    private PowerManager.WakeLock _wakeLock = null;

    /**
     * Aborts the current recognition. Without a client, nothing is recording and the call does
     * nothing.
     */
    public static void cancelRecord() {
        if (bdvrClient != null) {
            Log.d("BDVRRecognition", "玩家主动取消录音。。。。。。");
            bdvrClient.stopVoiceRecognition();
        }
    }

    /**
     * Places the text on the system clipboard as plain text labelled "text_data". It returns true
     * whenever no exception is thrown.
     */
    @SuppressLint("NewApi")
    @TargetApi(11)
    public static boolean copyToClipboard(String clipboardText) {
        ClipData.Item item = new ClipData.Item(clipboardText);
        String[] mimeTypes = {"text/plain"};
        ClipData clip = new ClipData(new ClipDescription("text_data", mimeTypes), item);
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
        return true;
    }

    /**
     * Finishes the activity and runs SDK cleanup, then ends the process. Any cleanup has to come
     * before System.exit.
     */
    public static void directExit() {
        ((Cocos2dxActivity)getContext()).finish();
        SDKHelper.sdkOnDestroy();
        System.exit(0);
    }

    /**
     * The dialog is built on the UI thread because callers may be on another thread. Confirm leads
     * to directExit; cancel only dismisses the dialog.
     */
    public static void exit() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("确定退出吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        directExit();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });
    }

    /**
     * Unlike cancelRecord, this marks the speech as finished so the client can complete
     * recognition on what it has recorded.
     */
    public static void finishRecord() {
        if (bdvrClient != null) {
            Log.d("BDVRRecognition", "玩家主动结束录音。。。。。。");
            bdvrClient.speakFinish();
        }
    }

    /**
     * An empty AD_CHANNEL meta-data value falls back to "DefaultAdChannel".
     */
    public static String getAdChannel() {
        String adChannel = SDKHelper.getApplicationMetaDataString("AD_CHANNEL");
        if (adChannel.equals("")) {
            adChannel = "DefaultAdChannel";
        }
        return adChannel;
    }

    public static String getApplicationMetaDataString(String key) {
        return SDKHelper.getApplicationMetaDataString(key);
    }

    public static String getBuildTarget() {
        return BuildConfig.FLAVOR;
    }

    public static String getChannel() {
        return SDKHelper.getChannelId();
    }

    public static String getRecordPath() {
        return BDVRConstant.getAudioFullPath(BDVRConstant.SAVE_AMR_FILE);
    }

    public static String getRecordText() {
        return PCMVoice.getInstance().getFinalResult();
    }

    /**
     * Returns 0 when there is no client or no recognition is running. Otherwise the dB level is
     * truncated, so 37.8 gives 37.
     */
    public static int getRecordVolume() {
        if (bdvrClient == null) {
            return 0;
        }

        if (!BDVRHelper.isReconition) {
            return 0;
        }

        return (int) bdvrClient.getCurrentDBLevelMeter();
    }

    /**
     * Calls this activity's onResume again on the UI thread. That re-acquires the wake lock and
     * resumes the SDKs and the GL view.
     */
    private void handleBlackScreen() {
        runOnUiThread(new Runnable() {
            public void run() {
                onResume();
            }
        });
    }

    /**
     * Releases any earlier client first, so only one instance is live at a time.
     */
    private static void initBDVRClient() {
        releaseBDVRClient();
        bdvrClient = VoiceRecognitionClient
                .getInstance(getContext());
    }

    private void initBlackScreenHandle() {
        // A Handler built without a Looper is bound to the thread that creates it, here the thread
        // running onCreateView.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // HANDLE_BLACK_SCREEN runs onResume on the UI thread. Other message codes are
                    // ignored.
                    case HANDLE_BLACK_SCREEN: {
                        handleBlackScreen();
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Lists every installed package and checks for the name. A null list gives false.
     */
    public static boolean isAppInstalled(String pkgName) {
        final PackageManager packageManager = getContext().getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(pkgName);
    }

    /**
     * Scans all networks for one whose type name is "WIFI" and that is connected. A missing
     * manager or array gives false.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr == null) {
            return false;
        }

        NetworkInfo[] rNetworkInfoArray = connMgr.getAllNetworkInfo();
        if (rNetworkInfoArray == null) {
            return false;
        }

        for (int i = 0; i < rNetworkInfoArray.length; i++) {
            if (rNetworkInfoArray[i].getTypeName().equals("WIFI")
                    && rNetworkInfoArray[i].isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * An unknown package is caught as NameNotFoundException and the method returns. Otherwise the
     * package's launcher activity is started through an explicit component.
     */
    public static void openApp(String pkgName) {
        Log.d("tag", "app mark is:" + pkgName);

        PackageInfo pInfo = null;
        try {
            pInfo = getContext().getPackageManager().getPackageInfo(
                    pkgName, 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pInfo == null) {
            Log.d("tag", "package info is null");
            return;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pInfo.packageName);
        Iterator<ResolveInfo> resolveInfos = getContext().getPackageManager().queryIntentActivities(resolveIntent, 0).iterator();
        // Only the first launcher activity found is used.
        ResolveInfo resolveInfo = resolveInfos.hasNext() ? resolveInfos.next() : null;
        if (resolveInfo != null) {
            String packageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);
            Log.d("tag", "package name:" + packageName + " class name:" + className);

            intent.setComponent(cn);
            getContext().startActivity(intent);
        }
        else {
            Log.d("tag", "resolve info is null");
        }
    }

    public static boolean playChatAudio(byte[] audioData) {
        return PCMVoice.getInstance().playChatAudio(audioData);
    }

    /**
     * Callable from other threads; the work runs on the handler's thread.
     */
    public static void postHandleBlackScreenMsg() {
        Message msg = new Message();
        msg.what = HANDLE_BLACK_SCREEN;
        mHandler.sendMessage(msg);
    }

    /**
     * The flag is cleared before release so that getRecordVolume returns 0 right away.
     */
    public static void releaseBDVRClient() {
        if (bdvrClient != null) {
            BDVRHelper.isReconition = false;
            VoiceRecognitionClient.releaseInstance();
            bdvrClient = null;
        }
    }

    private void resetWakeLock() {
        if (_wakeLock != null) {
            _wakeLock.release();
            _wakeLock = null;
        }
    }

    /**
     * The null check prevents a second acquire, since onCreate and onResume both call this.
     */
    private void setWakeLock() {
        if (_wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            _wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NSS_WAKE_LOCK");
            _wakeLock.acquire();
        }
    }

    /**
     * Creates a fresh client, sets its tokens and resets PCMVoice state before starting. It
     * returns true only for start code 0.
     */
    public static boolean startRecordVoice() {
        initBDVRClient();

        bdvrClient.setTokenApis("YOUR_BAIDU_API_KEY",
                "YOUR_BAIDU_SECRET_KEY");

        MyVoiceRecogListener recogListener = new MyVoiceRecogListener();

        VoiceRecognitionConfig config = BDVRConstant.getConfig();

        PCMVoice.getInstance().initStartData();

        int voiceStartCode = bdvrClient.startVoiceRecognition(recogListener, config);

        if (voiceStartCode == 0) {
            Log.d("BDVRRecognition", "成功启动语音识别。");
            return true;
        } else {
            Log.w("BDVRRecognition", "启动语音识别失败。error_code : " + voiceStartCode);
            return false;
        }
    }

    public static void startUpdateLocation() {

        if (sMyLocationManager == null) {
            sMyLocationManager = new MYLocationManager(getContext());
        }

        sMyLocationManager.startUpdateLocation();
    }

    /**
     * sMyLocationManager is used without a null check, so this must follow startUpdateLocation.
     */
    public static void stopUpdateLocation() {

        sMyLocationManager.stopUpdateLocation();
    }

    public static void test() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKHelper.sdkOnActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWakeLock();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // SDKs are initialised before the GL view is built.
        SDKInit.init();

        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        TalkingDataGA.sPlatformType = 1;
        TalkingDataGA.init(this.getApplicationContext(),
                "YOUR_TALKINGDATA_APP_ID", SDKHelper.getChannelId());

        // Push starts here only if it is still enabled in JPushManager.
        JPushManager.init(getContext());

        initBlackScreenHandle();

        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        // Ends the process after cleanup, so no state survives into a later launch.
        super.onDestroy();
        SDKHelper.sdkOnDestroy();
        resetWakeLock();
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SDKHelper.sdkOnNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Log.w("", "appActivity onPause");
        // The whole sequence shares one try block, so a failing call skips the steps after it
        // without crashing. Releasing the wake lock lets the screen sleep in the background.
        try {
            super.onPause();
            resetWakeLock();
            JPushManager.onPause();
            TalkingDataGA.onPause(this);
            SDKHelper.sdkOnPause();
            Cocos2dxGLSurfaceView.getInstance().onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        SDKHelper.sdkOnRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.w("", "appActivity onResume");
        // Re-acquires the wake lock and resumes every component that onPause paused, in the same
        // order.
        try {
            super.onResume();
            setWakeLock();
            JPushManager.onResume();
            TalkingDataGA.onResume(this);
            SDKHelper.sdkOnResume();
            Cocos2dxGLSurfaceView.getInstance().onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKHelper.sdkOnStop();
    }

}
