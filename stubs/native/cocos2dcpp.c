/*
 * Stand-in for the game's native (C++) library, which is not part of this project: each native
 * that the Java side declares logs its call through android.util.Log under tag Game.
 */
#include <jni.h>

static void game_log(JNIEnv *env, const char *text, jstring extra) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring msg = (*env)->NewStringUTF(env, text);
    if (extra != NULL) {
        jmethodID concat = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, msg), "concat",
                "(Ljava/lang/String;)Ljava/lang/String;");
        msg = (*env)->CallObjectMethod(env, msg, concat, extra);
    }
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "Game"), msg);
}

JNIEXPORT void JNICALL Java_com_fentavo_nss_BDVRHelper_finishSpeechCallback(JNIEnv *env, jclass c) {
    game_log(env, "finishSpeechCallback", NULL);
}

JNIEXPORT void JNICALL Java_com_fentavo_nss_BDVRHelper_pauseMusic(JNIEnv *env, jclass c) {
    game_log(env, "pauseMusic", NULL);
}

JNIEXPORT void JNICALL Java_com_fentavo_nss_BDVRHelper_playAudioFinish(JNIEnv *env, jclass c) {
    game_log(env, "playAudioFinish", NULL);
}

JNIEXPORT void JNICALL Java_com_fentavo_nss_BDVRHelper_resumeMusic(JNIEnv *env, jclass c) {
    game_log(env, "resumeMusic", NULL);
}

JNIEXPORT void JNICALL Java_com_fentavo_nss_JPushReceiver_didReceiveRemoteNotification(JNIEnv *env,
        jclass c, jstring data) {
    game_log(env, "didReceiveRemoteNotification: ", data);
}
