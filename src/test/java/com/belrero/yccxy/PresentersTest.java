/*
 * Robolectric tests of the presenter grid, a presenter's detail page and the music board's ad
 * page. The grid is filled from the test server, and the intent produced by a tap is reused to
 * build the detail page. That page shows the presenter's name, note and three photos, and its link
 * button opens the link only when the intent carries one. The ad page test passes HTML in an
 * intent extra and reads back what the WebView shadow was given.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.belrero.widget.GalleryViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PresentersTest extends ServerCase {

	@Test
	public void aPresentersPictureOpensHerPageWithNameNoteAndPhotos() throws Exception {
		PresentersActivity list = Robolectric.buildActivity(PresentersActivity.class).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gvPresenter);
		// Six presenters mean the grid has loaded.
		await(() -> grid.getAdapter().getCount() == 6);
		// The row view for position 1 is built so it can be passed as the clicked view; the
		// click's id equals the position.
		View second = grid.getAdapter().getView(1, null, grid);
		grid.performItemClick(second, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(PresenterDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));

		PresenterDetailActivity page = Robolectric.buildActivity(PresenterDetailActivity.class, detail).setup().get();
		assertEquals("阿杰", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
		assertEquals("资深路况主持，十年驾龄的老司机。", ((TextView) page.findViewById(R.id.tvProgram)).getText().toString());
		Gallery gallery = (Gallery) page.findViewById(R.id.galleryPresenter);
		GalleryViewPager pager = (GalleryViewPager) page.findViewById(R.id.vpCenter);
		// The gallery and the pager are filled with the same three photos.
		await(() -> gallery.getAdapter().getCount() == 3 && pager.getAdapter().getCount() == 3);
		assertTrue(((String) gallery.getAdapter().getItem(0)).endsWith("/files/hoster/photo_2_1.png"));

		page.findViewById(R.id.ivToWeibo).performClick();
		assertEquals("http://weibo.example/dj2", shadowOf(page).getNextStartedActivity().getDataString());

		// Putting a null "weibo" extra on the same intent leaves the button with no link, so
		// tapping it starts nothing.
		PresenterDetailActivity noWeibo = Robolectric.buildActivity(PresenterDetailActivity.class, detail.putExtra("weibo", (String) null)).setup().get();
		noWeibo.findViewById(R.id.ivToWeibo).performClick();
		assertNull(shadowOf(noWeibo).getNextStartedActivity());
	}

	@Test
	public void theMusicAdPageShowsItsHtml() {
		String html = "<html><body><h3>车载音乐节</h3><p>周六下午三点，花城广场不见不散</p></body></html>";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicBoardAdActivity.class).putExtra("content", html);
		MusicBoardAdActivity page = Robolectric.buildActivity(MusicBoardAdActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wvadshow);
		// The HTML goes through loadDataWithBaseURL with the base about:blank, and JavaScript is
		// switched on for the page.
		assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("about:blank", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
