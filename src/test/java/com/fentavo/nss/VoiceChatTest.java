package com.fentavo.nss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;

import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class VoiceChatTest extends AppTestBase {

    /**
     * The same directory and name the app saves the WAV to.
     */
    private final File wav = new File(NssUtils.getSdCardPath(), "nss_outfile.wav");
    private final File amr = new File(AppActivity.getRecordPath());
    /**
     * 2000 bytes is 1000 16-bit mono samples, 0.125 s at 8000 Hz.
     */
    private final byte[] pcm = new byte[2000];

    @Before
    public void device() {
        // The device's AMR-NB encoder: each 320-byte PCM frame becomes one 32-byte AMR frame.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/3gpp");
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 12200);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amrnb-enc")
                .setIsEncoder(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                        .newBuilder().setMediaFormat(format).setIsEncoder(true).build()).build());
        // Each 320-byte input frame gives a 32-byte output frame starting with 0x3C.
        ShadowMediaCodec.addEncoder("amrnb-enc", new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
            out.put((byte) 0x3C);
            out.put(new byte[31]);
            // Marks the whole input as consumed.
            in.position(in.limit());
        }));
        // Deleted so the exists checks see only what this test writes.
        wav.delete();
        amr.delete();
        for (int i = 0; i < pcm.length / 2; i++) {
            // A sine of amplitude 8000, so the measured volume is above 0.
            short sample = (short) (8000 * Math.sin(i / 3.0));
            // Stored little-endian, as 16-bit PCM in a WAV.
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
    }

    private void record() {
        assertTrue(AppActivity.startRecordVoice());
        // Fed in two halves to check the pieces are joined in order.
        VoiceRecognitionClient.hear(Arrays.copyOfRange(pcm, 0, 1000));
        VoiceRecognitionClient.hear(Arrays.copyOfRange(pcm, 1000, 2000));
    }

    @Test
    public void finishRecordSavesWavAndAmrKeepsTextAndCallsTheGame() throws Exception {
        record();
        assertTrue(AppActivity.getRecordVolume() > 0);
        // The first candidate of each list is joined and an empty list is skipped: 你好 + 世界.
        VoiceRecognitionClient.respond(Arrays.asList(
                Arrays.asList(new Candidate("你好"), new Candidate("泥嚎")), Collections.emptyList(),
                Arrays.asList(new Candidate("世界"))));
        AppActivity.finishRecord();

        assertEquals("你好世界", AppActivity.getRecordText());
        assertTrue(logged("Game", "finishSpeechCallback"));
        assertEquals(0, AppActivity.getRecordVolume());

        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte header plus the 2000 PCM bytes.
        assertEquals(44 + pcm.length, header.capacity());
        // The RIFF size counts everything after its own 8 bytes: 36 + 2000 = 2036.
        assertEquals(36 + pcm.length, header.getInt(4));
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(8000, header.getInt(24));
        // Byte rate 8000 Hz × 1 channel × 2 bytes = 16000, and block align 2.
        assertEquals(16000, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals(pcm.length, header.getInt(40));
        assertArrayEquals(pcm, Arrays.copyOfRange(header.array(), 44, header.capacity()));
        assertEquals("RIFFWAVEfmt data", new String(header.array(), 0, 4) + new String(header.array(), 8, 8)
                + new String(header.array(), 36, 4));

        byte[] encoded = Files.readAllBytes(amr.toPath());
        assertEquals("#!AMR\n", new String(encoded, 0, 6));
        assertTrue(encoded.length > 6);
        // A 6-byte "#!AMR\n" header, then whole 32-byte frames only.
        assertEquals(0, (encoded.length - 6) % 32);
        assertEquals(0x3C, encoded[6]);
    }

    @Test
    public void aFlatResultGivesItsFirstElement() {
        record();
        VoiceRecognitionClient.respond(Arrays.asList("开始游戏", "开始"));
        AppActivity.finishRecord();
        assertEquals("开始游戏", AppActivity.getRecordText());
    }

    @Test
    public void cancelDropsALateResult() {
        record();
        // Cancelling resets the volume and drops any result that arrives later.
        AppActivity.cancelRecord();
        assertEquals(0, AppActivity.getRecordVolume());
        VoiceRecognitionClient.respond(Arrays.asList(Arrays.asList(new Candidate("迟到"))));
        AppActivity.finishRecord();
        assertEquals("", AppActivity.getRecordText());
        assertFalse(logged("Game", "finishSpeechCallback"));
        assertFalse(wav.exists());
    }

    @Test
    public void errorsFinishOnlyForCode339971() throws Exception {
        record();
        // Only code 339971 still saves the WAV and calls the game; another code does neither.
        VoiceRecognitionClient.fail(339971);
        assertEquals(44 + pcm.length, Files.readAllBytes(wav.toPath()).length);
        assertTrue(logged("Game", "finishSpeechCallback"));

        wav.delete();
        record();
        VoiceRecognitionClient.fail(196609);
        assertFalse(wav.exists());
        AppActivity.finishRecord();
        assertFalse(logged("BDVRRecognition", "语音识别完成"));
    }

    @Test
    public void playChatAudioPausesMusicPlaysAndResumes() throws Exception {
        // Clips report 1000 ms, so idling 1000 ms reaches completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        byte[] clip = "#!AMR\nclip".getBytes();
        assertTrue(AppActivity.playChatAudio(clip));
        // The clip is written to the record path before it plays.
        assertArrayEquals(clip, Files.readAllBytes(amr.toPath()));
        assertTrue(logged("Game", "pauseMusic"));
        assertFalse(logged("Game", "resumeMusic"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(logged("Game", "resumeMusic"));
        assertTrue(logged("Game", "playAudioFinish"));
    }

    @Test
    public void aClipThatCannotBePreparedResumesTheMusicAndTheNextStillPlays() throws Exception {
        // No media info is given for this clip, so the player rejects it.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        AppActivity.playChatAudio("not audio".getBytes());
        // A failed clip must still resume the music.
        assertTrue(logged("Game", "resumeMusic"));

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertTrue(AppActivity.playChatAudio("#!AMR\nclip".getBytes()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(logged("Game", "playAudioFinish"));
    }
}
