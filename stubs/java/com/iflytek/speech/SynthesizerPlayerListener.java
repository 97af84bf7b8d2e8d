/*
 * Plain stand-in for the host SDK (iFlytek speech), written for this project: the callbacks of a
 * SynthesizerPlayer's playback.
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
	void onBufferPercent(int percent, int beginPos, int endPos);

	void onEnd(SpeechError error);

	void onPlayBegin();

	void onPlayPaused();

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onPlayResumed();
}
