/*
 * Background service, not bindable, driven by intents whose "MSG" extra selects a command. It
 * plays either a music list, moving to the next track on completion, or a radio path, and reports
 * state through broadcasts. The fields type, current, path, musicinfos and brocastlist are shared
 * by the command handler, the player callbacks and the radio thread. A SETMUSICLIST command must
 * come before PLAY_MSG, because PLAY_MSG reads the list. Once radio playback is prepared, a thread
 * broadcasts the current program text every 30 seconds.
 */
package com.belrero.yccxy.play;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belrero.yccxy.common.Constants;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.MusicMDL;
import com.belrero.yccxy.model.RadioListMDL;
import com.belrero.yccxy.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayService extends Service {
	private MediaPlayer mediaPlayer;
	/**
	 * Filled by SETMUSICLIST and indexed by current.
	 */
	private List<MusicMDL> musicinfos;
	private List<RadioListMDL> brocastlist;
	private int msg;

	private String path;
	private boolean isPause;
	/**
	 * "brocast" selects radio behaviour; "music" enables the track text and the status reply.
	 */
	private String type = "";
	private int current = 0;
	RadioListMDL radiomdl = null;

	private int boardid = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// For example, with 3 tracks and current at 2, current becomes 3, 3 <= 2 fails,
				// and playback stops after the last track.
				if (!"brocast".equals(type)) {
					if (musicinfos != null && musicinfos.size() > 0) {
						current = current + 1;
						if (current <= musicinfos.size() - 1) {
							// Broadcasts the new index before play() so listeners can show the
							// track being loaded.
							Intent sendIntent = new Intent("com.belrero.music_board");
							sendIntent.putExtra("current", current);
							sendIntent.putExtra("playaction", "music_load");
							sendBroadcast(sendIntent);

							path = musicinfos.get(current).getUrl();
							play();
						}
					}
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (!"brocast".equals(type)) {
					Intent sendIntent = new Intent("com.belrero.music_board");
					sendIntent.putExtra("current", current);
					sendIntent.putExtra("playaction", "music_error");
					sendBroadcast(sendIntent);

					// Replays the same path. Because onError returns false, the completion
					// listener also runs and, outside radio mode, moves to the next track.
					play();
				}
				return false;
			}
		});
		mediaPlayer
				.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						
					}
				});
		TelephonyManager telM = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		// Ringing pauses and idle resumes. Resume acts only if the ringing paused the playback, so
		// a pause the user made stays; off-hook is ignored.
		telM.listen(phoneListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					// Records whether playback was actually playing, so an idle state after a call
					// resumes only what the ringing stopped.
					callPaused = mediaPlayer != null && mediaPlayer.isPlaying();
					pause();
				} else if (state == TelephonyManager.CALL_STATE_IDLE && callPaused) {
					callPaused = false;
					resume();
				}
			}
		}, PhoneStateListener.LISTEN_CALL_STATE);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A missing "MSG" extra yields 0.
			msg = intent.getIntExtra("MSG", 0);

			if (msg == Constants.PLAY_MSG) {
				type = intent.getStringExtra("type");

				current = intent.getIntExtra("current", 0);
				// Throws if no list has been set; the exception is caught by the outer handler.
				path = musicinfos.get(current).getUrl();
				// Clearing the flag ends the radio loop, and interrupt wakes it from its sleep so
				// it can see the flag.
				isbrocasttrue = false;
				if (updatthread != null) {
					updatthread.interrupt();
					updatthread = null;
				}
				play();
			} else if (msg == Constants.PAUSE_MSG) {
				pause();
			} else if (msg == Constants.RESUME_MSG) {
				resume();
			} else if (msg == Constants.SETMUSICLIST) {
				type = intent.getStringExtra("type");

				musicinfos = new ArrayList<MusicMDL>();
				musicinfos = (List<MusicMDL>) intent
						.getSerializableExtra("musiclist");
				boardid = intent.getIntExtra("boardid", 0);

			} else if (msg == Constants.SHOWCURRENTPLAY) {
				if (!"brocast".equals(type)) {
					Intent sendbrocast = new Intent("com.belrero.music_board");
					sendbrocast.putExtra("boardid", boardid);
					sendbrocast.putExtra("playaction", "MUSIC_SHOW");
					sendbrocast.putExtra("current", current);
					sendBroadcast(sendbrocast);
				}
			} else if (msg == Constants.PLAY_BROCAST) {
				path = intent.getStringExtra("path");
				// Plays only when the mode is not already radio, then stores the new type. While
				// in radio mode a new path is only stored.
				if (!type.equals("brocast")) {
					play();
				}
				type = intent.getStringExtra("type");

			} else if (msg == Constants.PLAY_BROCASTHISTORY) {
				type = intent.getStringExtra("type");
				path = intent.getStringExtra("path");
				play();
			} else if (msg == Constants.SHOWCURRBROCAST) {
				type = intent.getStringExtra("type");
				brocastlist = new ArrayList<RadioListMDL>();
				brocastlist = (List<RadioListMDL>) intent
						.getSerializableExtra("brocastlist");
				 
			} else if (msg == Constants.SHOWMAINPLAYSTATU) {
				Intent sendbrocast = new Intent("com.belrero.main.action");
				// Reports "pause" unless the player is currently playing.
				String status = "pause";
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					status = "play";
				}
				sendbrocast.putExtra("type", "changestatus");
				sendbrocast.putExtra("status", status);
				sendBroadcast(sendbrocast);
			} else if (msg == Constants.SHOWBROCASTPLAYSTATU) {
				// Replies only while in radio mode.
				if ("brocast".equals(type)) {
					Intent sendbrocast = new Intent("com.belrero.brocast.action");
					String status = "pause";
					sendbrocast.putExtra("type", "changestatus");
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						status = "play";
					}
					sendbrocast.putExtra("status", status);
					sendBroadcast(sendbrocast);
				}
			} else if (msg == Constants.SHOWMUSICPLAYSTATU) {
				if ("music".equals(type)) {
					Intent sendbrocast = new Intent("com.belrero.music_board");
					String status = "pause";
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						status = "play";
					}
					sendbrocast.putExtra("playaction", "changestatus");
					sendbrocast.putExtra("status", status);
					sendBroadcast(sendbrocast);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);
		// Ends the radio text loop.
		isbrocasttrue = false;
		if (updatthread != null)
			updatthread.interrupt();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;	
		}
		}

	// 播放
	private void play() {
		try {
			// reset lets setDataSource succeed from any state; playback begins in PreparedListener
			// once preparation completes asynchronously.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new PreparedListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 暂停
	private void pause() {
		Log.i("PLAY", "pause");
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			isPause = true;
		}
	}

	// 继续
	private void resume() {
		Log.i("PLAY", "resume");
		// Resumes only a pause made by pause(), which sets isPause only when the player was
		// playing.
		if (isPause) {
			mediaPlayer.start();
			isPause = false;
		}
	}

	private final class PreparedListener implements OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Starts playback, then notifies listeners according to mode. In radio mode it starts
			// the text thread if none exists. Otherwise it sends music_play with the index and a
			// text line; for example, boardid 12 and current 0 give "…第12期\t\t1.name-singer".
			mediaPlayer.start();
			CurrApplication.getInstance().setAutoplay("playing");
			if ("brocast".equals(type)) {
				Intent intent = new Intent("com.belrero.brocast.action");
				intent.putExtra("type", "playing");
				sendBroadcast(intent);
				isbrocasttrue = true;
				if(updatthread==null){
					updatthread = new Thread(runable);
					updatthread.start();
				}
			} else {
				Intent intent = new Intent("com.belrero.music_board");
				intent.putExtra("playaction", "music_play");
				intent.putExtra("current", current);
				sendBroadcast(intent);

				Intent sendmain = new Intent("com.belrero.main.action");
				sendmain.putExtra("type", "showtext");
				// Other non-radio types send showtext without a playtext extra.
				if (type.equals("music")) {
					sendmain.putExtra("playtext", "全国汽车音乐榜第" + boardid
							+ "期\t\t" + (current + 1) + "."
							+ musicinfos.get(current).getMusicname() + "-"
							+ musicinfos.get(current).getSinger());
				}

				sendBroadcast(sendmain);
			}
		}
	}

	/**
	 * Loop condition of the radio text thread.
	 */
	private boolean isbrocasttrue = true;
	private PhoneStateListener phoneListener;
	private boolean callPaused; // the ringing, not the user, paused the playback

	// 电台
	Thread updatthread = null;
	Runnable runable = new Runnable() {
		public void run() {
			while (isbrocasttrue) {
				if (brocastlist != null && brocastlist.size() > 0) {
					// Picks the program that DateUtil returns for now; nothing is sent when it
					// returns null.
					radiomdl = DateUtil.getcurrentRadio(brocastlist);
					if (radiomdl != null) {
						Intent sendmain = new Intent("com.belrero.main.action");
						sendmain.putExtra("type", "showtext");
						if (type.equals("brocast")) {

							sendmain.putExtra(
									"playtext",
									radiomdl.getName() + "\t"
											+ radiomdl.getStartend());
						}
						sendBroadcast(sendmain);
					}
				}

				try {
					// Waits 30000 ms between updates.
					Thread.sleep(30000);
				} catch (InterruptedException e) {
					// An interrupt lands here, after which the loop rechecks isbrocasttrue.
					e.printStackTrace();
				}
			}
		}
	};
}
