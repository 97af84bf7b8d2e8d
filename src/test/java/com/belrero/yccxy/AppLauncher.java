package com.belrero.yccxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrero.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app (not a test): the replacement server in-process, then the manifest's launcher activity under
 * Robolectric; follows the activities it starts, prints the screen reached and saves its picture under
 * target/screenshots/. -Dstart=Name opens that activity instead (as "am start" would); -Dclick=id1,id2 clicks
 * those views in turn. Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	private Activity current;
	private int shots;

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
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
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				start(next);
				i = 0;
			}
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
