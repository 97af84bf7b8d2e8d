/*
 * Drives CarDriveActivity with simulated GPS fixes and checks the speed text, the map camera and
 * the zoom buttons. It then checks that destroying the screen saves the last fix to shared
 * preferences. CarerPlusService is created by hand first and its binder registered with the shadow
 * application, so the activity's bind gets that instance. The activity is only set up after the
 * binder is in place. Each fix is followed by await, because the speed text and camera change
 * after the location callback rather than at once.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.belrero.yccxy.cardrivemode.CarDriveActivity;
import com.belrero.yccxy.cardrivemode.CarerPlusService;
import com.belrero.yccxy.cardrivemode.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class CarDriveTest extends ServerCase {

	@Test
	public void carDriveShowsTheSpeedFollowsTheCarAndZooms() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Binding the CarerPlusService component now returns this service's own binder instead of
		// nothing.
		CarerPlusService service = Robolectric.buildService(CarerPlusService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CarerPlusService.class),
				service.onBind(new Intent(app, CarerPlusService.class)));

		ActivityController<CarDriveActivity> drive = Robolectric.buildActivity(CarDriveActivity.class).setup();
		CarDriveActivity a = drive.get();
		TextView speed = a.findViewById(R.id.txtSpeed);
		AMap map = ((MapView) a.findViewById(R.id.map)).getMap();

		// A speed of 10 m/s shows as "36", since 10 × 3.6 = 36 km/h. The camera then centres on
		// the fix at zoom 15, with the fix's 90° bearing.
		shadowOf(lm).simulateLocation(fix(23.1291, 113.2644, 10f, 90f));
		await(() -> "36".equals(speed.getText().toString()));
		await(() -> map.getCameraPosition().target.latitude == 23.1291);
		CameraPosition followed = map.getCameraPosition();
		assertEquals(113.2644, followed.target.longitude, 0);
		assertEquals(15f, followed.zoom, 0);
		assertEquals(90f, followed.bearing, 0);

		// Two seconds of app time pass before the second fix. The fix's 1.5 m/s shows as "5" (1.5
		// × 3.6 = 5.4, whole part kept), yet the camera stays on the first fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(lm).simulateLocation(fix(23.1301, 113.2650, 1.5f, 180f));
		await(() -> "5".equals(speed.getText().toString()));
		assertEquals(23.1291, map.getCameraPosition().target.latitude, 0);

		// Zoom steps by one from the followed 15: in gives 16, out twice gives 14. The location
		// button then jumps to zoom 19 on the newest fix, 23.1301, not the camera's last target.
		a.findViewById(R.id.btnzoomin).performClick();
		assertEquals(16f, map.getCameraPosition().zoom, 0);
		a.findViewById(R.id.btnzoomout).performClick();
		a.findViewById(R.id.btnzoomout).performClick();
		assertEquals(14f, map.getCameraPosition().zoom, 0);
		a.findViewById(R.id.btnlocation).performClick();
		assertEquals(19f, map.getCameraPosition().zoom, 0);
		assertEquals(23.1301, map.getCameraPosition().target.latitude, 0);

		// The saved position is the second fix, so destroy stores the latest location received,
		// not the camera's target.
		drive.pause().stop().destroy();
		LatLng saved = SharedPreferencesUtil.getShareLatLng(app);
		assertEquals(23.1301, saved.latitude, 0);
		assertEquals(113.2650, saved.longitude, 0);
	}

	/**
	 * Builds a GPS fix with 5 m accuracy, stamped with both the wall clock and the
	 * elapsed-realtime clock of the moment it is made.
	 */
	private static Location fix(double lat, double lon, float speed, float bearing) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setSpeed(speed);
		l.setBearing(bearing);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}
}
