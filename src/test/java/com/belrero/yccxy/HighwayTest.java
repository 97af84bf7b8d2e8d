package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.belrero.widget.image.BelreroImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The highway screens: road lists, the T-shape view and its dialogs, planned works, construction, the simple diagram. */
public class HighwayTest extends ServerCase {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void simpleDiagramIsColouredByThePicServersCodes() throws Exception {
		Bitmap shown = simpleDiagram();
		assertEquals(0xFFFF0000, shown.getPixel(100, 44)); // P01 "3": red
		assertEquals(0xFFFFFF00, shown.getPixel(64, 100)); // P02 "2": yellow
		assertEquals(0xFF00FF00, shown.getPixel(150, 114)); // P03 "1": green
		assertEquals(0xFFFFFFFF, shown.getPixel(5, 5)); // off the roads: as drawn
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSectionsColourFollowsItsCurrentCode() throws Exception {
		server.db.first("pic_traffic", "pubcode", "P03").put("trafficcolor", "2");
		server.db.first("pic_traffic", "pubcode", "P01").put("trafficcolor", "4");
		Bitmap shown = simpleDiagram();
		assertEquals(0xFFFFFF00, shown.getPixel(150, 114));
		assertEquals(0xFF00FF00, shown.getPixel(100, 44)); // any code but "2" and "3" is green
	}

	private Bitmap simpleDiagram() throws Exception {
		SimplePicActivity a = Robolectric.buildActivity(SimplePicActivity.class).setup().get();
		await(() -> a.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
		BelreroImageView image = (BelreroImageView) a.findViewById(R.id.cImageView1);
		return ((BitmapDrawable) image.getImageView().getDrawable()).getBitmap();
	}
}
