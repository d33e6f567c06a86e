/*
 * Holds the shared recognition-active flag read by AppActivity and declares natively implemented
 * callbacks.
 */
package com.fentavo.nss;

public class BDVRHelper {

    public static boolean isReconition = false;

    public static native void finishSpeechCallback();

    public static native void pauseMusic();

    public static native void playAudioFinish();

    public static native void resumeMusic();
}
