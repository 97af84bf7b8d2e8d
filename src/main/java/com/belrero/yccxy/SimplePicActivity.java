/*
 * Shows a simple traffic diagram. A background task syncs the diagram picture from SimplePicWS
 * into settings row "2" and decodes it, and the plain picture is shown first through
 * publishProgress. clientLoadSimplePic then colors each road section by flood-filling from its
 * stored seed point. The fill uses green, yellow or red according to the live traffic code for
 * that section. Uncolored road is marked by grey pixels of 194,194,194, and setColor recolors the
 * connected grey region around each seed.
 */
package com.belrero.yccxy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.PubTrafficColorMDL;
import com.belrero.entity.SimpleMapsPubMDL;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.UpdateDataHelper;
import com.belrero.yccxy.model.LoadPageSettingMDL;
import com.belrero.yccxy.sqlserver.LoadPageSettingDAL;
import com.belrero.yccxy.sqlserver.SimpleMapPubDAL;
import com.belrero.yccxy.utils.DialogHelper;
import com.belrero.yccxy.utils.ObjectHelper;
import com.belrero.yccxy.webservices.SimplePicWS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SimplePicActivity extends BaseActivity {
	BelreroImageView imageView;
	ProgressBar pbLoading;
	Bitmap bitmap;
	/**
	 * Scratch fields overwritten by every setColor call. They hold the channels of the last pixel
	 * examined.
	 */
	int red;
	int green;
	int blue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.activity_simplepic);
		super.onCreate(savedInstanceState);
		init();
		setLoading();
		new loadSimpleMapTask().execute("");
	}

	private void init() {
		imageView = (BelreroImageView) findViewById(R.id.cImageView1);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
	}

	/**
	 * 地图处理着色
	 */
	private Bitmap clientLoadSimplePic(Bitmap bitmap) {
		// Stays null if an OutOfMemoryError is thrown or the colors cannot be had, and the task
		// then reports a load failure.
		Bitmap coloredBitmap = null;
		try {
			// The pixels are copied row-major, so point (x, y) sits at index y*w+x. An 800x600
			// picture needs 480000 ints, and the OutOfMemoryError catch below covers that
			// allocation.
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

			// Seed points come from the local SimpleMapPub table, which doInBackground has just
			// brought up to the server version.
			List<SimpleMapsPubMDL> list = new SimpleMapPubDAL(this).Select();
			long beginTime = System.currentTimeMillis();

			long beginTimex = System.currentTimeMillis();
			// If fetching or reading the colors fails, no section is painted and null is returned.
			Map<String, String> trafficcolorMap = new HashMap<String, String>();
			try {
				JSONObject jsonObject = new SimplePicWS().getPicTraffic();
				List<PubTrafficColorMDL> pubtrafficcolors = JsonTransfer
						.fromJson(jsonObject,
								new TypeToken<List<PubTrafficColorMDL>>() {
								}.getType());
				if (pubtrafficcolors == null)
					return null;
				// If a pubcode appears twice, the later color wins.
				for (PubTrafficColorMDL p : pubtrafficcolors) {
					trafficcolorMap.put(p.getPubcode(), p.getTrafficcolor());
				}
			} catch (Exception ex) {
				return null;
			}

			for (SimpleMapsPubMDL m : list) {
				int[] pix = new int[] { ObjectHelper.Convert2Int(m.getX()),
						ObjectHelper.Convert2Int(m.getY()) };
				// Default green; code "2" gives yellow, "3" gives red.
				int color = Color.GREEN;

				// Sections with no entry in the map, or with a code other than "2" or "3", stay
				// green.
				if (trafficcolorMap.containsKey(m.getPubcode())) {
					String trafficcolor = trafficcolorMap.get(m.getPubcode());
					if (trafficcolor.equals("2")) {
						color = Color.YELLOW;
					} else if (trafficcolor.equals("3")) {
						color = Color.RED;
					}
				}
				setColor(pixels, pix, w, h, color);
			}
			long endTime = System.currentTimeMillis();
			Log.e("bitmap2bitmap2bitmap2", (endTime - beginTime) + "");
			// The colored bitmap is built from the modified copy, and the source bitmap is left
			// unchanged.
			coloredBitmap = Bitmap.createBitmap(pixels, 0, w, w, h,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError ex) {

		}
		return coloredBitmap;
	}

	private void setColor(int[] pixels, int[] px, int w, int h, int color) {
		int x = px[0], y = px[1];

		// The eight neighbours (p5, the point itself, is omitted) are built before the bounds
		// check, so an out-of-range point still allocates them.
		int[] p1 = new int[] { x - 1, y - 1 };
		int[] p2 = new int[] { x - 1, y };
		int[] p3 = new int[] { x - 1, y + 1 };

		int[] p4 = new int[] { x, y - 1 };

		int[] p6 = new int[] { x, y + 1 };

		int[] p7 = new int[] { x + 1, y - 1 };
		int[] p8 = new int[] { x + 1, y };
		int[] p9 = new int[] { x + 1, y + 1 };

		// Stops when x leaves the row or the flat index falls outside 0..w*h-1.
		if (x < 0 || x >= w || (y) * w + x < 0 || (y) * w + x >= w * h)
			return;
		int argb = pixels[(y) * w + x];
		// 获取像素点RGB
		red = (argb & 0x00FF0000) >> 16; // 取高两位
		green = (argb & 0x0000FF00) >> 8; // 取中两位
		blue = argb & 0x000000FF; // 取低两位
		// Only exact grey is recolored, and alpha is ignored. The pixel is painted before
		// recursing, which marks it visited. Because none of the fill colors is grey, the fill
		// cannot re-enter it.
		if (red == 194 && green == 194 && blue == 194) {// 仍是未着色的灰色路段
			pixels[(y) * w + x] = color;
			// A large region can exhaust the stack. The fill then stops partway, leaving painted
			// pixels painted and the rest grey.
			try {
				setColor(pixels, p1, w, h, color);
				setColor(pixels, p2, w, h, color);
				setColor(pixels, p3, w, h, color);
				setColor(pixels, p4, w, h, color);
				setColor(pixels, p6, w, h, color);
				setColor(pixels, p7, w, h, color);
				setColor(pixels, p8, w, h, color);
				setColor(pixels, p9, w, h, color);
			} catch (StackOverflowError ex) {

			} catch (Exception ex) {

			}
		}
	}

	private void setLoading() {
		pbLoading.setVisibility(View.VISIBLE);
	}

	private void setLoadEnd() {
		pbLoading.setVisibility(View.GONE);
	}

	/**
	 * Progress carries the plain decoded picture, and the result carries the colored one or null.
	 */
	class loadSimpleMapTask extends AsyncTask<Object, Bitmap, Bitmap> {
		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null)
				DialogHelper.showTost(SimplePicActivity.this, "加载失败");
			else {
				imageView.dispose(true);
				imageView.getImageView().setImageBitmap(result);
			}
			setLoadEnd();
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Bitmap... values) {
			// Shows the uncolored diagram while coloring runs in the background.
			imageView.getImageView().setImageBitmap(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap result = null;
			// Brings the section seeds (SimpleMapPub) up to the server's diagram version and stores
			// the server's diagram picture as settings row "2".
			JSONObject ver = new SimplePicWS().fetchDiagramVersion("01");
			// When the version call fails, the previously stored row "2" is used. If no row exists
			// either, result stays null and a failure toast follows.
			if (JsonUtil.GetJsonStatu(ver)) {
				new UpdateDataHelper(SimplePicActivity.this).updateSimpleMapPub(ObjectHelper.Convert2Float(JsonUtil.GetString(ver, "data")));
				LoadPageSettingMDL pic = new LoadPageSettingMDL();
				pic.setId("2");
				pic.setImageStreamString(Base64.decode(JsonUtil.GetString(new SimplePicWS().fetchSimpleDiagram("01", "simplepic"), "data"), Base64.DEFAULT));
				// An empty decoded reply is not stored, so the earlier picture survives.
				if (pic.getImageStreamString().length > 0)
					new LoadPageSettingDAL(SimplePicActivity.this).Insert(pic);
			}
			LoadPageSettingMDL mdl = new LoadPageSettingDAL(
					SimplePicActivity.this).Select("2");
			if (mdl != null) {
				byte[] b = mdl.getImageStreamString();
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				publishProgress(bitmap);
				result = clientLoadSimplePic(bitmap);
			}
			return result;
		}
	}
}
