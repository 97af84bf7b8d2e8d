/*
 * Shows a full-size live traffic map that can be panned and zoomed. The cached base picture
 * appears at once while a background thread loads the picture from a local file or the network,
 * loads road seed points (kept in a file) and the current traffic levels, and flood-fills each
 * road in a copied pixel array with green, yellow or red. The finished bitmap goes back to the UI
 * thread through mHandler, which also hides the progress bar. setColor takes its working state
 * from the fields pixels, stackW and stackVal, so each refresh must set them for the current image
 * before any road is filled.
 */
package com.belrero.yccxy;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.widget.image.BitmapCache;
import com.belrero.widget.image.ImageViewFactory;
import com.belrero.widget.image.ImageViewTouchBase;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.SimpleMapBaseData;
import com.belrero.yccxy.model.TrafficColor;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.BitMapUtil;
import com.belrero.yccxy.utils.FileUtil;
import com.belrero.yccxy.utils.JUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时路况大图显示
 */
public class LargeScaleActivity extends BaseActivity {

	private ImageViewTouchBase mImageView;
	private ProgressBar mProgressBar;
	private BitmapCache mBitmapCache;
	private ImageView mRefresh;
	private TextView mRefreshTime;

	/**
	 * Width of the image in pixels, which setColor uses to turn (x, y) into the index y * stackW +
	 * x, and the colour being painted for the current road.
	 */
	private int stackW, stackVal;
	/**
	 * Working copy of the base picture's pixels in row-major order, overwritten on every refresh.
	 */
	private int[] pixels;

	private ImageViewFactory mImageViewFactory;

