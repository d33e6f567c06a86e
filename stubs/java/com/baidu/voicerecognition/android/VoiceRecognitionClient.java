/*
 * Stand-in for the speech SDK's recognition client (neither the microphone nor the recognition
 * server is rebuilt here). Whoever plays the host's part feeds it from outside: hear() is the
 * microphone, respond() what the server will answer, fail() an SDK error. The level meter is
 * computed from the 16-bit samples of the latest chunk heard.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;

import java.util.List;

public class VoiceRecognitionClient {

    public interface VoiceClientStatusChangeListener {
        void onClientStatusChange(int status, Object obj);

        void onError(int errorType, int errorCode);

        void onNetworkStatusChange(int status, Object obj);
    }

    private static VoiceRecognitionClient sInstance = null;

    private String apiKey;
    private String secretKey;
    private VoiceClientStatusChangeListener listener;
    private VoiceRecognitionConfig config;
    private boolean heardSpeech;
    private byte[] lastChunk = new byte[0];
    private List<?> result;

    public static VoiceRecognitionClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceRecognitionClient();
        }
        return sInstance;
    }

    public static void releaseInstance() {
        sInstance = null;
    }

    public void setTokenApis(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public int startVoiceRecognition(VoiceClientStatusChangeListener listener,
                                     VoiceRecognitionConfig config) {
        this.listener = listener;
        this.config = config;
        heardSpeech = false;
        lastChunk = new byte[0];
        result = null;
        listener.onClientStatusChange(0, null);
        return 0;
    }

    /** Level in dB of the latest chunk (0 for silence, or when voice power is off). */
    public long getCurrentDBLevelMeter() {
        int samples = lastChunk.length / 2;
        if (config == null || !config.isVoicePowerEnabled() || samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((lastChunk[2 * i] & 0xff) | (lastChunk[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples);
        return rms < 1 ? 0 : Math.round(20 * Math.log10(rms));
    }

    public void speakFinish() {
        listener.onClientStatusChange(4, null);
        listener.onClientStatusChange(5, result);
    }

    public void stopVoiceRecognition() {
        listener.onClientStatusChange(61440, null);
    }

    /** The microphone: a chunk of 16-bit little-endian PCM reaches the running recognition. */
    public static void hear(byte[] pcm) {
        VoiceRecognitionClient client = sInstance;
        if (client == null || client.listener == null) {
            return;
        }
        if (!client.heardSpeech) {
            client.heardSpeech = true;
            client.listener.onClientStatusChange(2, null);
        }
        client.lastChunk = pcm;
        client.listener.onClientStatusChange(11, pcm);
    }

    /** The server: what the recognition's status 5 will carry. */
    public static void respond(List<?> result) {
        if (sInstance != null) {
            sInstance.result = result;
        }
    }

    /** An SDK error; the code's upper bits name its class. */
    public static void fail(int errorCode) {
        if (sInstance != null && sInstance.listener != null) {
            sInstance.listener.onError(errorCode & 0xffff0000, errorCode);
        }
    }
}
