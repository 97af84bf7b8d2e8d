/*
 * Callbacks that PlayInterface uses to report player buffering, preparation, completion and
 * errors.
 */
package com.belrero.yccxy.play;

import android.media.MediaPlayer;

public interface PlayListener {
	public void onBufferingUpdateListener(MediaPlayer mp, int percent);

	public void PreparedListener(MediaPlayer mp);

	public void OnCompletionListener(MediaPlayer mp);

	public void hasprepare();

	public void haserror();
}
