package com.belrero.yccxy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrero.server.ReplacementServer;
import com.belrero.yccxy.common.BDLocationHelper;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.utils.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/** Base of the tests: a fresh in-process replacement server per test, named by the yccxy.server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		server = ReplacementServer.start(0);
		System.setProperty("yccxy.server", "127.0.0.1:" + server.port());
	}

	/** Also forgets the app's process-wide singletons, so the next test starts as a new process would. */
	@After
	public void stopServer() throws Exception {
		server.stop();
		for (Class<?> c : new Class<?>[] {DatabaseHelper.class, BDLocationHelper.class})
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
		GlobalData.roadolds = null;
		GlobalData.roadpois = null;
	}

	/** Runs the main looper's work until the condition holds (background tasks finish on their own threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) return;
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	/** The live threads running a Runnable declared in the given class. */
	public static Set<Thread> running(Class<?> owner) {
		Set<Thread> found = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement f : t.getValue())
				if (f.getClassName().startsWith(owner.getName() + "$") && f.getMethodName().equals("run"))
					found.add(t.getKey());
		return found;
	}

	/** A finger drawn down the list from its top, as a pull-to-refresh takes it. */
	public static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 600, 0));
	}
}