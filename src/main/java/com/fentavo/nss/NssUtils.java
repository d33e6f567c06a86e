package com.fentavo.nss;

import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Byte and file helpers for the recorded audio.
 */
public class NssUtils {

    /**
     * The external storage root, the same directory that PCMVoice.saveWAVAudio writes to.
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static byte[] appendByteArray(byte[] first, byte[] second) {
        // Always a new array; neither input is changed, and a null input throws.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Little-endian, as a WAV header needs.
     */
    public static byte[] intToByteArray(int value) {
        // Each cast keeps only the low byte of that shift: 16000 (0x3E80) gives 80 3E 00 00.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * Little-endian, as a WAV header needs.
     */
    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * Returns false when the file can't be written.
     */
    public static boolean writeByteArrayToFile(byte[] data, String path) {
        // An existing file is overwritten, and try-with-resources closes the stream even when the
        // write fails.
        try (FileOutputStream output = new FileOutputStream(path)) {
            output.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
