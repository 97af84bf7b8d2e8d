/*
 * Plain stand-in for the host SDK (iFlytek speech), written for this project: speaks nothing. playText
 * calls onPlayBegin, then onEnd(null) on the main thread after 200 ms per character of the text
 * (posted on a main-looper Handler); a new playText, cancel() or pause() drops the pending end, and
 * pause() then calls onPlayPaused.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SynthesizerPlayer {
	private static final long MS_PER_CHAR = 200;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private SynthesizerPlayerListener listener;
	private String voiceName;

	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			SynthesizerPlayerListener l = listener;
			listener = null;
			l.onEnd(null);
		}
	};

	private SynthesizerPlayer() {
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer();
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public void playText(String text, String params, SynthesizerPlayerListener l) {
		handler.removeCallbacks(end);
		listener = l;
		l.onPlayBegin();
		handler.postDelayed(end, MS_PER_CHAR * (text == null ? 0 : text.length()));
	}

	public void pause() {
		if (listener == null)
			return;
		handler.removeCallbacks(end);
		SynthesizerPlayerListener l = listener;
		listener = null;
		l.onPlayPaused();
	}

	public void cancel() {
		handler.removeCallbacks(end);
		listener = null;
	}
}
