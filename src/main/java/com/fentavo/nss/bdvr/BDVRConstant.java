/*
 * Holds shared constants for the Baidu voice-recognition code: status codes, extra-parameter keys,
 * language tags, audio format values and output file names. Two helpers build a path on the SD
 * card and a default recognizer config. The audio format values are also what PCMVoice writes into
 * its WAV header, so they must agree with what getConfig asks the recognizer to record.
 */
package com.fentavo.nss.bdvr;

import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.fentavo.nss.NssUtils;

public class BDVRConstant {
	public static final int STATUS_None = 0;
	public static final int STATUS_WaitingReady = 2;
	public static final int STATUS_Ready = 3;
	public static final int STATUS_Speaking = 4;
	public static final int STATUS_Recognition = 5;
	
	
	public static final String API_KEY_STRING = "YOUR_API_KEY";
	public static final String SECRET_KEY_STRING = "YOUR_SECRET_KEY";


	public static final String EXTRA_SAMPLE = "sample";
	public static final String EXTRA_LANGUAGE = "language";
	public static final String EXTRA_NLU = "nlu";
	public static final String EXTRA_VAD = "vad";
	public static final String EXTRA_PROP = "prop";
	public static final String EXTRA_OFFLINE_SLOT_DATA = "slot-data"; // String
	public static final String EXTRA_OFFLINE_LM_RES_FILE_PATH = "lm-res-file-path"; // String
	public static final String EXTRA_OFFLINE_ASR_BASE_FILE_PATH = "asr-base-file-path"; // String

	// 一些通用的参数
	public static final String EXTRA_KEY = "key";
	public static final String EXTRA_SECRET = "secret";

	// 当前是输入的方式
	public static final String EXTRA_INFILE = "infile"; // String
	// 离在线需要的
	public static final String EXTRA_LICENSE_FILE_PATH = "license-file-path"; // String

	// 语音合成，唤醒等使用的具有输出性质的参数
	public static final String EXTRA_OUTFILE = "outfile";

	// 离线的语义理解的词槽

	public static final String EXTRA_OFFLINE_SLOT_SONG = "song";
	public static final String EXTRA_OFFLINE_SLOT_ARTIST = "artist";
	public static final String EXTRA_OFFLINE_SLOT_APP = "app";
	public static final String EXTRA_OFFLINE_SLOT_USERCOMMAND = "usercommand";
	public static final String EXTRA_OFFLINE_SLOT_NAME = "name";

	public static final String LANGUAGE_CN = "cmn-Hans-CN"; // 中文普通话
	public static final String LANGUAGE_SICHUAN_CN = "sichuan-Hans-CN"; // 中文四川话
	public static final String LANGUAGE_YUE_CN = "yue-Hans-CN"; // 中文粤语
	public static final String LANGUAGE_EN = "en-GB"; // 英语

	// 波形音频存档
	public static final int SAMPLE_RATE_16K = 16000;
	/**
	 * SAMPLE_RATE_8K is both the rate getConfig sets and the rate written into the WAV header;
	 * changing only one would make saved audio play at the wrong speed.
	 */
	public static final int SAMPLE_RATE_8K = 8000;
	/**
	 * With 16 bits and one channel each sample frame is 2 bytes, so 8000 Hz gives 16000 bytes of
	 * PCM per second.
	 */
	public static final int AUDIO_BITS_PER_CHANNEL = 16; // 采样精度16bit
	public static final int AUDIO_CHANNELS_PER_FRAME = 1; // 单声道

	// 音效
	public static final String EXTRA_SOUND_START = "sound_start"; // int 音频资源id
	public static final String EXTRA_SOUND_END = "sound_end"; // int 音频资源id
	public static final String EXTRA_SOUND_SUCCESS = "sound_success"; // int 音频资源id
	public static final String EXTRA_SOUND_ERROR = "sound_error"; // int 音频资源id
	public static final String EXTRA_SOUND_CANCEL = "sound_cancel"; // int 音频资源id

	public static final String VAD_INPUT = "input";
	public static final String VAD_SEARCH = "search";



	/**
	 * Names are fixed, so each recording or playback overwrites the previous file of the same
	 * name; the WAV and AMR names are the ones PCMVoice writes and reads.
	 */
	public static final String SAVE_AMR_FILE = "nss_outfile.amr";
	public static final String SAVE_WAV_FILE = "nss_outfile.wav";
	public static final String SAVE_MP3_FILE = "nss_outfile.mp3";
	public static final String SAVE_ZIP_FILE = "nss_outfile.mp3.zip";
	public static final String SAVE_M4A_FILE = "nss_outfile.m4a";
	public static final String SAVE_PCM_FILE = "nss_outfile.pcm";

	public static final String TAG = "BDVRRecognition";
	
	/**
	 * Joins the SD card root from NssUtils and the bare file name with one slash, so
	 * "nss_outfile.amr" becomes "<sd root>/nss_outfile.amr"; nothing checks that the card is
	 * mounted.
	 */
	public static String getAudioFullPath(String filename) {
		return NssUtils.getSdCardPath() + "/" + filename;
	}

	/**
	 * Builds a fresh config on each call, for Mandarin at 8 kHz with voice-power reporting on.
	 */
	public static VoiceRecognitionConfig getConfig()
	{
		final VoiceRecognitionConfig config = new VoiceRecognitionConfig();
		config.setProp(20000); // 设置识别的属性
		config.setLanguage(LANGUAGE_CN); // 设置当前的语言为中文
		config.setSampleRate(SAMPLE_RATE_8K); // 设置8k的采样率
		config.enableVoicePower(true); 	// 开启音量检测
		return config;
	}
	
}
