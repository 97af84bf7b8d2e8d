/*
 * Robolectric tests of the music board screen and the favourite boards, run against the test
 * server from ServerCase. The media player shadow records every data source it is given. A tapped
 * row is played by delivering the PlayService intents that the screen queued to one service
 * instance. Favourites are toggled with rightbtnevent and checked both in the server's fav_boards
 * table and on MyMusicActivity.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.belrero.yccxy.play.PlayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class MusicChartTest extends ServerCase {

	@Test
	public void chartListsTheLatestBoardAndATapPlaysAndTicksTheTrack() throws Exception {
		List<DataSource> played = new ArrayList<>();
		// Records every source a MediaPlayer is given and reports it as 180000 ms long, so no
		// track ends unless the clock is moved that far.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(180000, 0);
		});
		MusicBoardActivity a = Robolectric.buildActivity(MusicBoardActivity.class).setup().get();
		// Six tracks and at least one header view show that the board has loaded.
		await(() -> a.listmusic.size() == 6 && a.views.size() > 0);
		assertEquals("全国汽车音乐榜 第12期", ((TextView) a.findViewById(R.id.tv1936_1)).getText().toString());
		// Clicks the third row; its play request is queued as a service start.
		a.lvmusic.performItemClick(null, 2, 0);

		Application app = RuntimeEnvironment.getApplication();
		ServiceController<PlayService> service = null;
		// Robolectric only queues startService intents. The first intent builds the single
		// PlayService instance, and every queued intent, including that first one, is then
		// delivered to it with withIntent.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (service == null) service = Robolectric.buildService(PlayService.class, i).create();
			service.withIntent(i).startCommand(0, 1);
		}
		// mChecked at position 2 marks the tapped row as the one playing.
		await(() -> a.musicadapter.mChecked.get(2));
		assertEquals(DataSource.toDataSource(a.listmusic.get(2).getUrl()), played.get(played.size() - 1));
	}

	@Test
	public void aLoggedInUserAddsAndRemovesTheBoardAsAFavouriteAndSeesItInMyMusic() throws Exception {
		// Logs in as user 1 before the board is built, so the favourite button acts instead of
		// asking for a login.
		StartAndNewsTest.login("1");
		MusicBoardActivity a = Robolectric.buildActivity(MusicBoardActivity.class).setup().get();
		await(() -> a.listmusic.size() > 0);
		// rightbtnevent toggles. The first call adds board 2 for user 1, and the second call below
		// removes it.
		a.rightbtnevent();
		await(() -> a.isfav);
		assertEquals(1, server.db.where("fav_boards", "userid", "1", "boardid", "2").length());

		MyMusicActivity my = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
		await(() -> my.lists.size() == 1);
		// The only favourite opens its board with boardid "2".
		my.lvfav.performItemClick(null, 0, 0);
		Intent open = shadowOf(my).getNextStartedActivity();
		assertEquals("2", open.getStringExtra("boardid"));

		a.rightbtnevent();
		await(() -> !a.isfav);
		assertEquals(0, server.db.where("fav_boards", "userid", "1").length());
	}

	@Test
	public void loggedOutTheFavouriteButtonAsksForALogin() throws Exception {
		MusicBoardActivity a = Robolectric.buildActivity(MusicBoardActivity.class).setup().get();
		// Logged out, the button starts LoginActivity and writes no favourite.
		a.rightbtnevent();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.db.table("fav_boards").length() == 0);
	}
}