	/**
	 * Created on the UI thread during activity setup, so handleMessage runs there and may touch
	 * views; a null bitmap only hides the progress bar and leaves the previous image in place.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mProgressBar.setVisibility(View.GONE);

			Bitmap mBitmap = (Bitmap) msg.obj;
			if (mBitmap != null) {
				mImageView.setImageBitmap(mBitmap);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.large_activity);
		super.onCreate(savedInstanceState);

		mImageView = (ImageViewTouchBase) findViewById(R.id.image_touch);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.GONE);

		mRefresh = (ImageView) findViewById(R.id.refresh);
		mRefreshTime = (TextView) findViewById(R.id.refresh_time);
		mImageViewFactory = ImageViewFactory.create(this);
		mBitmapCache = mImageViewFactory.getBitmapCache();

		// Shows whatever the memory cache holds under the base picture's address, so the screen is
		// not empty while the refresh runs; if nothing is cached this sets null.
		Bitmap mBitmap = mBitmapCache.getBitmapFromMemCache(CurrApplication
				.getInstance().spf.getString(
						"SimpleMapBackPicFileVer_remark", ""));
		mImageView.setImageBitmap(mBitmap);

		mRefreshTime.setText(getCurrentTime());

		mRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				mProgressBar.setVisibility(View.VISIBLE);
				mRefreshTime.setText(getCurrentTime());

				// The stack is sized for setColor, which recurses once per pixel of a road.
				new Thread(null, new Runnable() {

					// The worker gets a 64 << 20 = 67,108,864-byte (64 MB) stack; apart from
					// pixels, stackW and stackVal it works only on its own locals.
					@Override
					public void run() {
						// Sent on every path, so the progress bar also goes when no map could be made.
						Bitmap bitmap = null;
						try {
							TrafficService ts = new TrafficService(v
									.getContext());

							String tempRemark = CurrApplication
									.getInstance().spf.getString(
											"SimpleMapBackPicFileVer_remark",
											"");
							// An empty address means no base picture is known yet, so nothing is
							// drawn and the handler receives null.
							if (!tempRemark.equals("")) {
								// The local file is named after the URL-encoded address, so the
								// picture is downloaded only when no file exists under that name
								// yet, and is then saved for later refreshes.
								Bitmap tempBitmap = FileUtil
										.readBitmapFromFile(v.getContext(),
												URLEncoder.encode(tempRemark));
								if (tempBitmap == null) {
									tempBitmap = BitMapUtil
											.getImage(tempRemark);
									FileUtil.writeToFile(tempBitmap,
											v.getContext(),
											URLEncoder.encode(tempRemark));
								}
								if (tempBitmap != null) {

									JSONObject baseJsonObject = null;

									// 获取路况路线基础数据 SimpleMapBaseData
									String baseData = FileUtil.readFromFile(
											v.getContext(),
											"fetchSimpleMapBaseData");
									// Road base data is fetched from the service only when the
									// cache file is empty, and the reply is saved only when its
									// status is "ok", so a failed fetch is tried again on the next
									// refresh.
									if (baseData.equals("")) {
										baseJsonObject = ts
												.fetchSimpleMapBaseData();
										if (baseJsonObject != null
												&& baseJsonObject.getString(
														"status")
														.equalsIgnoreCase("ok")) {
											FileUtil.writeToFile(
													baseJsonObject.toString(),
													v.getContext(),
													"fetchSimpleMapBaseData");
										}
									} else {
										baseJsonObject = new JSONObject(
												baseData);
									}

									// 路况数据解析
									List<SimpleMapBaseData> simpleMapBaseDatas = null;
									if (baseJsonObject != null) {
										simpleMapBaseDatas = JUtil
												.fromJson(
														baseJsonObject,
														new TypeToken<List<SimpleMapBaseData>>() {
														}.getType());
									}

									// 获取路况当前数据
									JSONObject jsonColor = ts
											.fetchSimpleMapTrafficColor();

									List<TrafficColor> trafficColor = null;
									// Maps each traffic id to its road colour code, e.g. id "12"
									// to "3". It stays empty when the reply is missing or not
									// "ok", in which case trafficColor stays null and no road is
									// painted.
									HashMap<String, String> renderdataHashMap = new HashMap<String, String>();
									if (jsonColor != null
											&& jsonColor.getString("status")
													.equalsIgnoreCase("ok")) {
										trafficColor = JUtil
												.fromJson(
														jsonColor,
														new TypeToken<List<TrafficColor>>() {
														}.getType());
										for (TrafficColor mTrafffic : trafficColor) {
											renderdataHashMap.put(
													mTrafffic.getId(),
													mTrafffic.getRoadcolor());
										}
									}

									int width = tempBitmap.getWidth();
									int height = tempBitmap.getHeight();
									stackW = width;

									// Copies the base picture's pixels so they can be recoloured
									// and turned into a new bitmap while tempBitmap itself is left
									// unchanged.
									pixels = new int[width * height];
									tempBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
									System.gc();
									if (simpleMapBaseDatas != null
											&& trafficColor != null) {
										for (SimpleMapBaseData item : simpleMapBaseDatas) {
											// Each road starts green. Code "3" or "4" turns it red
											// and "2" turns it yellow; any other code, or an id
											// missing from the map, keeps it green.
											stackVal = Color.GREEN;
											if (renderdataHashMap.containsKey(item
													.getTrafficid())) {
												if (renderdataHashMap
														.get(item.getTrafficid())
														.equals("3")
														|| renderdataHashMap
																.get(item
																		.getTrafficid())
																.equals("4")) {
													stackVal = Color.RED;
												} else if (renderdataHashMap
														.get(item.getTrafficid())
														.equals("2")) {
													stackVal = Color.YELLOW;
												}
											}

											// Each item gives one seed point on its road, and
											// setColor spreads from there over the connected grey
											// pixels.
											setColor(Integer.valueOf(item.getX()),
													Integer.valueOf(item.getY()));
										}
									}

									// RGB_565 stores 16 bits per pixel and no alpha, half the
									// memory of ARGB_8888.
									bitmap = Bitmap
											.createBitmap(pixels, 0, width,
													width, height,
													Bitmap.Config.RGB_565);
								}
							}

						} catch (NumberFormatException e) {
							// bitmap is only assigned at the very end, so any exception leaves it
							// null and the handler only hides the progress bar.
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message.obtain(mHandler, 1, bitmap)
								.sendToTarget();
					}
				}, "", 64 << 20).start();

			}
		});

		// Runs the click handler once at start, so the map refreshes without a tap.
		mRefresh.performClick();
	}

	private String getCurrentTime() {
		// hh is the 12-hour hour with no AM/PM marker, so 13:05 is shown as 01:05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Recursive four-way flood fill. Each neighbour whose red, green and blue are all 0xc2 is set
	 * to stackVal and then filled from in turn; alpha is ignored in the match. A painted pixel no
	 * longer matches, which is what ends the recursion. For example, with stackW 800 the pixel
	 * above (10, 5) is index 4 * 800 + 10 = 3210.
	 */
	private void setColor(int x, int y) {
		// An index outside the array throws and is swallowed, which skips the remaining directions
		// of that call. A stack overflow is swallowed the same way, leaving that road partly
		// painted.
		try {
			if (Color.red(pixels[(y - 1) * stackW + x]) == 0xc2
					&& Color.green(pixels[(y - 1) * stackW + x]) == 0xc2
					&& Color.blue(pixels[(y - 1) * stackW + x]) == 0xc2) {
				pixels[(y - 1) * stackW + x] = stackVal;
				setColor(x, y - 1);
			}

			if (Color.red(pixels[(y + 1) * stackW + x]) == 0xc2
					&& Color.green(pixels[(y + 1) * stackW + x]) == 0xc2
					&& Color.blue(pixels[(y + 1) * stackW + x]) == 0xc2) {
				pixels[(y + 1) * stackW + x] = stackVal;
				setColor(x, y + 1);
			}

			if (Color.red(pixels[stackW * y + x - 1]) == 0xc2
					&& Color.green(pixels[stackW * y + x - 1]) == 0xc2
					&& Color.blue(pixels[stackW * y + x - 1]) == 0xc2) {
				pixels[stackW * y + x - 1] = stackVal;
				setColor(x - 1, y);
			}

			if (Color.red(pixels[stackW * y + x + 1]) == 0xc2
					&& Color.green(pixels[stackW * y + x + 1]) == 0xc2
					&& Color.blue(pixels[stackW * y + x + 1]) == 0xc2) {
				pixels[stackW * y + x + 1] = stackVal;
				setColor(x + 1, y);
			}
		} catch (java.lang.StackOverflowError e) {
		} catch (Exception e) {
		}

	}

}
