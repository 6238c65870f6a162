package com.briladex.interfaces;

/** Called from VoiceRecorder: failedToRecord on the caller's thread, the rest from its recording thread. */
public interface VoiceListener {
	void startRecording();
	void startPlayback();
	void finished();
	void failedToRecord();
}
