/*
 * Handles Baidu recognizer callbacks for one recording session, tracked by the shared
 * BDVRHelper.isReconition flag: it is set when recording starts and cleared on cancel, error or
 * finish. While the flag is set, audio chunks go into PCMVoice, and on completion the text is
 * stored and PCMVoice.doFinish runs before the client is released.
 */
package com.fentavo.nss.bdvr;

import android.util.Log;

import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.fentavo.nss.AppActivity;
import com.fentavo.nss.BDVRHelper;

import java.util.List;

public class MyVoiceRecogListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener{

	// 录音状态被修改
	@Override
	public void onClientStatusChange(int status, Object obj) {
		switch (status)
		{
		case 0:
			Log.d(BDVRConstant.TAG, "开始录音");
			BDVRHelper.isReconition = true;
			break;
		case 2:
			Log.d(BDVRConstant.TAG, "检测到开始说话");

			break;
		case 4:
			Log.d(BDVRConstant.TAG, "已经检测到语音终点,等待网络返回");

			break;
		case 5:
			Log.d(BDVRConstant.TAG, "语音识别完成");
			// The flag check drops a completion that arrives after a cancel or error.
			if(BDVRHelper.isReconition)
			{
				updateRecognitionResult(obj);
				recogniseFinish();
			}
			break;
		case 61440:
			Log.d(BDVRConstant.TAG, "用户取消识别");
			BDVRHelper.isReconition = false;
			break;
		case 11:
			byte[] bytes = (byte[])obj;
			if(BDVRHelper.isReconition && bytes != null && bytes.length >0)
			{
				Log.d(BDVRConstant.TAG, "有音频数据输出");
				PCMVoice.getInstance().addAudioData(bytes);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int errorType, int errorCode) {
		Log.e(BDVRConstant.TAG, "语音识别 onError... errorType : " + errorType + " errorCode : " + errorCode);

		// Error 339971 takes the finish path, so audio captured so far is still saved and
		// reported; any other error only releases the client and clears the flag.
		if(errorCode == 339971)
		{
			recogniseFinish();
		}
		else
			releaseBDVRClient();

	}

	@Override
	public void onNetworkStatusChange(int status, Object obj) {
		Log.d(BDVRConstant.TAG, "语音识别网络状态改变... status : " + status + " obj : " + obj);
	}

	/**
	 * For nested lists, joins the first candidate word of each inner list, so
	 * [["ni","li"],["hao"]] gives "nihao"; a flat list stores its first element's text. Null,
	 * non-list or empty input keeps the old result.
	 */
	private void updateRecognitionResult(Object obj)
	{
		if(obj == null)
			return;

		if(obj instanceof List)
		{
			if(((List) obj).size() > 0)
			{
				if(((List) obj).get(0) instanceof List)
				{
					List<List<Candidate>> results = (List<List<Candidate>>)obj;
					StringBuffer sb = new StringBuffer();

					for(List<Candidate> cands : results)
					{
						if(cands != null && cands.size() > 0)
						{
							sb.append(cands.get(0).getWord());
						}
					}

					PCMVoice.getInstance().setFinalResult(sb.toString());
				}
				else{
					PCMVoice.getInstance().setFinalResult(((List) obj).get(0).toString());
				}



			}
		}


	}

	/**
	 * doFinish must run before the release, since releasing clears the flag checked here.
	 */
	private void recogniseFinish()
	{
		if(BDVRHelper.isReconition)
		{
			PCMVoice.getInstance().doFinish();
		}
		releaseBDVRClient();
	}

	private void releaseBDVRClient()
	{
		AppActivity.releaseBDVRClient();
		BDVRHelper.isReconition = false;
	}

}
