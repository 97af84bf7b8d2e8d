package com.belrero.yccxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrero.server.ReplacementServer;
import com.belrero.yccxy.common.CurrApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Starts the app (not a test): the replacement server in-process, then the manifest's launcher activity under
 * Robolectric; follows the activities it starts, prints the screen reached and saves its picture under
 * target/screenshots/. -Dstart=Name opens that activity instead (as "am start" would); -Dclick=id1,id2 clicks
 * those views in turn. Run: mvn -q test-compile exec:java
 * It also plays the phone's part: the device's ANDROID_ID, a GPS fix (-Dlocation=lat,lng), services that the app
 * starts (created once, then given each start command) or binds (their own binder), and a media player that plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppLauncher.Phone.class, shadows = AppLauncher.ServiceStarts.class)
public class AppLauncher {
	private Activity current;
	private int shots;
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	private int startId;

	/** The app on a phone: the device has its ANDROID_ID before the app reads it. */
	public static class Phone extends CurrApplication {
		@Override
		public void onCreate() {
			Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
			super.onCreate();
		}
	}

	/** Keeps the intents given to startService (Robolectric's own list also holds those given to bindService). */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class ServiceStarts extends ShadowContextImpl {
		static final Queue<Intent> started = new ConcurrentLinkedQueue<>();

		@Implementation
		@Override
		protected ComponentName startService(Intent service) {
			started.add(service);
			return super.startService(service);
		}
	}

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("robolectric.bindRealServices", "true");
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ReplacementServer server = ReplacementServer.start(0);
		System.setProperty("yccxy.server", "127.0.0.1:" + server.port());
		Application app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		String[] at = System.getProperty("location", "23.13,113.26").split(",");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(at[0].trim()));
		fix.setLongitude(Double.parseDouble(at[1].trim()));
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);
		String start = System.getProperty("start");
		Intent launch = start == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, app.getPackageName() + "." + start);
		start(launch);
		settle();
		show();
		String clicks = System.getProperty("click", "");
		for (String id : clicks.split(",")) {
			if (id.trim().isEmpty()) continue;
			View v = current.findViewById(app.getResources().getIdentifier(id.trim(), "id", app.getPackageName()));
			System.out.println("click " + id + (v == null ? ": no such view" : ""));
			if (v == null) continue;
			v.performClick();
			settle();
			show();
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		current = Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs posted work for a few seconds of app time, letting background tasks finish and following new screens. */
	private void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			runServices();
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				start(next);
				i = 0;
			}
		}
	}

	/** Runs the intents the app gave startService, one instance a service (onCreate once), as Android would. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void runServices() throws Exception {
		Intent i;
		while ((i = ServiceStarts.started.poll()) != null) {
			String name = i.getComponent().getClassName();
			if (!services.containsKey(name))
				services.put(name, Robolectric.buildService((Class) Class.forName(name), i).create());
			services.get(name).withIntent(i).startCommand(0, ++startId);
		}
	}

	private void show() throws Exception {
		System.out.println("== " + current.getClass().getSimpleName());
		View decor = current.getWindow().getDecorView();
		print(decor, "  ");
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File dir = new File("target/screenshots");
		dir.mkdirs();
		File f = new File(dir, (++shots) + "-" + current.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + f);
		for (ServiceController<? extends Service> c : services.values()) {
			String state = "";
			for (Field fd : c.get().getClass().getDeclaredFields())
				if (fd.getType() == MediaPlayer.class) {
					fd.setAccessible(true);
					Object mp = fd.get(c.get());
					state += mp == null ? "" : " " + fd.getName() + " " + shadowOf((MediaPlayer) mp).getState();
				}
			System.out.println("service " + c.get().getClass().getSimpleName() + state);
		}
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
		if (id != null || (text != null && !text.isEmpty()))
			System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " #" + id) + (text == null || text.isEmpty() ? "" : " \"" + text + "\""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), id != null || text != null ? indent + "  " : indent);
	}
}
