/*
 * Builds the home screen. It places six entry buttons at fixed fractions of the display.
 * Background tasks fetch the button labels, a banner ad and version info, and a worker thread
 * polls for pushed messages. Pushed text reaches the main thread through playhandler, which either
 * only shows it or speaks it with the speech synthesizer; before speaking it pauses PlayService
 * playback, and it resumes playback when speech ends. A mode string held in CurrApplication
 * ("playing", "myself", "autostop" or empty) ties together the play button, playhandler, newplay
 * and the receiver that listens on com.belrero.main.action.
 */
package com.belrero.yccxy;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.belrero.util.ObjectHelper;
import com.belrero.widget.slidingmenu.SlidingMenu;
import com.belrero.yccxy.cardrivemode.CarDriveActivity;
import com.belrero.yccxy.common.BDLocationHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.Constants;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.common.PushService;
import com.belrero.yccxy.model.MainBtnMDL;
import com.belrero.yccxy.model.MainMessage;
import com.belrero.yccxy.model.NewAdMDL;
import com.belrero.yccxy.model.VersionInfoMDL;
import com.belrero.yccxy.newservice.AdService;
import com.belrero.yccxy.newservice.UserService;
import com.belrero.yccxy.play.PlayService;
import com.belrero.yccxy.utils.DialogHelper;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.SharedPreferencesUtil;
import com.belrero.yccxy.webservices.OtherWS;
import com.belrero.yccxy.widget.HomeSlidingMenu;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class TheNewMainActivity extends BaseActivity {
	Button btnclub, btnbrocast, btnleft, btnright, btncarservice, btntrans,
			btnmusic, btnother;
	TextView tvmusic, tvclub, tvbrocast, tvcarservice, tvother,
			tvmain, tvtrans;
	ImageView ivimg, uroadad;
	Bitmap bitmap = null;
	ImageButton btnplay, btndel;
	private SynthesizerPlayer mSynthesizerPlayer;
	RelativeLayout rlplaying, rlshowad;
	MainMessage mainMessage;
	MainBtnMDL mainbtnmdl = null;
	/**
	 * Horizontal pixel offset from each button's left margin to its label's left margin, used by
	 * every layout listener. For example, a button at left 303 gets its label at 368.
	 */
	int margin = 65;
	HomeSlidingMenu menu;
	NewAdMDL newadmdl = null;
	public static int Login_Action = 10;
	SharedPreferences pre;
	/**
	 * Limits the update prompt to one per activity instance. It is cleared when the prompt is
	 * raised and again by both dialog buttons.
	 */
	private boolean isFirstLoad = true;
	LinearLayout llad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. init() runs after it so that findViewById can
		// reach the views.
		setBaseContentLayout(R.layout.thenewmain_layout, true);
		super.onCreate(savedInstanceState);
		init();
		// 获取输入法管理器
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		IntentFilter intentfilter = new IntentFilter("com.belrero.main.action");
		// Registered after init(), so the views this receiver touches (rlplaying, rlshowad,
		// btnplay, tvmain) are already bound when a broadcast arrives. onDestroy unregisters it.
		registerReceiver(receiverplay, intentfilter);
		// 启动推送服务：注册设备并拉取推送消息
		Intent push = new Intent(this, PushService.class);
		CurrApplication app = CurrApplication.getInstance();
		// An empty userid is sent when nobody is logged in.
		push.putExtra("userid", app.isLogin ? app.getLoginUser().getUserid() : "");
		push.putExtra("appname", "yccxy");
		// If the package lookup fails, the appversion extra is simply left out and the service
		// still starts.
		try {
			push.putExtra("appversion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		push.putExtra("deviceuid", app.deviceID);
		push.putExtra("devicemodel", Build.MODEL);
		push.putExtra("deviceversion", Build.VERSION.RELEASE);
		push.putExtra("pushenable", "1");
		startService(push);
		// The version check runs one second later. Its result may raise a dialog, and isFirstLoad
		// keeps it to a single prompt.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				new fetchVersionInfo().execute("android");
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so a login or logout done on another screen shows in the sliding
		// menu after returning here.
		if (CurrApplication.getInstance().isLogin) {
			menu.setUserLogin(CurrApplication.getInstance().getLoginUser()
					.getName());
			menu.setUserIcon(CurrApplication.getInstance().getLoginUser()
					.getIconurl());
		} else {
			menu.setUserLogin("立即登录");
			menu.setUserIcon("");
		}
		Intent changstatu = new Intent(TheNewMainActivity.this,
				PlayService.class);
		// Sends SHOWMAINPLAYSTATU to PlayService each time this screen comes back to the front.
		changstatu.putExtra("MSG", Constants.SHOWMAINPLAYSTATU);
		startService(changstatu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location, the message poll and PlayService are stopped together with this Activity.
		BDLocationHelper.getInstance(this).closeLocation();
		unregisterReceiver(receiverplay);
		// The reference is copied before polling is cleared, so the interrupt still reaches the
		// thread that was running while the loop condition already fails.
		Thread poll = polling;
		polling = null;
		if (poll != null)
			poll.interrupt();
		Intent intent = new Intent(this, PlayService.class);
		stopService(intent);
	}

	private void init() {
		// Binds the views and hides every label until loadmainbtn supplies names. It then wires
		// one shared click listener and one one-shot layout listener per entry button.
		menu = new HomeSlidingMenu(this);
		ivimg = (ImageView) findViewById(R.id.ivimg);
		btnmusic = (Button) findViewById(R.id.btnmusic2218);
		btnclub = (Button) findViewById(R.id.btnclub);
		btntrans = (Button) findViewById(R.id.btntrans);
		btnbrocast = (Button) findViewById(R.id.btnbrocast2218);
		btnleft = (Button) findViewById(R.id.btnBack);
		btnright = (Button) findViewById(R.id.btnHome);
		btncarservice = (Button) findViewById(R.id.btncarsercice);
		btnother = (Button) findViewById(R.id.btnother2218);
		tvmusic = (TextView) findViewById(R.id.tvmusic2218);
		tvclub = (TextView) findViewById(R.id.tvclub);
		tvbrocast = (TextView) findViewById(R.id.tvbrocast);
		tvcarservice = (TextView) findViewById(R.id.tvcarsercice);
		tvother = (TextView) findViewById(R.id.tvother);
		tvtrans = (TextView) findViewById(R.id.tvtrans);
		// Labels stay hidden unless loadmainbtn returns a non-empty name for the matching id.
		tvmusic.setVisibility(View.GONE);
		tvclub.setVisibility(View.GONE);
		tvbrocast.setVisibility(View.GONE);
		tvcarservice.setVisibility(View.GONE);
		tvother.setVisibility(View.GONE);
		tvtrans.setVisibility(View.GONE);

		tvmain = (TextView) findViewById(R.id.tvmain);
		btnplay = (ImageButton) findViewById(R.id.btnplay);
		rlplaying = (RelativeLayout) findViewById(R.id.rlplaying);

		// The tag mirrors the icon. onclick reads the tag, not the drawable, to choose between
		// play and pause, so every icon change in this class sets both.
		btnplay.setImageResource(R.drawable.yctmainpause);
		btnplay.setTag(R.drawable.yctmainpause);
		btnplay.setOnClickListener(onclick);
		// rlplaying and rlshowad share the same strip. Each path that shows one of them hides the
		// other.
		rlplaying.setVisibility(View.GONE);

		llad = (LinearLayout) findViewById(R.id.lladvertise);
		btndel = (ImageButton) findViewById(R.id.btndel);
		uroadad = (ImageView) findViewById(R.id.uivAdvertise);
		uroadad.setScaleType(ImageView.ScaleType.FIT_XY);
		rlshowad = (RelativeLayout) findViewById(R.id.rlshowad);
		rlshowad.setVisibility(View.GONE);
		btnmusic.setOnClickListener(onclick);
		btnclub.setOnClickListener(onclick);
		btntrans.setOnClickListener(onclick);
		btnbrocast.setOnClickListener(onclick);
		btnleft.setOnClickListener(onclick);
		btnright.setOnClickListener(onclick);
		btncarservice.setOnClickListener(onclick);
		btnother.setOnClickListener(onclick);
		btndel.setOnClickListener(onclick);
		llad.setOnClickListener(onclick);
		// Each listener removes itself on its first call, so every position is computed once,
		// after the buttons have measured sizes.
		ViewTreeObserver vto2 = btnmusic.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(onmusiclistener);
		ViewTreeObserver vto3 = btnclub.getViewTreeObserver();
		vto3.addOnGlobalLayoutListener(onclublistener);
		ViewTreeObserver vto4 = btntrans.getViewTreeObserver();
		vto4.addOnGlobalLayoutListener(ontrafficlistener);
		ViewTreeObserver vto5 = btnbrocast.getViewTreeObserver();
		vto5.addOnGlobalLayoutListener(onbrocastlistener);
		ViewTreeObserver vto6 = btncarservice.getViewTreeObserver();
		vto6.addOnGlobalLayoutListener(oncarservicelistener);
		ViewTreeObserver vto7 = btnother.getViewTreeObserver();
		vto7.addOnGlobalLayoutListener(onotherlistener);
		// Hides the soft keyboard when the menu closes. imm is assigned in onCreate right after
		// init returns, before any user action can close the menu.
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				imm.hideSoftInputFromWindow(btnclub.getWindowToken(), 0);
			}
		});
		// Starts the network loads and the poll one second later. polling is set on the main
		// thread before start(), so the new thread's first loop check finds itself there.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				new loadmainbtn().execute();
				new loadmainad().execute("12901");
				polling = new Thread(trafficplay);
				polling.start();
			}
		}, 1000);

	}

	// 循环拉取推送消息，有新消息时插播
	Runnable trafficplay = new Runnable() {

		@Override
		public void run() {
			// Polls until onDestroy clears polling and interrupts the sleep, sleeping sleeptimes
			// (60 s) between rounds. Only the first message in the list is looked at. On the very
			// first run the message is shown without speaking (what 2). Later, a new id is spoken as an interruption (what 1). An id already
			// stored is shown again without speaking. The id is saved, so after a restart the same
			// message is not read aloud again.
			while (polling == Thread.currentThread()) {
				JSONObject result = new AdService(TheNewMainActivity.this)
						.queryMessage();
				if (JUtil.GetJsonStatu(result)) {
					// The Gson TypeToken supplies the generic list type that fromJson needs to
					// build MainMessage items.
					List<MainMessage> datas = JUtil.fromJson(result,
							new TypeToken<List<MainMessage>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						// Example: on a fresh install the first-time flag is set, so id A is
						// stored and shown silently. A later round returning B differs from A, so
						// B is spoken and stored. Further rounds that still return B are only
						// shown again.
						if (SharedPreferencesUtil
								.getfirsttime(TheNewMainActivity.this)) {// 表明第一次进入程序
							SharedPreferencesUtil.setfirsttime(
									TheNewMainActivity.this, false);
							SharedPreferencesUtil.setplayid(
									getApplicationContext(), datas.get(0)
											.getId());
							android.os.Message msg = playhandler
									.obtainMessage();
							msg.obj = datas.get(0).getContent();
							msg.what = 2;
							playhandler.sendMessage(msg);
						} else if (!SharedPreferencesUtil.getplayid(
								TheNewMainActivity.this).equals(
								datas.get(0).getId())) {
							android.os.Message msg = playhandler
									.obtainMessage();
							msg.obj = datas.get(0).getContent();
							msg.what = 1;
							playhandler.sendMessage(msg);
							SharedPreferencesUtil.setplayid(
									getApplicationContext(), datas.get(0)
											.getId());
						} else {
							android.os.Message msg = playhandler
									.obtainMessage();
							msg.obj = datas.get(0).getContent();
							msg.what = 2;
							playhandler.sendMessage(msg);
						}
					}
				}
				try {
					// Checked again here: an interrupt that lands in a preferences commit is lost.
					if (polling == Thread.currentThread())
						Thread.sleep(sleeptimes);
				} catch (InterruptedException e) {
					// An interrupt from onDestroy lands here. The loop condition then fails
					// because polling was already cleared.
					e.printStackTrace();
				}

			}
		}
	};
	/**
	 * Created as a field, so it is bound to the main thread's looper; all view changes requested
	 * by the poll thread and by speech callbacks pass through it. what 1 speaks, what 2 only
	 * shows, and what 3 arrives from playlistener.onEnd.
	 */
	private Handler playhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// The same prefix is put on both spoken and silent messages, so tvmain shows
				// identical text in either case.
				String playtext = "媒体推送插播：" + msg.obj;
				newplay(playtext, true);
			} else if (msg.what == 2) {
				String playtext = "媒体推送插播：" + msg.obj;
				newplay(playtext, false);
			} else if (msg.what == 3) {
				// After speech, mode autostop means newplay paused PlayService for it, so playback
				// resumes and the mode returns to playing. In any other mode the button only goes
				// back to the play icon.
				CurrApplication.getInstance().setIsplay(false);
				if (CurrApplication.getInstance().getAutoplay()
						.equals("autostop")) {
					resumebrocast();
					CurrApplication.getInstance().setAutoplay("playing");
				} else {
					btnplay.setTag(R.drawable.yctmainplay);
					btnplay.setImageResource(R.drawable.yctmainplay);
				}
			}
		}

	};
	/**
	 * Public entry point for speaking text. It delegates to synthetizeInSilence, which reuses a
	 * single synthesizer.
	 */
	public void TTSPlay(String message) {
		synthetizeInSilence(message);
	}

	/**
	 * Only onEnd does work here. It ignores the error argument and hands off to playhandler as
	 * what 3, so the UI update runs on the main thread.
	 */
	private SynthesizerPlayerListener playlistener = new SynthesizerPlayerListener() {
		@Override
		public void onBufferPercent(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onEnd(SpeechError error) {
			playhandler.sendEmptyMessage(3);
		}

		@Override
		public void onPlayBegin() {

		}

		@Override
		public void onPlayPaused() {

		}

		@Override
		public void onPlayPercent(int percent, int beginPos, int endPos) {

		}

		@Override
		public void onPlayResumed() {

		}
	};

	private void synthetizeInSilence(String source) {
		// The synthesizer is created lazily on first use and then reused. The voice name is set
		// again before every playText call.
		if (null == mSynthesizerPlayer) {
			// 创建合成对象
			mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(this,
					"appid=YOUR_APP_ID");
		}
		mSynthesizerPlayer.setVoiceName("vixm");

		// playlistener receives the callbacks for this utterance, which is how its end reaches
		// playhandler.
		mSynthesizerPlayer.playText(source, null, playlistener);
	}

	private void newplay(String playtext, boolean isplay) {
		// Shows the playing strip in place of the ad before any text is set, so the text is
		// visible.
		if (rlplaying.getVisibility() == View.GONE) {
			rlshowad.setVisibility(View.GONE);
			rlplaying.setVisibility(View.VISIBLE);
		}

		// When speaking while the mode is playing, the mode becomes autostop and the broadcast is
		// paused. playhandler what 3 later sees autostop and resumes. From any other mode speech
		// starts without touching PlayService.
		if (isplay) {
			CurrApplication.getInstance().setIsplay(isplay);
			if (CurrApplication.getInstance().getAutoplay()
					.equals("playing")) {
				CurrApplication.getInstance().setAutoplay("autostop");
				pausebrocast();
			}
			TTSPlay(playtext);
			tvmain.setText(playtext);
		} else {//不是插播的播放内容,默认未播放状态
			// A silent message replaces the strip text only when the mode string is empty. With
			// any other mode the current text stays.
			if (CurrApplication.getInstance().getAutoplay().equals("")) {
				tvmain.setText(playtext);
			}
		}
	}

	/**
	 * A single listener serves every clickable view here and dispatches on the view id.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnmusic2218) {
				Intent intent = new Intent(TheNewMainActivity.this,
						CarDriveActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btnclub) {
				Intent intent = new Intent(TheNewMainActivity.this,
						NewClubActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btnbrocast2218) {
				Intent intent = new Intent(TheNewMainActivity.this,
						NewBrocastActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btntrans) {
				Intent intent = new Intent(TheNewMainActivity.this,
						SeeTrafficActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btnBack) {
				// The left button toggles the primary menu. The right button shows the secondary
				// menu, or returns to the content view if it is already open.
				menu.toggle(true);
			} else if (v.getId() == R.id.btnHome) {
				if (menu.isSecondaryMenuShowing()) {
					menu.showContent(true);
				} else {
					menu.showSecondaryMenu(true);
				}
			} else if (v.getId() == R.id.btncarsercice) {
				Intent intent = new Intent(TheNewMainActivity.this,
						NewIllegalActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btnother2218) {
				Intent intent = new Intent(TheNewMainActivity.this,
						ULinkActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btndel) {
				rlshowad.setVisibility(View.GONE);
			} else if (v.getId() == R.id.lladvertise) {
				// Ad tap: a non-empty carclubnewid opens the news detail, otherwise a non-empty
				// url opens LoadAdActivity. If neither is set, or no ad has loaded yet, nothing
				// happens.
				if (newadmdl != null) {
					if (newadmdl.getCarclubnewid() != null
							&& !"".equals(newadmdl.getCarclubnewid())) {
						Intent intent = new Intent(TheNewMainActivity.this,
								NewDetailsActivity.class);
						intent.putExtra("id",
								newadmdl.getCarclubnewid() + "");
						intent.putExtra("type", "frommainsp");
						startActivity(intent);
					} else {
						if (newadmdl.getUrl() != null
								&& !"".equals(newadmdl.getUrl())) {
							Intent intent = new Intent(TheNewMainActivity.this,
									LoadAdActivity.class);
							intent.putExtra("url", newadmdl.getUrl());
							intent.putExtra("from", "mainad");
							startActivity(intent);
						}
					}
				}
			} else if (v.getId() == R.id.btnplay) {
				// A yctmainplay tag means the screen currently shows paused, so this branch
				// resumes something.
				if (((ImageButton) v).getTag().equals(R.drawable.yctmainplay)) {// 播放
					// In modes playing and myself, PlayService is told to resume and the mode
					// becomes playing.
					if (CurrApplication.getInstance().getAutoplay()
							.equals("playing")) {
						((ImageButton) v).setTag(R.drawable.yctmainpause);
						((ImageButton) v)
								.setImageResource(R.drawable.yctmainpause);
						Intent intent = new Intent(TheNewMainActivity.this,
								PlayService.class);
						intent.putExtra("MSG", Constants.RESUME_MSG);
						startService(intent);
						CurrApplication.getInstance().setAutoplay("playing");
					} else if (CurrApplication.getInstance().getAutoplay()
							.equals("myself")) {
						((ImageButton) v).setTag(R.drawable.yctmainpause);
						((ImageButton) v)
								.setImageResource(R.drawable.yctmainpause);
						Intent intent = new Intent(TheNewMainActivity.this,
								PlayService.class);
						intent.putExtra("MSG", Constants.RESUME_MSG);
						startService(intent);
						CurrApplication.getInstance().setAutoplay("playing");
					} else {
						// With no PlayService mode to resume, the strip's current text is spoken
						// through newplay, which marks it as playing.
						newplay(tvmain.getText().toString(), true);
						((ImageButton) v).setTag(R.drawable.yctmainpause);
						((ImageButton) v)
								.setImageResource(R.drawable.yctmainpause);
					}

				} else {
					// Pause branch. From playing or myself the broadcast is paused and the mode
					// becomes myself. This marks a pause made by the user, which playhandler does
					// not undo after speech.
					if (CurrApplication.getInstance().getAutoplay()
							.equals("playing")) {
						((ImageButton) v).setTag(R.drawable.yctmainplay);
						((ImageButton) v)
								.setImageResource(R.drawable.yctmainplay);
						Intent intent = new Intent(TheNewMainActivity.this,
								PlayService.class);
						intent.putExtra("MSG", Constants.PAUSE_MSG);
						startService(intent);
						CurrApplication.getInstance().setAutoplay("myself");
					} else if (CurrApplication.getInstance().getAutoplay()
							.equals("myself")) {
						((ImageButton) v).setTag(R.drawable.yctmainplay);
						((ImageButton) v)
								.setImageResource(R.drawable.yctmainplay);
						Intent intent = new Intent(TheNewMainActivity.this,
								PlayService.class);
						intent.putExtra("MSG", Constants.PAUSE_MSG);
						startService(intent);
						CurrApplication.getInstance().setAutoplay("myself");
					} else if (CurrApplication.getInstance().getAutoplay()
							.equals("autostop")) {
						((ImageButton) v).setTag(R.drawable.yctmainpause);
						((ImageButton) v)
								.setImageResource(R.drawable.yctmainpause);
						// In autostop, speech has paused the broadcast. This tap resumes
						// PlayService immediately, shows the pause icon and leaves the mode as
						// autostop.
						Intent intent = new Intent(TheNewMainActivity.this,
								PlayService.class);
						intent.putExtra("MSG", Constants.RESUME_MSG);
						startService(intent);
					} else {
						((ImageButton) v).setTag(R.drawable.yctmainplay);
						((ImageButton) v)
								.setImageResource(R.drawable.yctmainplay);
						// In any other mode only speech can be running, so only the synthesizer is
						// paused. It is null if nothing was ever spoken.
						if (null != mSynthesizerPlayer) {
							mSynthesizerPlayer.pause();
						}
					}
				}
			}
		}
	};

	/**
	 * Centres btnmusic at 49% of display width and 35% of display height by subtracting half its
	 * own size, rounding half up to whole pixels. Its label is placed margin px further right at
	 * the same top. Example: 720x1280 display, 100x100 button: left 352.8-50=302.8→303, top
	 * 448-50=398, label left 368.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onmusiclistener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			// Removed first, because setting new layout params causes another layout pass that
			// would otherwise call this again.
			btnmusic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int width = btnmusic.getWidth();
			int height = btnmusic.getHeight();
			// The fractions apply to the whole display size, not to the parent layout's size.
			width = (new BigDecimal(mDisplay.getWidth() * 0.49
					- width / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			height = (new BigDecimal(mDisplay.getHeight() * 0.35
					- height / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			// New WRAP_CONTENT params replace whatever the layout file gave this view, so only the
			// top and left margins position it.
			RelativeLayout.LayoutParams btnmusicparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			btnmusicparams.setMargins(width, height, 0, 0);
			btnmusic.setLayoutParams(btnmusicparams);

			RelativeLayout.LayoutParams paramsmusic = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsmusic.setMargins(margin + width, height, 0, 0);
			tvmusic.setLayoutParams(paramsmusic);
		}
	};

	/**
	 * Same scheme as onmusiclistener, centred at 74% of width and 22% of height.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener ontrafficlistener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			btntrans.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int width = btntrans.getWidth();
			int height = btntrans.getHeight();
			width = (new BigDecimal(mDisplay.getWidth() * 0.74
					- width / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			height = (new BigDecimal(mDisplay.getHeight() * 0.22
					- height / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			RelativeLayout.LayoutParams transparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			transparams.setMargins(width, height, 0, 0);
			btntrans.setLayoutParams(transparams);

			RelativeLayout.LayoutParams transparams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			transparams1.setMargins(margin + width, height, 0, 0);
			tvtrans.setLayoutParams(transparams1);
		}
	};

	/**
	 * Same scheme, centred at 82% of width and 47% of height.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onotherlistener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			btnother.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int width = btnother.getWidth();
			int height = btnother.getHeight();
			width = (new BigDecimal(mDisplay.getWidth() * 0.82
					- width / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			height = (new BigDecimal(mDisplay.getHeight() * 0.47
					- height / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			RelativeLayout.LayoutParams otherparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			otherparams.setMargins(width, height, 0, 0);
			btnother.setLayoutParams(otherparams);

			RelativeLayout.LayoutParams otherparams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			otherparams1.setMargins(margin + width, height, 0, 0);
			tvother.setLayoutParams(otherparams1);
		}
	};

	/**
	 * Same scheme, centred at 82% of width and 78% of height. Example: 720x1280 display, 100x100
	 * button: left 590.4-50=540.4→540, top 998.4-50=948.4→948.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onclublistener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			btnclub.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int width = btnclub.getWidth();
			int height = btnclub.getHeight();
			width = (new BigDecimal(mDisplay.getWidth() * 0.82
					- width / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			height = (new BigDecimal(mDisplay.getHeight() * 0.78
					- height / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			RelativeLayout.LayoutParams clubparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			clubparams.setMargins(width, height, 0, 0);
			btnclub.setLayoutParams(clubparams);

			RelativeLayout.LayoutParams clubparams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			clubparams1.setMargins(margin + width, height, 0, 0);
			tvclub.setLayoutParams(clubparams1);
		}
	};
	/**
	 * Same scheme, centred at 27% of width and 63% of height.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener oncarservicelistener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			btncarservice.getViewTreeObserver().removeGlobalOnLayoutListener(
					this);
			Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int imgheight = ivimg.getHeight();
			int width = btncarservice.getWidth();
			int height = btncarservice.getHeight();
			width = (new BigDecimal(mDisplay.getWidth() * 0.27
					- width / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			height = (new BigDecimal(mDisplay.getHeight() * 0.63
					- height / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			RelativeLayout.LayoutParams carparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			carparams.setMargins(width, height, 0, 0);
			btncarservice.setLayoutParams(carparams);

			RelativeLayout.LayoutParams carparams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			carparams1.setMargins(margin + width, height, 0, 0);
			tvcarservice.setLayoutParams(carparams1);
		}
	};

	/**
	 * Same scheme, centred at 17% of width and 22% of height. It shares its top fraction with
	 * btntrans, so the two sit on one row.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onbrocastlistener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			btnbrocast.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int width = btnbrocast.getWidth();
			int height = btnbrocast.getHeight();
			width = (new BigDecimal(mDisplay.getWidth() * 0.17
					- width / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			height = (new BigDecimal(mDisplay.getHeight() * 0.22
					- height / 2.0)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toBigInteger().intValue();
			RelativeLayout.LayoutParams brocastparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			brocastparams.setMargins(width, height, 0, 0);
			btnbrocast.setLayoutParams(brocastparams);

			RelativeLayout.LayoutParams brocastparams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			brocastparams1.setMargins(margin + width, height, 0, 0);
			tvbrocast.setLayoutParams(brocastparams1);
		}
	};

	InputMethodManager imm = null;
	long sleeptimes = 60 * 1000;
	volatile Thread polling; // runs trafficplay until onDestroy clears it

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat closes an open side menu first, and asks to exit only from the
		// content view. Returning true consumes Back so the default handler does not finish the
		// activity; other keys go to super.
		boolean ev = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (menu.isMenuShowing() || menu.isSecondaryMenuShowing()) {
				menu.showContent();
			} else {
				showLogoutAlert(2, "退出\"羊城出行易\"");
			}
		} else {
			ev = super.onKeyDown(keyCode, event);
		}
		return ev;
	}

	public void showLogoutAlert(int what, final String msg) {
		DialogHelper.showComfrimDialog(this, "提示", "确定" + msg + "？",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						@SuppressWarnings("unused")
						ProgressDialog pd = ProgressDialog.show(
								TheNewMainActivity.this, "请等待...", "正在" + msg, true);
						// The login state and username are cleared in memory before the process is
						// killed.
						CurrApplication.getInstance().isLogin = false;
						CurrApplication.getInstance().setUsername("");
						// Location is closed explicitly, since no lifecycle callback such as
						// onDestroy runs after killProcess.
						BDLocationHelper.getInstance(TheNewMainActivity.this)
								.closeLocation();
						android.os.Process
								.killProcess(android.os.Process.myPid());
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Blocking GET with a 5 s connect timeout. It returns the decoded bitmap on HTTP 200 and null
	 * for any other status, and throws on a malformed URL or an I/O error. BitmapFactory also
	 * yields null for data it cannot decode. Android rejects network calls on the main thread, so
	 * loadmainad calls it from doInBackground.
	 */
	public static Bitmap getImage(String urlpath) throws Exception {
		URL url = new URL(urlpath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			return BitmapFactory.decodeStream(inputStream);
		}
		return null;
	}

	/**
	 * Switches the button to the play icon and tells PlayService to pause. The mode string is left
	 * to the caller; newplay sets autostop.
	 */
	private void pausebrocast() {
		btnplay.setTag(R.drawable.yctmainplay);
		btnplay.setImageResource(R.drawable.yctmainplay);
		Intent intent = new Intent(TheNewMainActivity.this, PlayService.class);
		intent.putExtra("MSG", Constants.PAUSE_MSG);
		startService(intent);
	}

	/**
	 * Reverses pausebrocast. It also puts back the last broadcast text saved by receiverplay in
	 * place of the spoken message.
	 */
	private void resumebrocast() {
		btnplay.setTag(R.drawable.yctmainpause);
		btnplay.setImageResource(R.drawable.yctmainpause);
		Intent intent = new Intent(TheNewMainActivity.this, PlayService.class);
		intent.putExtra("MSG", Constants.RESUME_MSG);
		startService(intent);
		tvmain.setText(oldplaytextString);
	}

	/**
	 * Fetches the ad list for a module id and keeps the first item for the click handler. It then
	 * downloads that item's picture and shows it in place of the playing strip.
	 */
	private class loadmainad extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPostExecute(Bitmap result) {
			// A bitmap brings the ad in over the playing strip even if a message or broadcast had
			// shown it. Without a bitmap the ad stays hidden.
			if (result != null) {
				rlshowad.setVisibility(View.VISIBLE);
				rlplaying.setVisibility(View.GONE);
				uroadad.setImageBitmap(result);
			} else {
				rlshowad.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String moduleid = params[0];
			Bitmap bitmap = null;
			JSONObject result = new AdService(TheNewMainActivity.this)
					.fetchAdvertiseListByModule(moduleid);
			if (JUtil.GetJsonStatu(result)) {
				List<NewAdMDL> datas = JUtil.fromJson(result,
						new TypeToken<List<NewAdMDL>>() {
						}.getType());
				if (datas != null && datas.size() > 0) {
					// Set on the background thread and read later by onclick on the main thread.
					// It stays null when the list is empty, and then ad taps do nothing.
					newadmdl = datas.get(0);
				}
				if (newadmdl != null && !"".equals(newadmdl.getPicurl())) {
					try {
						bitmap = getImage(newadmdl.getPicurl());
					} catch (Exception e) {
						e.printStackTrace();
						bitmap = null;
					}
				}
			}

			return bitmap;
		}
	}

	/**
	 * Loads the button labels. Record ids "1" to "6" select the brocast, trans, music, other,
	 * carservice and club labels. Records with an empty name or another id are skipped, leaving
	 * that label hidden.
	 */
	private class loadmainbtn extends AsyncTask<String, Void, List<MainBtnMDL>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MainBtnMDL> result) {
			if (result != null && result.size() > 0) {
				for (MainBtnMDL mainbtnmdl : result) {
					if (mainbtnmdl.getName() != null
							&& !"".equals(mainbtnmdl.getName())) {
						if (mainbtnmdl.getId().equals("1")) {
							tvbrocast.setVisibility(View.VISIBLE);
							tvbrocast.setText(mainbtnmdl.getName());
						} else if (mainbtnmdl.getId().equals("2")) {
							tvtrans.setVisibility(View.VISIBLE);
							tvtrans.setText(mainbtnmdl.getName());
						} else if (mainbtnmdl.getId().equals("3")) {
							tvmusic.setVisibility(View.VISIBLE);
							tvmusic.setText(mainbtnmdl.getName());
						} else if (mainbtnmdl.getId().equals("4")) {
							tvother.setVisibility(View.VISIBLE);
							tvother.setText(mainbtnmdl.getName());
						} else if (mainbtnmdl.getId().equals("5")) {
							tvcarservice.setVisibility(View.VISIBLE);
							tvcarservice.setText(mainbtnmdl.getName());
						} else if (mainbtnmdl.getId().equals("6")) {
							tvclub.setVisibility(View.VISIBLE);
							tvclub.setText(mainbtnmdl.getName());
						}
					}
				}
			} else {
				// An empty or failed fetch hides all six labels.
				tvbrocast.setVisibility(View.GONE);
				tvcarservice.setVisibility(View.GONE);
				tvclub.setVisibility(View.GONE);
				tvmusic.setVisibility(View.GONE);
				tvtrans.setVisibility(View.GONE);
				tvother.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}

		@Override
		protected List<MainBtnMDL> doInBackground(String... params) {
			List<MainBtnMDL> dates = null;
			JSONObject result = new OtherWS(TheNewMainActivity.this)
					.fetchMainButtons();
			// dates stays null on a null response or a failed status, and onPostExecute treats
			// that the same as an empty list.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					dates = JUtil.fromJson(result,
							new TypeToken<List<MainBtnMDL>>() {
							}.getType());
				}
			}
			return dates;

		}
	}

	/**
	 * Compares the server's version code with this package's versionCode, both as floats. Example:
	 * server "12" against installed 11 gives 12.0 > 11.0, so the update is offered. isforce "0"
	 * asks first through showUpdateDia; any other value opens the download link directly.
	 */
	private class fetchVersionInfo extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null && JUtil.GetJsonStatu(result)) {
				List<VersionInfoMDL> datas = JUtil.fromJson(result,
						new TypeToken<List<VersionInfoMDL>>() {
						}.getType());
				if (datas != null && datas.size() > 0) {
					final VersionInfoMDL versionmdl = datas.get(0);
					float ver = ObjectHelper.Convert2Float(versionmdl
							.getVersioncode());
					// If the package lookup fails, currver stays 0, so any positive server version
					// counts as newer.
					float currver = 0;
					try {
						currver = ObjectHelper
								.Convert2Float(getPackageManager()
										.getPackageInfo("com.belrero.yccxy", 0).versionCode
										+ "");
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (ver > currver && isFirstLoad) {
						isFirstLoad = false;
						if (versionmdl.getIsforce().equals("0")) {
							showUpdateDia(versionmdl.getDownloadlink());
						} else {
							// An empty link shows an error toast instead of opening a viewer.
							if ("".equals(versionmdl.getDownloadlink())) {
								DialogHelper.showTost(TheNewMainActivity.this,
										"链接错误");
							} else {
								SharedPreferencesUtil.setisfirst(
										TheNewMainActivity.this, true);
								Uri uri = Uri.parse(versionmdl
										.getDownloadlink());
								Intent fIntent = new Intent(
										Intent.ACTION_VIEW, uri);
								fIntent.setDataAndType(uri, "*/*");
								startActivity(fIntent);
							}
						}
					}
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String os = params[0];
			JSONObject result = new UserService(TheNewMainActivity.this)
					.fetchVersionInfo(os);
			return result;
		}
	}

	/**
	 * Confirm opens the link in a viewer unless it is empty. Both buttons clear isFirstLoad, as
	 * onPostExecute does, so no later check prompts again.
	 */
	private void showUpdateDia(final String url) {
		DialogHelper.showComfrimDialog(this, "提示", "检查到新版本，是否下载？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isFirstLoad = false;
						if (url.equals("")) {
							DialogHelper.showTost(TheNewMainActivity.this,
									"链接错误");
						} else {
							SharedPreferencesUtil.setisfirst(
									TheNewMainActivity.this, true);
							Uri uri = Uri.parse(url);
							Intent fIntent = new Intent(Intent.ACTION_VIEW, uri);
							fIntent.setDataAndType(uri, "*/*");
							startActivity(fIntent);
						}
						dialog.dismiss();
					}

				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isFirstLoad = false;
						dialog.dismiss();
					}
				});
	}
	/**
	 * Last text received from a playtext broadcast. resumebrocast restores it after a spoken
	 * message has replaced it. It is empty until the first such broadcast.
	 */
	String oldplaytextString = "";
	/**
	 * A type of changestatus with status play shows the playing strip and the pause icon; any
	 * other status shows the play icon. Any other type carries playtext, which is shown and
	 * remembered in oldplaytextString.
	 */
	private BroadcastReceiver receiverplay = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.belrero.main.action")) {
				String type = intent.getStringExtra("type");
				if ("changestatus".equals(type)) {
					String status = intent.getStringExtra("status");
					if ("play".equals(status)) {
						if (rlplaying.getVisibility() == View.GONE) {
							rlshowad.setVisibility(View.GONE);
							rlplaying.setVisibility(View.VISIBLE);
						}
						btnplay.setTag(R.drawable.yctmainpause);
						btnplay.setImageResource(R.drawable.yctmainpause);
					} else {
						btnplay.setTag(R.drawable.yctmainplay);
						btnplay.setImageResource(R.drawable.yctmainplay);
					}
				} else {
					if (rlplaying.getVisibility() == View.GONE) {
						rlshowad.setVisibility(View.GONE);
						rlplaying.setVisibility(View.VISIBLE);
					}
					String playtext = intent.getStringExtra("playtext");
					oldplaytextString = playtext;
					tvmain.setText(playtext);
				}

			}
		}
	};

}
