/*
 * Robolectric tests of live radio, programme recordings, programme chat and PlayService's message
 * handling. Robolectric only queues startService intents, so runServices feeds them to one
 * controller per service class, keeps the controllers in services, and numbers each delivery with
 * startId. player and field read PlayService's private fields by reflection, and the media player
 * shadow records each source in played. programmeOnAir picks today's current row from the server,
 * so the checks match the screen, and stopServices halts the long-running service threads and
 * destroys every controller after each test.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.common.LoadMessageService;
import com.belrero.yccxy.model.BrocastChatMDL;
import com.belrero.yccxy.model.MusicMDL;
import com.belrero.yccxy.model.RadioListMDL;
import com.belrero.yccxy.model.User;
import com.belrero.yccxy.newservice.UserService;
import com.belrero.yccxy.play.PlayService;
import com.belrero.yccxy.sqlserver.AppConfigDAL;
import com.belrero.yccxy.sqlserver.BrocastChatDAL;
import com.belrero.yccxy.utils.DateUtil;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.MD5Helper;
import com.belrero.yccxy.webservices.BrocastService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RadioTest extends ServerCase {
	/** The services the screens started, each run as one long-lived instance as the system would. */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * The data sources handed to any MediaPlayer, in order; lastPlayed reads the end of this list.
	 */
	private final List<DataSource> played = new ArrayList<>();
	/**
	 * Counts up with each delivered intent, so every startCommand gets a new id.
	 */
	private int startId;

	@Before
	public void freshDatabaseAndPlayer() throws Exception {
		// Each source is reported as 600000 ms long, so a track ends only when the clock passes
		// that mark, as it does with the 600001 ms step later.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(600000, 0);
		});
	}

	/** Stops the services; their endless threads (chat poller, programme-name updater) are parked or ended. */
	@After
	public void stopServices() throws Exception {
		for (ServiceController<? extends Service> c : services.values()) {
			// A sleepTime of Integer.MAX_VALUE makes the chat poller sleep instead of polling
			// again.
			if (c.get() instanceof LoadMessageService) ((LoadMessageService) c.get()).sleepTime = Integer.MAX_VALUE;
			if (c.get() instanceof PlayService) {
				// Clearing isbrocasttrue and interrupting updatthread let the updater loop leave
				// before the service is destroyed.
				field("isbrocasttrue").set(c.get(), false);
				Thread updater = (Thread) field("updatthread").get(c.get());
				if (updater != null) updater.interrupt();
			}
			c.destroy();
		}
	}

	@Test
	public void liveRadioPlaysTheStreamAndShowsTheProgrammeOnAir() throws Exception {
		// The row is read before the screen starts, so the title checks below use the same
		// programme.
		JSONObject onAir = programmeOnAir();
		NewBrocastActivity a = Robolectric.buildActivity(NewBrocastActivity.class).setup().get();
		await(() -> {
			// Runs queued services on every check, because the screen starts some of them only
			// after its own loads.
			runServices();
			return a.ibmainplay.isEnabled() && a.pbloadplay.getVisibility() == View.GONE
					&& a.tvbrocasttitle.getText().length() > 0;
		});
		MediaPlayer mp = player();
		assertTrue(mp.isPlaying());
		assertTrue(a.radiopathmdl.getUrl().endsWith("/files/radio/live.mp3"));
		assertEquals(DataSource.toDataSource(a.radiopathmdl.getUrl()), lastPlayed());
		assertEquals(R.drawable.yctmainpause, a.ibmainplay.getTag());
		// The title is the name and the time span separated by a tab.
		assertEquals(onAir.getString("name") + "\t" + onAir.getString("startend"), a.tvbrocasttitle.getText().toString());
		assertEquals("主持人：" + onAir.getString("djinfo"), a.tvDjinfo.getText().toString());
		assertEquals("节目介绍:" + onAir.getString("memo"), a.tvmemo.getText().toString());

		// Each tap queues a start that runServices delivers: the first tap pauses and the second
		// resumes the same player.
		a.ibmainplay.performClick();
		runServices();
		assertFalse(mp.isPlaying());
		assertEquals(R.drawable.yctmainplay, a.ibmainplay.getTag());
		a.ibmainplay.performClick();
		runServices();
		assertTrue(mp.isPlaying());
	}

	@Test
	public void programmeListOpensTheRecordingsAndATapPlaysOne() throws Exception {
		programmeOnAir();
		NewBrocastActivity a = Robolectric.buildActivity(NewBrocastActivity.class).setup().get();
		await(() -> {
			runServices();
			return a.ibmainplay.isEnabled() && a.pbloadplay.getVisibility() == View.GONE && !a.radiolist.isEmpty();
		});
		a.findViewById(R.id.btnBaseHome).performClick();
		assertTrue(a.popradiolist.isShowing());
		// Finds the first programme whose historynum is above zero. If none has any,
		// withRecordings stays -1 and the click below uses that position.
		int withRecordings = -1;
		for (int i = 0; i < a.radiolist.size() && withRecordings < 0; i++)
			if (Integer.parseInt(a.radiolist.get(i).getHistorynum()) > 0) withRecordings = i;
		ListView programmes = a.lvpoplist;
		programmes.performItemClick(null, withRecordings, withRecordings);
		await(() -> a.popradiohistory != null && a.popradiohistory.isShowing());
		assertFalse(a.popradiolist.isShowing());
		// The chosen programme has two recordings on the server.
		assertEquals(2, a.lvradiohislist.getAdapter().getCount());

		a.lvradiohislist.performItemClick(null, 1, 1);
		runServices();
		shadowOf(Looper.getMainLooper()).idle();
		String url = a.radiohistory.get(1).getRecordurl();
		assertTrue(url.contains("/files/radio/rec_"));
		assertEquals(DataSource.toDataSource(url), lastPlayed());
		assertTrue(player().isPlaying());
	}

	@Test
	public void chatShowsTheHostsAndTheListenersMessageReachesTheServer() throws Exception {
		// Giving every programme the same canforum value enables chat whichever programme is on
		// air.
		for (int i = 0; i < server.db.table("radioitems").length(); i++)
			server.db.table("radioitems").getJSONObject(i).put("canforum", "12801");
		JSONObject onAir = programmeOnAir();
		String pid = onAir.getString("programid");
		// A seeded message with position 1 is the host's, which is shown on the left.
		server.db.insert("radiochat", "msgid", new JSONObject().put("programid", pid).put("content", "欢迎收听，路况请留言")
				.put("createtime", "08:01").put("nickname", "小雨").put("position", "1"));
		// Logs in by calling UserService directly and taking the first user in the parsed reply.
		User u = JUtil.<List<User>>fromJson(new UserService(RuntimeEnvironment.getApplication())
				.UserLogin("driver@example.com", MD5Helper.GetMD5("123456")), new TypeToken<List<User>>() {}.getType()).get(0);
		CurrApplication.getInstance().setUser(u);
		CurrApplication.getInstance().isLogin = true;

		NewBrocastActivity a = Robolectric.buildActivity(NewBrocastActivity.class).setup().get();
		await(() -> {
			runServices();
			return indexOf(a.chatlist, "欢迎收听，路况请留言") >= 0;
		});
		assertTrue(a.btnsend.isEnabled());
		int host = indexOf(a.chatlist, "欢迎收听，路况请留言");
		assertEquals(Gravity.LEFT, gravityOf(a, host));

		// between two programmes the screen has no current one; the message goes to the programme shown
		a.currradio = null;
		a.etcontent.setText("机场高速北行很顺畅");
		a.btnsend.performClick();
		await(() -> {
			runServices();
			return indexOf(a.chatlist, "机场高速北行很顺畅") >= 0;
		});
		// Exactly one row is saved, with the logged-in user's nickname, under the programme that
		// was shown.
		JSONArray mine = server.db.where("radiochat", "programid", pid, "content", "机场高速北行很顺畅");
		assertEquals(1, mine.length());
		assertEquals("老司机", mine.getJSONObject(0).getString("nickname"));
		assertEquals("", a.etcontent.getText().toString());
		assertEquals(Gravity.RIGHT, gravityOf(a, indexOf(a.chatlist, "机场高速北行很顺畅")));

		// later polls do not show it twice
		long pollsBefore = polls();
		// Waits for at least two more updatechat broadcasts, so the poll has run after the send.
		await(() -> {
			runServices();
			return polls() > pollsBefore + 1;
		});
		int shown = 0;
		for (BrocastChatMDL m : a.chatlist) if (m.getContent().equals("机场高速北行很顺畅")) shown++;
		assertEquals(1, shown);
	}

	@Test
	public void theProgrammeOnAirIsTheFirstWhoseSpanHoldsTheCurrentMinute() throws Exception {
		String now;
		RadioListMDL got;
		// Repeats while the minute changes between reading now and checking again, so now is the
		// minute that getcurrentRadio saw.
		do {
			now = new SimpleDateFormat("HH:mm").format(new Date());
			// The asserts require start < now < end. a starts at now and b ends at now; c, from
			// 23:59 to 00:01, wraps past midnight. That makes e the first match. At 00:00, e and f
			// also start at now, so nothing matches.
			got = DateUtil.getcurrentRadio(programmes(
					"a", now, "24:00", "b", "00:00", now, "c", "23:59", "00:01", "e", "00:00", "24:00", "f", "00:00", "24:00"));
		} while (!now.equals(new SimpleDateFormat("HH:mm").format(new Date())));
		if (now.equals("00:00")) assertNull(got);
		else assertEquals("e", got.getName());
		// A span whose start equals its end holds no minute.
		assertNull(DateUtil.getcurrentRadio(programmes("a", now, now)));
		// An unparsable time in an earlier row gives null even though e spans the whole day.
		assertNull(DateUtil.getcurrentRadio(programmes("x", "xx", "yy", "e", "00:00", "24:00")));
	}

	@Test
	public void chatPagesByNumericMsgid() throws Exception {
		BrocastChatDAL dal = new BrocastChatDAL(RuntimeEnvironment.getApplication());
		// Thirty rows for programme p1 and one row for p2, which must not appear in p1's pages.
		for (int id = 1; id <= 30; id++) dal.Insert(chat(id, "p1"));
		dal.Insert(chat(31, "p2"));
		// "autoload" from 9 returns up to 20 newer rows in rising order, 10 to 29. Ordering by
		// number is what places 10 after 9, where a string order would put "10" before "9".
		List<BrocastChatMDL> newer = dal.Select("p1", "9", "20", "autoload");
		assertEquals(20, newer.size());
		assertEquals("10", newer.get(0).getMsgid());
		assertEquals("29", newer.get(19).getMsgid());
		// "noauto" from 10 returns the older rows in falling order, 9 to 1, so only nine come
		// back.
		List<BrocastChatMDL> older = dal.Select("p1", "10", "20", "noauto");
		assertEquals(9, older.size());
		assertEquals("9", older.get(0).getMsgid());
		assertEquals("1", older.get(8).getMsgid());

		for (int id = 1; id <= 12; id++)
			server.db.insert("radiochat", null, new JSONObject(new Gson().toJson(chat(100 + id, "p9"))));
		// Asking for 5 rows from 104 returns 105 to 109.
		JSONObject page = new BrocastService(RuntimeEnvironment.getApplication()).fetchRadioInterconnectsFromID("104", "5", "p9");
		List<BrocastChatMDL> rows = JUtil.fromJson(page, new TypeToken<List<BrocastChatMDL>>() {}.getType());
		assertEquals(5, rows.size());
		assertEquals("105", rows.get(0).getMsgid());
		assertEquals("109", rows.get(4).getMsgid());
	}

	@Test
	public void playServiceFollowsItsMessages() throws Exception {
		// Two tracks on board 7; the service's later messages refer to them by index.
		List<MusicMDL> music = new Gson().fromJson("[{\"url\":\"http://h/m1.mp3\",\"boardid\":7,\"musicname\":\"一路向北\",\"singer\":\"甲\"},"
				+ "{\"url\":\"http://h/m2.mp3\",\"boardid\":7,\"musicname\":\"平凡之路\",\"singer\":\"乙\"}]", new TypeToken<ArrayList<MusicMDL>>() {}.getType());
		// MSG 6 plays the live stream and broadcasts the type "playing".
		start(new Intent().putExtra("MSG", 6).putExtra("type", "brocast").putExtra("path", "http://h/live"));
		assertEquals("playing", lastBroadcast("com.belrero.brocast.action").getStringExtra("type"));
		assertTrue(player().isPlaying());
		// A second MSG 6 while the stream is playing keeps the first source.
		start(new Intent().putExtra("MSG", 6).putExtra("type", "brocast").putExtra("path", "http://h/other"));
		assertEquals(DataSource.toDataSource("http://h/live"), lastPlayed());
		// MSG 1 pauses. A ringing call followed by idle does not resume playback after this pause.
		start(new Intent().putExtra("MSG", 1));
		assertFalse(player().isPlaying());
		call(TelephonyManager.CALL_STATE_RINGING);
		call(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(player().isPlaying());
		// MSG 9 broadcasts the status "pause".
		start(new Intent().putExtra("MSG", 9));
		assertEquals("pause", lastBroadcast("com.belrero.brocast.action").getStringExtra("status"));
		// MSG 3 resumes. After that, a ringing call pauses playback and idle resumes it.
		start(new Intent().putExtra("MSG", 3));
		assertTrue(player().isPlaying());
		call(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player().isPlaying());
		call(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player().isPlaying());
		// MSG 7 plays a recording from its path.
		start(new Intent().putExtra("MSG", 7).putExtra("type", "brocasthistory").putExtra("path", "http://h/rec"));
		assertEquals(DataSource.toDataSource("http://h/rec"), lastPlayed());

		// MSG 4 loads the track list for board 7, and MSG 0 plays the track at index current.
		start(new Intent().putExtra("MSG", 4).putExtra("type", "music").putExtra("musiclist", (java.io.Serializable) music).putExtra("boardid", 7));
		start(new Intent().putExtra("MSG", 0).putExtra("type", "music").putExtra("current", 0));
		assertEquals(DataSource.toDataSource("http://h/m1.mp3"), lastPlayed());
		assertEquals("music_play", lastBroadcast("com.belrero.music_board").getStringExtra("playaction"));
		// The main screen's text joins the board title with the track number, name and singer.
		assertEquals("全国汽车音乐榜第7期\t\t1.一路向北-甲", lastBroadcast("com.belrero.main.action").getStringExtra("playtext"));
		// Moving 600001 ms passes the end of the first track, so the second one starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600001));
		assertEquals(DataSource.toDataSource("http://h/m2.mp3"), lastPlayed());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lastBroadcast("com.belrero.music_board").getIntExtra("current", -1));
		// MSG 10 reports the status "play".
		start(new Intent().putExtra("MSG", 10));
		assertEquals("play", lastBroadcast("com.belrero.music_board").getStringExtra("status"));
	}

	@Test
	public void destroyedServicesEndTheirThreadsAndHearNoMoreCalls() throws Exception {
		// The snapshot of poller threads taken before the start lets the new poller be isolated by
		// set difference.
		Set<Thread> before = running(LoadMessageService.class);
		start(new Intent().putExtra("MSG", 6).putExtra("type", "brocast").putExtra("path", "http://h/live"));
		RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), LoadMessageService.class)
				.putExtra("fromid", "0").putExtra("programid", "103").putExtra("isload", "load"));
		runServices();
		Set<Thread> threads = new HashSet<>();
		await(() -> {
			threads.addAll(running(LoadMessageService.class));
			threads.removeAll(before);
			return threads.size() == 1;
		});
		// The PlayService updater thread joins the poller in the set of threads that must end.
		threads.add((Thread) field("updatthread").get(services.get(PlayService.class.getName()).get()));
		// Ringing before the destroy and idle after it check that a destroyed service no longer
		// reacts to calls.
		call(TelephonyManager.CALL_STATE_RINGING);
		for (ServiceController<? extends Service> c : services.values()) c.destroy();
		services.clear();
		call(TelephonyManager.CALL_STATE_IDLE);
		// Each thread gets 5 s to end after its service is destroyed.
		for (Thread t : threads) {
			t.join(5000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void chatHistoryStartsAtTheStoredMessageAndAnEarlyPullEnds() throws Exception {
		String pid = programmeOnAir().getString("programid");
		BrocastChatDAL dal = new BrocastChatDAL(RuntimeEnvironment.getApplication());
		for (int id = 1001; id <= 1030; id++) dal.Insert(chat(id, pid));
		// Stores 1025 as this programme's last message, which is where the history starts.
		new AppConfigDAL(RuntimeEnvironment.getApplication()).insert(pid, "1025");
		NewBrocastActivity a = Robolectric.buildActivity(NewBrocastActivity.class).setup().get();
		pullDown(a.lvchat); // before the programme is known
		// Pulling before the programme is known must leave the pull header hidden.
		assertEquals(View.GONE, a.lvchat.findViewById(R.id.lib_ptr_head).getVisibility());
		await(() -> {
			runServices();
			return a.chatlist.size() >= 20;
		});
		// The twenty messages up to the stored one start at 1006, since 1025 − 19 = 1006.
		assertEquals("1006", a.chatlist.get(0).getMsgid());
	}

	private static void call(int state) {
		// Sets the call state on the telephony shadow, which is the only source of call events in
		// these tests.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
	}

	private void start(Intent i) throws Exception {
		// Targets PlayService and clears earlier queued starts, so runServices delivers this
		// intent and anything it starts. Idling the looper afterwards lets posted broadcasts go
		// out.
		i.setClass(RuntimeEnvironment.getApplication(), PlayService.class);
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		RuntimeEnvironment.getApplication().startService(i);
		runServices();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DataSource lastPlayed() {
		return played.get(played.size() - 1);
	}

	private Intent lastBroadcast(String action) {
		// Scans from the newest broadcast backwards and skips "updatechat" ones, which the chat
		// poll sends repeatedly. Returns null if none matches.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--)
			if (action.equals(sent.get(i).getAction()) && !"updatechat".equals(sent.get(i).getStringExtra("type"))) return sent.get(i);
		return null;
	}

	private long polls() {
		// Counts every "updatechat" broadcast so far, which is one per chat poll.
		long n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("updatechat".equals(i.getStringExtra("type"))) n++;
		return n;
	}

	/** Runs the intents the app gave startService on one instance per service; the chat poller polls every 0.2 s. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void runServices() throws Exception {
		Intent i;
		// The loop also delivers intents that are queued while an earlier intent is being handled.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = i.getComponent().getClassName();
			ServiceController c = services.get(name);
			if (c == null) {
				c = Robolectric.buildService((Class) Class.forName(name), i);
				// sleepTime is set before create, so the poll loop uses 200 from its first pass.
				if (c.get() instanceof LoadMessageService) ((LoadMessageService) c.get()).sleepTime = 200;
				services.put(name, c.create());
			}
			c.withIntent(i).startCommand(0, ++startId);
		}
	}

	private MediaPlayer player() throws Exception {
		// Reads PlayService's private mediaPlayer. This fails if no PlayService has been started
		// through runServices.
		return (MediaPlayer) field("mediaPlayer").get(services.get(PlayService.class.getName()).get());
	}

	private static Field field(String name) throws Exception {
		// Looks up fields on PlayService only, making private fields readable.
		Field f = PlayService.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Today's programme on air on the server (waits out a minute in which one ends and the next begins). */
	private JSONObject programmeOnAir() throws Exception {
		Calendar c = Calendar.getInstance();
		// Calendar counts Sunday as 1. The mapping gives Monday "1" through Saturday "6", and
		// Sunday "7"; for example, Wednesday, which is 4, gives "3".
		String weekno = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "7" : String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1);
		// Up to 70 tries one second apart covers just over a minute, enough to pass a boundary
		// between programmes.
		for (int tries = 0; tries < 70; tries++) {
			String now = new SimpleDateFormat("HH:mm").format(new Date());
			JSONArray today = server.db.where("radioitems", "weekno", weekno);
			for (int k = 0; k < today.length(); k++) {
				JSONObject p = today.getJSONObject(k);
				// HH:mm strings compare in time order. Both ends are exclusive, so in the minute a
				// programme starts or ends it is not taken.
				if (p.getString("starttime").compareTo(now) < 0 && now.compareTo(p.getString("endtime")) < 0) return p;
			}
			Thread.sleep(1000);
		}
		throw new AssertionError("no programme on air");
	}

	/**
	 * Takes name, start and end triples and gives every programme historynum 0. An argument count
	 * that is not a multiple of 3 throws ArrayIndexOutOfBoundsException.
	 */
	private static List<RadioListMDL> programmes(String... nameStartEnd) {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < nameStartEnd.length; i += 3)
			json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(nameStartEnd[i]).append("\",\"starttime\":\"")
					.append(nameStartEnd[i + 1]).append("\",\"endtime\":\"").append(nameStartEnd[i + 2]).append("\",\"historynum\":\"0\"}");
		return new Gson().fromJson(json.append("]").toString(), new TypeToken<List<RadioListMDL>>() {}.getType());
	}

	/**
	 * The content is built from the id, so each message can be told apart by its content.
	 */
	private static BrocastChatMDL chat(int msgid, String programid) {
		BrocastChatMDL m = new BrocastChatMDL();
		m.setMsgid(String.valueOf(msgid));
		m.setProgramid(programid);
		m.setContent("消息" + msgid);
		m.setPosition("0");
		return m;
	}

	private static int indexOf(List<BrocastChatMDL> list, String content) {
		for (int i = 0; i < list.size(); i++) if (content.equals(list.get(i).getContent())) return i;
		return -1;
	}

	private static int gravityOf(NewBrocastActivity a, int position) {
		// Builds the row view for the position without a recycled view.
		LinearLayout row = (LinearLayout) a.chatadapter.getView(position, null, a.lvchat.getlistView());
		// Keeps only the horizontal gravity bits, so LEFT or RIGHT can be compared whatever
		// vertical gravity is set.
		return row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
	}
}
