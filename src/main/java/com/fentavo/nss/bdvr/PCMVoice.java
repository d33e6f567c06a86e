/*
 * Singleton that buffers PCM audio from one recognition session, writes it as an 8 kHz 16-bit mono
 * WAV file, encodes that to AMR, and plays AMR files through a MediaPlayer. A session runs
 * initStartData, then addAudioData for each chunk, then doFinish, which saves both files before
 * posting finishSpeechCallback to the GL thread. Only one player is held at a time, and each
 * finished or replaced playback posts playAudioFinish to the GL thread.
 */
package com.fentavo.nss.bdvr;

import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import com.fentavo.nss.AppActivity;
import com.fentavo.nss.BDVRHelper;
import com.fentavo.nss.NssUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PCMVoice {


	private static PCMVoice _instance = null;
	private String _final_result = "";
	private byte[] _record_data = null;
	private MediaPlayer media_player = null;

	private PCMVoice(){
	}

	public static PCMVoice getInstance(){
		if (_instance == null){
			_instance = new PCMVoice();
		}
		return _instance;
	}
	
	/**
	 * Call before each recording: it clears the last result and gives addAudioData an empty array
	 * to append to, since the buffer starts null.
	 */
	public void initStartData()
	{
		_final_result = "";
		_record_data = new byte[0];
	}
	
	
	public void addAudioData(byte[] data)
	{
		_record_data =  NssUtils.appendByteArray(_record_data, data);
	}
	
	/**
	 * The WAV must be written first because the AMR encoder reads it back from disk.
	 */
	public void convertAndSaveRecordData()
	{
		saveWAVAudio();
		convertWAVToAMR();
	}
	
	public void saveWAVAudio()
	{
		
		try
		{
			String save_file = Environment.getExternalStorageDirectory().toString() + "/"+ BDVRConstant.SAVE_WAV_FILE;
			FileOutputStream output_stream = new FileOutputStream(save_file);
			
			// Sizes are in bytes; a session with no audio writes only the 44-byte header and an
			// empty data chunk.
			int data_length = _record_data.length;
			Log.d(BDVRConstant.TAG, "record data : " + _record_data.length);
			// 8000 × 16 × 1 = 128000 bits per second, which divided by 8 gives the 16000 byte rate
			// written below.
			int bit_rate = BDVRConstant.SAMPLE_RATE_8K * BDVRConstant.AUDIO_BITS_PER_CHANNEL * BDVRConstant.AUDIO_CHANNELS_PER_FRAME;   // 比特率
			int block_align = BDVRConstant.AUDIO_BITS_PER_CHANNEL / 8;  // 块对齐单位
            output_stream.write("RIFF".getBytes());  
            // RIFF size field is data size plus 36: "WAVE", the 24-byte fmt chunk and the data
            // chunk's 8-byte header.
            output_stream.write(NssUtils.intToByteArray(data_length + 36));
            output_stream.write("WAVE".getBytes());
            output_stream.write("fmt ".getBytes());
            // The fmt chunk body is 16 bytes, and format tag 1 marks uncompressed PCM.
            output_stream.write(NssUtils.intToByteArray(16));
            output_stream.write(NssUtils.shortToByteArray((short) 1));
            output_stream.write(NssUtils.shortToByteArray((short) BDVRConstant.AUDIO_CHANNELS_PER_FRAME));
            output_stream.write(NssUtils.intToByteArray(BDVRConstant.SAMPLE_RATE_8K));
            output_stream.write(NssUtils.intToByteArray(bit_rate / 8));
            output_stream.write(NssUtils.shortToByteArray((short) block_align));
            output_stream.write(NssUtils.shortToByteArray((short) BDVRConstant.AUDIO_BITS_PER_CHANNEL));
            output_stream.write("data".getBytes());
            output_stream.write(NssUtils.intToByteArray(data_length));
			output_stream.write(_record_data);
			output_stream.close();			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void convertWAVToAMR()
	{
		try
		{
			String audio_file =BDVRConstant.getAudioFullPath(BDVRConstant.SAVE_WAV_FILE);
			InputStream wavInputStream = new FileInputStream(audio_file);
			// AmrInputStream reads its input as raw 16-bit PCM, so the 44-byte WAV header is
			// skipped and only the samples are encoded.
			wavInputStream.skip(44);
			AmrInputStream amrIS = new AmrInputStream(wavInputStream);
			
			String save_file = BDVRConstant.getAudioFullPath(BDVRConstant.SAVE_AMR_FILE);
			File amr_file = new File(save_file);
			amr_file.createNewFile();
			OutputStream output_stream = new FileOutputStream(amr_file);
			byte []b= new byte[1024];
			int len = 0;
			// AMR 文件头 "#!AMR\n"
			output_stream.write(0x23);
			output_stream.write(0x21);
			output_stream.write(0x41);
			output_stream.write(0x4D);
			output_stream.write(0x52);
			output_stream.write(0x0A);
			// Copies encoded frames until read returns -1 (0 only means no frame is ready yet);
			// the magic header written first makes the output a valid .amr file.
			while((len = amrIS.read(b)) != -1)
			{
				output_stream.write(b,0,len);
			}
			output_stream.close();
			amrIS.close();
			wavInputStream.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setFinalResult(String result)
	{
		_final_result = result;
	}
	
	public String getFinalResult()
	{
		return _final_result;
	}


	/**
	 * Returns true once playback has started; the AMR path holds either the last recording or the
	 * last chat audio.
	 */
	public boolean playRecordAudio()
	{
		// Stopping an earlier player here also posts its playAudioFinish callback before the new
		// one starts.
		releaseMediaPlayer();

		// Game music is paused during playback and resumed in the completion listener, or at
		// once when the file can't be prepared or started.
		BDVRHelper.pauseMusic();
		media_player = new MediaPlayer();
		MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp) {
				PCMVoice.getInstance().releaseMediaPlayer();
				BDVRHelper.resumeMusic();
			}
		};
		media_player.setOnCompletionListener(listener);
		String play_audio_file = BDVRConstant.getAudioFullPath(BDVRConstant.SAVE_AMR_FILE);
		
		try (FileInputStream play_stream = new FileInputStream(play_audio_file)) {
			media_player.setDataSource(play_stream.getFD());
			media_player.prepare();
			media_player.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// A player that never prepared can't be stopped, so it is released here and not
			// left for releaseMediaPlayer.
			media_player.release();
			media_player = null;
			BDVRHelper.resumeMusic();
			return false;
		} 
	}

	/**
	 * Overwrites the recorded AMR file with the given bytes and plays it; if the write fails, &&
	 * skips playback and false is returned.
	 */
	public boolean playChatAudio(byte[] audio_data)
	{
		String play_audio_file = BDVRConstant.getAudioFullPath(BDVRConstant.SAVE_AMR_FILE);
		return NssUtils.writeByteArrayToFile(audio_data,play_audio_file) && playRecordAudio();
	}
	
	/**
	 * The files are saved before the callback so the game finds the finished AMR when it is told.
	 */
	public void doFinish()
	{
		convertAndSaveRecordData();
		doSpeakFinishCallback();
	}

	private void doSpeakFinishCallback()
	{
		((AppActivity) AppActivity.getContext()).runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				BDVRHelper.finishSpeechCallback();
			}
		});
	}
	
	/**
	 * Only a live player triggers playAudioFinish; the failure path in playRecordAudio nulls the
	 * player itself, so a failed start sends no finish callback.
	 */
	private void releaseMediaPlayer()
	{
		if(media_player != null)
		{
			media_player.stop();
			media_player.release();
			media_player = null;
			((AppActivity) AppActivity.getContext()).runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					BDVRHelper.playAudioFinish();
				}
			});
		}
	}
}
