/*
 * Shows a stored picture, then recolors marked spots on it from a fetched status list. loaddata
 * starts a background task that reads record "1" through LoadPageSettingDAL, decodes its bytes and
 * publishes the plain picture for display. It then passes the picture to clientLoadSimplePic,
 * which flood-fills from each point listed by SimpleMapPubDAL, with a color chosen from codes
 * fetched through SimplePicWS. The task shows the recolored bitmap or a failure toast, then hides
 * the progress bar that setLoading shows.
 */
package com.belrero.yccxy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.PubTrafficColorMDL;
import com.belrero.entity.SimpleMapsPubMDL;
import com.belrero.util.JsonTransfer;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;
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

/**
 * 自定义简图控件
 * 
 */

public class SimplePicView extends LinearLayout {
	private Context ct;
	private BelreroImageView imageView;
	private ProgressBar pbLoading;
	/**
	 * Scratch channel values, overwritten by each setColor call before they are read; they carry
	 * nothing from one call to the next.
	 */
	int red, green, blue;
	/** 读到的图保存 */
	Bitmap bitmap;

	public SimplePicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ct = context;
		init();
	}

	public SimplePicView(Context context) {
		super(context);
		this.ct = context;
		init();
	}

	/**
	 * Inflates the layout straight into this view, so findViewById here finds the child views;
	 * both constructors call it before setLoading or loaddata can use them.
	 */
	private void init() {
		LayoutInflater.from(ct).inflate(R.layout.activity_simplepic, this, true);
		imageView = (BelreroImageView) findViewById(R.id.cImageView1);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
	}

	/**
	 * 客户端简图处理
	 */

	private Bitmap clientLoadSimplePic(Bitmap bmp) {
		// Returns null when allocation fails (OutOfMemoryError) or the road states cannot be had;
		// the task then shows the failure toast.
		Bitmap newbmp = null;
		try {
			// Copies the picture row by row into one array, so point (x, y) sits at index y *
			// width + x; the fill edits this copy and leaves bmp as it was.
			int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			bmp.getPixels(pixels, 0, width, 0, 0, width, height);
			List<SimpleMapsPubMDL> list = new SimpleMapPubDAL(ct).Select();
			long start = System.currentTimeMillis();
			String parametercontent = "01";
			long end = System.currentTimeMillis();
			// Keyed by pubcode; if the fetched list repeats a pubcode, the later entry wins.
			Map<String, String> map = new HashMap<String, String>();
			// Any fetch or parse failure ends the redraw with null rather than painting every point
			// green.
			try {
				SimplePicWS simpleMapService = new SimplePicWS();
				JSONObject object = simpleMapService
						.fetchRoadState(parametercontent);
				List<PubTrafficColorMDL> data = JsonTransfer.fromJson(object,
						new TypeToken<List<PubTrafficColorMDL>>() {
						}.getType());
				if (data == null) {
					return null;
				}
				for (PubTrafficColorMDL item : data) {
					map.put(item.getPubcode(), item.getTrafficcolor());
				}
			} catch (Exception e) {
				return null;
			}

			for (SimpleMapsPubMDL item : list) {
				int[] pix = { ObjectHelper.Convert2Int(item.getX()),
						ObjectHelper.Convert2Int(item.getY()) };
				// Green unless the point's pubcode has code "2" (yellow) or "3" (red); any other
				// code, or a pubcode with no entry, keeps green.
				int c = Color.GREEN;
				if (map.containsKey(item.getPubcode())) {
					String code = map.get(item.getPubcode());
					if (code.equals("2")) {
						c = Color.YELLOW;
					} else if (code.equals("3")) {
						c = Color.RED;
					}
				}
				setColor(pixels, pix, width, height, c);
			}
			end = System.currentTimeMillis();
			Log.e("bitmap2bitmap2bitmap2", (end - start) + "");
			newbmp = Bitmap.createBitmap(pixels, 0, width, width, height,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {

		}

		return newbmp;
	}

	/**
	 * Recursive eight-way flood fill: a pixel is recolored only when its RGB is exactly 194, 194,
	 * 194 (alpha ignored), and then each neighbour is tried. A recolored pixel no longer matches,
	 * so no pixel is filled twice and the recursion ends at the region's border.
	 */
	private void setColor(int[] pixels, int[] px, int w, int h, int colorVal) {
		int xx = px[0];
		int yy = px[1];
		int[] p1 = { xx - 1, yy - 1 };
		int[] p2 = { xx - 1, yy };
		int[] p3 = { xx - 1, yy + 1 };
		int[] p4 = { xx, yy - 1 };
		int[] p6 = { xx, yy + 1 };
		int[] p7 = { xx + 1, yy - 1 };
		int[] p8 = { xx + 1, yy };
		int[] p9 = { xx + 1, yy + 1 };
		// Points outside the picture are skipped, so a fill at a left or right edge does not wrap
		// into the next row. With width 100, point (5,3) maps to index 3*100+5 = 305.
		if (xx >= 0 && xx < w && yy * w + xx >= 0 && yy * w + xx < w * h) {
			int color = pixels[yy * w + xx];
			red = (color & 0x00FF0000) >> 16;
			green = (color & 0x0000FF00) >> 8;
			blue = color & 0x000000FF;
			if (red == 194 && green == 194 && blue == 194) {
				pixels[yy * w + xx] = colorVal;
				// A large region recurses deeply; a StackOverflowError is caught here, so the fill
				// stops where it got to and the caller moves on to the next point.
				try {
					setColor(pixels, p1, w, h, colorVal);
					setColor(pixels, p2, w, h, colorVal);
					setColor(pixels, p3, w, h, colorVal);
					setColor(pixels, p4, w, h, colorVal);
					setColor(pixels, p6, w, h, colorVal);
					setColor(pixels, p7, w, h, colorVal);
					setColor(pixels, p8, w, h, colorVal);
					setColor(pixels, p9, w, h, colorVal);
				} catch (StackOverflowError e) {
				} catch (Exception exc) {
				}
			}
		}
	}

	/**
	 * Only shows the progress bar; loaddata does not call it, so callers show it themselves, and
	 * the task hides it when done.
	 */
	public void setLoading() {
		pbLoading.setVisibility(View.VISIBLE);
	}

	public void loaddata() {
		// An AsyncTask can run only once, so each call makes a new task.
		loadSimpleMapTask task = new loadSimpleMapTask();
		task.execute();
	}

	private void setLoadEnd() {
		pbLoading.setVisibility(View.GONE);
	}

	class loadSimpleMapTask extends AsyncTask<Object, Bitmap, Bitmap> {
		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap newbmp = null;
			LoadPageSettingMDL item = new LoadPageSettingDAL(ct).Select("1");
			if (item != null) {
				byte[] data = item.getImageStreamString();
				bitmap = BitmapFactory
						.decodeByteArray(data, 0, data.length);
				// Shows the uncolored picture on the UI thread while the fetch and fill still run.
				publishProgress(bitmap);
				newbmp = clientLoadSimplePic(bitmap);
			}
			return newbmp;

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// null covers a missing record, a failed fetch or parse, and an OutOfMemoryError
			// during the redraw.
			if (result == null) {
				DialogHelper.showTost(ct, "加载失败");
			} else {
				imageView.dispose(true);
				imageView.getImageView().setImageBitmap(result);
			}
			setLoadEnd();
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Bitmap... params) {
			imageView.getImageView().setImageBitmap(params[0]);
			super.onProgressUpdate(params);
		}

	}
}
