package com.briladex.interfaces;

/** Called from VoiceRecorder's recording thread. */
public interface VoiceListener {
	void startRecording();
	void startPlayback();
	void finished();
	void failedToRecord();
}
