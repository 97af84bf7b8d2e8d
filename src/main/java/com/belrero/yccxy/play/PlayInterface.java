/*
 * Wraps a single MediaPlayer that is static, so every instance of this class shares it, and
 * forwards that player's error, prepared, buffering and completion events to a PlayListener. The
 * constructor creates the player and attaches the listeners only when no player exists yet.
 * playMusic loads a URL and prepares it in the background. stopMusic releases the player and
 * clears the shared reference, so the next constructor builds and wires a new one.
 */
package com.belrero.yccxy.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;

import java.io.IOException;

public class PlayInterface { 
	private Context ct=null;
	/**
	 * Shared by all instances; its callbacks go to the playlistener of the instance that created
	 * it.
	 */
	private static MediaPlayer mediaplayer = null; // MediaPlayer
	public boolean ispause = false;// 是否点击了暂停
	private PlayListener playlistener = null;

	public PlayInterface(Context ctx, PlayListener playlistener) {
		this.ct = ctx;
		this.playlistener = playlistener;
		// Later instances reuse the existing player, and their own playlistener receives no
		// callbacks.
		if (mediaplayer == null) {
			mediaplayer = new MediaPlayer();
			mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置声音类型
			mediaplayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					playlistener.haserror();
					// Returning false tells MediaPlayer the error was not handled, so it goes on
					// to call the completion listener.
					return false;
				}
			});
			mediaplayer
					.setOnPreparedListener(this.preparedListener);// 缓冲完毕用于播放
			mediaplayer.setOnBufferingUpdateListener(
					this.bufferingUpdateListener);// 缓冲状态监听器
			mediaplayer.setOnCompletionListener(this.completionListener);// 播放结束监听器
		}
	}

	/**
	 * Creates a player with no listeners and no stream type when none exists.
	 */
	public static MediaPlayer getInstance() {
		if (mediaplayer == null) {
			mediaplayer = new MediaPlayer();
		}
		return mediaplayer;
	}

	// 结束播放
	public void stopMusic() {
		if (mediaplayer != null) {
			mediaplayer.stop();
			mediaplayer.release();
			// Clearing the reference lets the next constructor create and wire a fresh player.
			mediaplayer = null;
		}
	}

	// 播放暂停
	public void pauseMusic() {
		if (mediaplayer != null) {
			mediaplayer.pause();
			this.ispause = true;
		}
	}

	// 播放开始
	public void restartMusic() {
		// Starts only after pauseMusic has set ispause, so it never starts a player that was not
		// paused here.
		if (mediaplayer != null && this.ispause) {
			mediaplayer.start();
			this.ispause = false;
		}
	}

	// 跳转播放
	public void playposition(int playPosition) {
		if (mediaplayer != null) {
			try {
				// seekTo throws IllegalStateException when the player is in a state that does not
				// allow seeking; the exception is only logged.
				mediaplayer.seekTo(playPosition);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void playMusic(final String url) {
		// 播放音频文件
		try {
			Log.i("Radio", "url:" + url);
			// reset returns the player to idle so that setDataSource is accepted whatever state it
			// was in; prepareAsync returns at once, and readiness arrives through the prepared
			// listener.
			mediaplayer.reset();
			// 设置我们要播放的音频的路径
			mediaplayer.setDataSource(url);
			// 准备播放
			mediaplayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OnBufferingUpdateListener bufferingUpdateListener = new OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			playlistener.onBufferingUpdateListener(mp, percent);
		}
	};
	private OnPreparedListener preparedListener = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			playlistener.PreparedListener(mp);
		}
	};
	private OnCompletionListener completionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			playlistener.OnCompletionListener(mp);
		}
	};
}
