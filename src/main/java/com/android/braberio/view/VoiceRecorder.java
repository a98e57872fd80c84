/*
 * Wraps the base voice recorder so recordings can be timed: startRecording stamps the start time
 * before delegating, and getRecordTime measures whole seconds from that stamp.
 */
package com.android.braberio.view;

import android.content.Context;
import android.os.Handler;

import java.util.Date;

public class VoiceRecorder extends EaseVoiceRecorder {
	
	//录音时间
	private long recordStartTime;
	public VoiceRecorder(Handler handler) {
		super(handler);
	}
	
	/**
	 * 获取录音时间
	 * @return 录音时间
	 */
	public int getRecordTime() {
		// Division is integer division, so it truncates: 2999 ms gives 2.
		return (int) (new Date().getTime() - recordStartTime) / 1000;
	}
	
	@Override
	public String startRecording(String appendFilePath, Context appContext) {
		recordStartTime = new Date().getTime();
		return super.startRecording(appendFilePath,appContext);
	}
}
