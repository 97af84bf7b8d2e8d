/*
 * Shows a swipeable gallery of map images passed in through the intent and recolours them with
 * live traffic status. Tapping the refresh icon starts a background thread that fetches the map
 * list, version info, map point data and road traffic colours. It loads or downloads each map
 * bitmap and flood-fills the region around each point in green or red. It then posts message 11,
 * whose handler pushes the recoloured bitmaps into the pager's image views. A second thread
 * fetches event counts for the header, and onCreate ends by clicking refresh once, so a refresh
 * runs as soon as the screen opens.
 */
package com.belrero.yccxy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.SimpleMapsPubMDL;
import com.belrero.widget.GalleryViewPager;
import com.belrero.widget.image.BitmapCache;
import com.belrero.widget.image.ImageViewFactory;
import com.belrero.widget.image.ImageViewTouchBase;
import com.belrero.yccxy.adapter.CopyGalleryPagerAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.BaseFileVersionMDL;
import com.belrero.yccxy.model.SimpleGraphyMDL;
import com.belrero.yccxy.model.SimpleMapTrafficMDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.BitMapUtil;
import com.belrero.yccxy.utils.FileUtil;
import com.belrero.yccxy.utils.JUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LargeExpressActivity extends BaseActivity {
	private GalleryViewPager mGalleryViewPager;

	private CopyGalleryPagerAdapter mViewPagerAdapter;
	private List<ImageViewTouchBase> mImageList;
	/**
	 * Index-aligned with mImageList and the pages: the refresh thread replaces entries in place
	 * and the handler copies entry i into view i.
	 */
	private List<Bitmap> bitmaps;

	private ImageViewFactory mImageViewFactory;
	private BitmapCache mBitmapCache;
	/**
	 * Starts as the intent's list; the refresh thread replaces it with the server's list, and the
	 * page listener reads whichever is current.
	 */
	private List<SimpleGraphyMDL> simpleGraphyMDLs;

	private TextView mapExpressName;
	private TextView mapRefreshTime;
	private ImageView mRefresh;

	private TextView mExpressCount;
	private ProgressBar mExpressBar;

	/**
	 * stackW, stackH and stackVal are set by the refresh loop before each setColor call; stackW is
	 * the row length used to index the flat pixel array, and stackVal is the colour painted.
	 */
	private int stackW;
	private int stackH;
	private int stackVal;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.large_express_acitivity);
		super.onCreate(savedInstanceState);

		mImageViewFactory = ImageViewFactory.create(this);
		mBitmapCache = mImageViewFactory.getBitmapCache();

		mGalleryViewPager = (GalleryViewPager) findViewById(R.id.large_express);
		mapExpressName = (TextView) findViewById(R.id.express_name);
		mapRefreshTime = (TextView) findViewById(R.id.express_refresh_time);
		mRefresh = (ImageView) findViewById(R.id.express_refresh);

		mExpressCount = (TextView) findViewById(R.id.express_count);
		mExpressBar = (ProgressBar) findViewById(R.id.express_count_bar);

		mProgressDialog = new ProgressDialog(this);

		mapRefreshTime.setText(getCurrentTime());

		bitmaps = new ArrayList<Bitmap>();

		mImageList = new ArrayList<ImageViewTouchBase>();

		// Every entry gets a page, in list order. An image not yet in the memory cache leaves its
		// page empty until the refresh below fills it.
		simpleGraphyMDLs = (List<SimpleGraphyMDL>) getIntent()
				.getSerializableExtra("urls");

		if (simpleGraphyMDLs != null) {
			for (int i = 0; i < simpleGraphyMDLs.size(); i++) {
				SimpleGraphyMDL simpleGraphyMDL = simpleGraphyMDLs.get(i);
				if (i == 0) {
					mapExpressName.setText(simpleGraphyMDL.getName());
				}
				Bitmap bitmap = mBitmapCache.getBitmapFromMemCache(simpleGraphyMDL.getUrl());
				bitmaps.add(bitmap);
				ImageViewTouchBase viewTouchBase = new ImageViewTouchBase(this);
				viewTouchBase.setImageBitmap(bitmap);
				mImageList.add(viewTouchBase);
			}
		}

		mViewPagerAdapter = new CopyGalleryPagerAdapter(this, mImageList);
		mGalleryViewPager.setAdapter(mViewPagerAdapter);

		mGalleryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				if(simpleGraphyMDLs != null)
				{
					// Guards against a page position beyond the list, which can happen once the
					// refresh thread replaces the list with a shorter one.
					if(simpleGraphyMDLs.size() - 1 >= position)
					{
						mapExpressName.setText(simpleGraphyMDLs.get(position).getName());
					}
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		mRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				mapRefreshTime.setText(getCurrentTime());
				// The dialog is shown here on the UI thread; all network and file work happens on
				// the new thread, and the handler dismisses the dialog.
				mProgressDialog.show();

				new Thread(new Runnable() {
					public void run() {
						TrafficService ts = new TrafficService(v.getContext());
						JSONObject json = ts.fetchSimpleMaps();
						JSONObject baseJson = null;
						JSONObject fileverJsonObject = ts.fetchFileVer();
						List<BaseFileVersionMDL> fileVersionMDLs;
						List<BaseFileVersionMDL> fileVersionLocalMDLs;
						// Starts true, so if the version fetch fails or its status isn't "ok", the
						// point data is fetched fresh rather than read from the file cache.
						boolean needToUpdatePubCode = true;
						try {
							if (fileverJsonObject != null
									&& fileverJsonObject.getString("status")
											.equalsIgnoreCase("ok")) {
								fileVersionMDLs = JUtil
										.fromJson(
												fileverJsonObject,
												new TypeToken<List<BaseFileVersionMDL>>() {
												}.getType());

								String baseData = FileUtil.readFromFile(
										v.getContext(), "fetchFileVer");
								// With no stored version list, the remote one is saved and a fresh
								// fetch is forced; later runs compare against this saved copy.
								if (baseData == null || baseData.equals("")) {
									FileUtil.writeToFile(fileverJsonObject
											.toString(), v.getContext(),
											"fetchFileVer");
									needToUpdatePubCode = true;
								} else {
									fileVersionLocalMDLs = JUtil
											.fromJson(
													baseData,
													new TypeToken<List<BaseFileVersionMDL>>() {
													}.getType());
									// Only the "simplemappub" entry matters: equal version
									// strings, such as remote "5" and local "5", keep
									// needToUpdatePubCode false and the cached point file is used.
									// If several local entries share that name, the last one
									// decides.
									for (int i = 0; i < fileVersionMDLs.size(); i++) {
										if (fileVersionMDLs.get(i)
												.getFilename()
												.equals("simplemappub")) {
											String vernoString = fileVersionMDLs
													.get(i).getVerno();
											for (int j = 0; j < fileVersionLocalMDLs
													.size(); j++) {
												if (fileVersionLocalMDLs.get(j)
														.getFilename()
														.equals("simplemappub")) {
													String vernoLocalString = fileVersionLocalMDLs
															.get(j).getVerno();
													if (vernoString
															.equals(vernoLocalString)) {
														needToUpdatePubCode = false;
													} else {
														needToUpdatePubCode = true;
													}
												}
											}

										}
									}

								}
							}
							if (needToUpdatePubCode) {
								baseJson = ts.fetchSimpleMapPub();
								if (baseJson != null
										&& baseJson.getString("status")
												.equalsIgnoreCase("ok")) {
									FileUtil.writeToFile(baseJson.toString(),
											v.getContext(),
											"fetchSimpleMapPub");
								}
							} else {
								String baseDataString = FileUtil
										.readFromFile(v.getContext(),
												"fetchSimpleMapPub");
								// An empty cached point file is treated as missing and is fetched
								// again.
								if (baseDataString.equals("")) {
									baseJson = ts.fetchSimpleMapPub();
									if (baseJson != null
											&& baseJson.getString("status")
													.equalsIgnoreCase("ok")) {
										FileUtil.writeToFile(baseJson
												.toString(), v.getContext(),
												"fetchSimpleMapPub");
									}
								} else {
									baseJson = new JSONObject(baseDataString);
								}
							}

							List<SimpleMapsPubMDL> simpleMapBaseDatas = null;
							if (baseJson != null) {
								simpleMapBaseDatas = JUtil
										.fromJson(
												baseJson,
												new TypeToken<List<SimpleMapsPubMDL>>() {
												}.getType());
							}

							// Maps each pubcode to its traffic colour code; a duplicate pubcode
							// keeps the last value.
							HashMap<String, String> renderdataHashMap = new HashMap<String, String>();
							JSONObject jsonColor = ts.fetchRoadTraffic();
							if (jsonColor != null
									&& jsonColor.getString("status")
											.equalsIgnoreCase("ok")) {
								List<SimpleMapTrafficMDL> trafficColor = JUtil
										.fromJson(
												jsonColor,
												new TypeToken<List<SimpleMapTrafficMDL>>() {
												}.getType());
								if (trafficColor != null) {
									for (SimpleMapTrafficMDL mTrafffic : trafficColor) {
										renderdataHashMap.put(mTrafffic
												.getPubcode(), mTrafffic
												.getTrafficcolor());
									}
								}
							}

							if (json != null
									&& json.getString("status")
											.equalsIgnoreCase("ok")) {
								simpleGraphyMDLs = JUtil
										.fromJson(
												json,
												new TypeToken<List<SimpleGraphyMDL>>() {
												}.getType());

								// Each map is read from a file named by its URL-encoded URL, or
								// downloaded and saved under that name, so later refreshes reuse
								// the copy on disk.
								for (int i = 0; i < simpleGraphyMDLs.size(); i++) {

									Bitmap mBitmap = FileUtil.readBitmapFromFile(v
											.getContext(), URLEncoder
											.encode(simpleGraphyMDLs.get(i)
													.getUrl()));
									if (mBitmap == null) {
										mBitmap = BitMapUtil
												.getImage(simpleGraphyMDLs.get(i)
														.getUrl());
										// A failed download leaves this map's page as it was.
										if (mBitmap == null)
											continue;
										FileUtil
												.writeToFile(
														mBitmap,
														v.getContext(),
														URLEncoder
																.encode(simpleGraphyMDLs
																		.get(i)
																		.getUrl()));
									}

									int width = mBitmap.getWidth();
									int height = mBitmap.getHeight();

									stackW = width;
									stackH = height;

									// Pixels are row-major ARGB ints, so point (x, y) sits at y *
									// width + x; setColor edits this array directly.
									int[] pixels = new int[width * height];
									mBitmap.getPixels(pixels, 0, width, 0, 0, width,
											height);

									// After copying, the source bitmap is recycled; only the pixel
									// array is used from here on.
									mBitmap.recycle();
									System.gc();

									if (simpleMapBaseDatas != null) {
										for (SimpleMapsPubMDL item : simpleMapBaseDatas) {
											if (simpleGraphyMDLs
													.get(i)
													.getMapid()
													.equals(item.getMapid())) {
												// Each matching point starts green and turns red
												// when its pubcode's colour code is "2", "3" or "4";
												// a pubcode missing from the traffic map stays
												// green.
												stackVal =  Color.GREEN;
												if( renderdataHashMap.containsKey( item.getPubcode() ) && ( renderdataHashMap.get( item.getPubcode()).equals( "2" ) || renderdataHashMap.get( item.getPubcode()).equals( "3" ) || renderdataHashMap.get( item.getPubcode()).equals( "4" )))
												{
													stackVal =  Color.RED;
												}
												// Coordinates arrive as strings; a non-numeric one
												// throws, which ends the whole loop through the
												// outer catch, though message 11 is still sent.
												setColor(
														Integer.valueOf(item.getX()),
														Integer.valueOf(item.getY()),
														pixels);
											}
										}
									}

									// RGB_565 keeps no alpha channel.
									Bitmap coloredBitmap = Bitmap.createBitmap(pixels, 0, width,
											width, height, Bitmap.Config.RGB_565);
									// Replacing at the same index keeps bitmaps paired with
									// mImageList for the handler.
									bitmaps.remove(i);
									bitmaps.add(i, coloredBitmap);
								}
							}
						} catch (Exception e) {
						}

						// Sent after the try block, so the dialog is dismissed even when any step
						// above threw.
						mMessage = Message.obtain(mHandler, 11);
						mMessage.sendToTarget();
					}
				}).start();
			}
		});

		// 获取事件数
		new Thread(new Runnable() {

			public void run() {
				final String eventText;
				try {
					TrafficService ts = new TrafficService(LargeExpressActivity.this);
					JSONObject jsonObject = ts.fetchConNum();
					if (jsonObject != null
							&& jsonObject.getString("status").equalsIgnoreCase(
									"ok")) {
						System.out.println("");

						String Event1 = jsonObject.getString("Event1");
						String Event2 = jsonObject.getString("Event2");
						jsonObject.getString("Event3");

						// Event1 and Event2 are placed between label text in HTML font tags, and
						// Html.fromHtml turns them into coloured spans.
						eventText = "<font color=#000000>交通事件</font>&nbsp;<font color=#FF7513>"
								+ Event1
								+ "</font>&nbsp;<font color=#000000>宗</font>&nbsp;&nbsp;"
								+ "<font color=#000000>计划施工</font>&nbsp;<font color=#FF7513>"
								+ Event2
								+ "</font>&nbsp;<font color=#000000>宗</font>&nbsp;&nbsp;";

						// View changes must run on the UI thread; the progress bar is hidden only
						// when the fetch succeeds.
						runOnUiThread(new Runnable() {
							public void run() {
								mExpressBar.setVisibility(View.GONE);
								mExpressCount
										.setText(Html.fromHtml(eventText));
							}
						});
					}
				} catch (Exception e) {
				}

			}
		}).start();

		// Triggers the first refresh immediately, running the same path as a user tap.
		mRefresh.performClick();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops any queued result so views aren't updated after the activity stops; the dialog is
		// closed so it doesn't stay open.
		mHandler.removeMessages(11);
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private Message mMessage;

	/**
	 * Created as a field during construction on the main thread, so it handles messages on the
	 * main looper. It copies each bitmap into its image view by index and then tells the adapter
	 * to redraw the pages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			for (int i = 0; i < bitmaps.size(); i++) {
				ImageViewTouchBase itemBase = mImageList.get(i);
				itemBase.setImageBitmap(bitmaps.get(i));
			}

			mViewPagerAdapter.notifyDataSetChanged();

		}
	};

	private String getCurrentTime() {
		// "hh" is a 12-hour field with no AM/PM marker, so 14:05 shows as 02:05.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Recursive four-way flood fill: each neighbour of (x, y) whose red, green and blue are all
	 * 194 is painted stackVal and then filled from in turn. Painted pixels no longer match, so the
	 * fill ends. The start pixel itself changes only if a neighbour's fill reaches it. For
	 * example, with stackW 100, the pixel above (10, 5) is index 4 * 100 + 10 = 410.
	 */
	private void setColor(int x, int y, int[] pixels) {
		try {

			// An index outside the array throws and is caught below, which skips the remaining
			// neighbours of this call.
			if (Color.red(pixels[(y - 1) * stackW + x]) == 194
					&& Color.green(pixels[(y - 1) * stackW + x]) == 194
					&& Color.blue(pixels[(y - 1) * stackW + x]) == 194) {
				pixels[(y - 1) * stackW + x] = stackVal;
				setColor(x, y - 1, pixels);
			}
			if (Color.red(pixels[(y + 1) * stackW + x]) == 194
					&& Color.green(pixels[(y + 1) * stackW + x]) == 194
					&& Color.blue(pixels[(y + 1) * stackW + x]) == 194) {
				pixels[(y + 1) * stackW + x] = stackVal;
				setColor(x, y + 1, pixels);
			}
			if (Color.red(pixels[(stackW * y) + x - 1]) == 194
					&& Color.green(pixels[(stackW * y) + x - 1]) == 194
					&& Color.blue(pixels[(stackW * y) + x - 1]) == 194) {
				pixels[(stackW * y) + x - 1] = stackVal;
				setColor(x - 1, y, pixels);
			}
			if (Color.red(pixels[(stackW * y) + x + 1]) == 194
					&& Color.green(pixels[(stackW * y) + x + 1]) == 194
					&& Color.blue(pixels[(stackW * y) + x + 1]) == 194) {
				pixels[(stackW * y) + x + 1] = stackVal;
				setColor(x + 1, y, pixels);
			}
		} catch (StackOverflowError e) {
			Log.i("StackOverflowError", "holy shit");
		} catch (Exception e) {
			Log.i("Exception", e.toString());
		}
	}

}
