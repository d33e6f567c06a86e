/*
 * Stand-in for the speech SDK's recognition settings: it keeps what the caller sets.
 */
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {

    private int prop;
    private String language;
    private int sampleRate;
    private boolean voicePower;

    public void setProp(int prop) {
        this.prop = prop;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void enableVoicePower(boolean enable) {
        voicePower = enable;
    }

    boolean isVoicePowerEnabled() {
        return voicePower;
    }
}
