/*
 * Shows a simplified city traffic map in a swipeable gallery, with a list of traffic memos below
 * it. onActivityCreated starts two worker threads. The first loads the grey base map from cache,
 * file or network. It recolours each road by flood-filling from a seed point in the colour of that
 * road's traffic level, shrinks the result, caches it, and posts GET_BITMAP. The second thread
 * fetches the memos and posts GET_MEMO. mHandler turns both messages into adapters. The fill loop
 * and setColor share the pixels, stackW and stackVal fields.
 */
package com.belrero.yccxy.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.widget.CirclePageIndicator;
import com.belrero.widget.GalleryViewPager;
import com.belrero.widget.image.BitmapCache;
import com.belrero.widget.image.ImageViewFactory;
import com.belrero.widget.image.ImageViewTouchBase;
import com.belrero.yccxy.LargeScaleActivity;
import com.belrero.yccxy.R;
import com.belrero.yccxy.adapter.CopyGalleryPagerAdapter;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.GZCXYMemos;
import com.belrero.yccxy.model.SimpleMapBaseData;
import com.belrero.yccxy.model.TrafficColor;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.BitMapUtil;
import com.belrero.yccxy.utils.FileUtil;
import com.belrero.yccxy.utils.JUtil;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment owns the worker threads and the handler. mBitmaps is filled on the map worker and
 * read on the handler after GET_BITMAP.
 */
public class UrbanRoadStatusFragment extends BaseFragment {

	private GalleryViewPager mSimpleGraphy;
	private CirclePageIndicator mIndicator;
	private ListView mRoadInfo;
	private LinearLayout clickEvent;

	/**
	 * The cache comes from mImageViewFactory. Processed maps are stored in it and read back under
	 * the server's remark string as the key.
	 */
	private BitmapCache mBitmapCache;
	private ImageViewFactory mImageViewFactory;
	private CopyGalleryPagerAdapter mAdapter;
	/**
	 * Holds one touch view per entry in mBitmaps, matched by index, and is the list given to
	 * CopyGalleryPagerAdapter.
	 */
	private List<ImageViewTouchBase> mImageView;
	private List<Bitmap> mBitmaps;

	/**
	 * Message codes for mHandler. GET_BITMAP_NULL is not handled by the switch, so it would fall
	 * to default.
	 */
	private final int GET_MEMO = 1;
	private final int GET_BITMAP = 2;
	private final int GET_BITMAP_NULL = 3;

	/**
	 * The colour that setColor writes, set before each road is filled.
	 */
	private int stackVal;
	/**
	 * Row width of the flat pixels array, so pixel (x, y) is at y * stackW + x.
	 */
	private int stackW;
	private int[] pixels;

	/**
	 * The handler is created without a looper argument, so messages run on the looper of the
	 * thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler() {

		// Any exception thrown while building views is caught and printed, so one bad message does
		// not stop later ones.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case GET_MEMO:
					// msg.obj is the memo list from the second worker. InnerListAdapter turns a
					// null list into an empty one.
					mRoadInfo.setAdapter(new InnerListAdapter((List<GZCXYMemos>) msg.obj));
					break;
				case GET_BITMAP:
					// One view is created per bitmap before the adapter is built. The bitmaps are
					// attached afterwards, and notifyDataSetChanged refreshes the pager.
					for (int i = 0; i < mBitmaps.size(); i++) {
						mImageView.add(new ImageViewTouchBase(getActivity()));
					}
					mAdapter = new CopyGalleryPagerAdapter(getActivity(), mImageView);
					mSimpleGraphy.setAdapter(mAdapter);
					// The indicator is bound after the pager has its adapter, so it can read the
					// page count.
					mIndicator.setViewPager(mSimpleGraphy);
					mIndicator.setCentered(true);
					mIndicator.setSnap(true);
					for (int i = 0; i < mBitmaps.size(); i++) {
						mImageView.get(i).setImageBitmap(mBitmaps.get(i));
						mImageView.get(i).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Toast.makeText(getActivity(), "123", Toast.LENGTH_SHORT).show();
							}
						});
					}
					mAdapter.notifyDataSetChanged();
					// The pager becomes clickable only once images are in place. onCreate starts
					// it as non-clickable.
					mSimpleGraphy.setClickable(true);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The views and both lists are set up here, before onActivityCreated starts the workers that
	 * use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageViewFactory = ImageViewFactory.create(getActivity());
		mBitmapCache = mImageViewFactory.getBitmapCache();
		View view = setBaseContentLayout(R.layout.urban_roadstatus_fragment);
		mSimpleGraphy = (GalleryViewPager) view.findViewById(R.id.simple_graphy);
		mRoadInfo = (ListView) view.findViewById(R.id.road_infomation);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
		clickEvent = (LinearLayout) view.findViewById(R.id.click_event);
		clickEvent.setOnClickListener(mClickListener);
		mBitmaps = new ArrayList<Bitmap>();
		mImageView = new ArrayList<ImageViewTouchBase>();
		mSimpleGraphy.setClickable(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The stack is sized for setColor, which recurses once per pixel of a road.
		new Thread(null, new Runnable() {

			@Override
			public void run() {
				TrafficService ts = new TrafficService(getActivity());
				try {
					// Fast path. The processed map is stored in memory under the remark saved in
					// preferences, so a hit skips every network call.
					Bitmap mapBitmap = mBitmapCache.getBitmapFromMemCache(CurrApplication.getInstance().spf
							.getString("SimpleMapBackPicFileVer_remark", ""));
					if (mapBitmap != null) {
						mBitmaps.add(mapBitmap);
					} else {
						// data[0] supplies remark and verno. remark is used as the cache key, the
						// URL-encoded file name and the image source for BitMapUtil.getImage.
						JSONObject jsonObject = ts.fetchSimpleMapBackPicFileVer();
						if (jsonObject != null && jsonObject.getString("status").equalsIgnoreCase("OK")) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							JSONObject data = jsonArray.getJSONObject(0);
							String remark = data.getString("remark");
							String verno = data.getString("verno");
							if (!verno.equals("")) {
								CurrApplication.getInstance().spf.edit().putString("SimpleMapBackPicFileVer_verno", verno).commit();
							}
							if (!remark.equals("")) {
								String tempRemark = CurrApplication.getInstance().spf
										.getString("SimpleMapBackPicFileVer_remark", "");
								// With the same remark, the processed image is tried in memory
								// first and then on disk. With a new remark, the old cache entry,
								// the raw file and the saved base data are removed so they are
								// fetched again.
								if (tempRemark.equals(remark)) {
									mapBitmap = mBitmapCache.getBitmapFromMemCache(tempRemark);
									if (mapBitmap == null) {
										mapBitmap = mBitmapCache.getBitmapFromDiskCache(tempRemark);
									}
								} else {
									mBitmapCache.clearDiskCache(tempRemark);
									getActivity().deleteFile(URLEncoder.encode(tempRemark));
									getActivity().deleteFile("fetchSimpleMapBaseData");
								}
								// The new remark is saved before any image is loaded, so later
								// runs look it up under this key.
								CurrApplication.getInstance().spf.edit().putString("SimpleMapBackPicFileVer_remark", remark).commit();
								// If no processed image was found, the raw map is read from a
								// local file named by the URL-encoded remark. Failing that, it is
								// downloaded and saved to that file.
								if (mapBitmap == null) {
									Bitmap tempBitmap = FileUtil.readBitmapFromFile(getActivity(), URLEncoder.encode(remark));
									if (tempBitmap == null) {
										tempBitmap = BitMapUtil.getImage(remark);
										FileUtil.writeToFile(tempBitmap, getActivity(), URLEncoder.encode(remark));
									}
									mapBitmap = tempBitmap;
								}

								if (mapBitmap != null) {
									String baseData = FileUtil.readFromFile(getActivity(), "fetchSimpleMapBaseData");
									JSONObject baseJsonObject;
									// The road seed points are cached in a file. An empty read
									// means they are fetched again and written back only when the
									// status is ok.
									if (baseData.equals("")) {
										JSONObject fetchedJson = ts.fetchSimpleMapBaseData();
										if (fetchedJson != null && fetchedJson.getString("status").equalsIgnoreCase("ok")) {
											FileUtil.writeToFile(fetchedJson.toString(), getActivity(), "fetchSimpleMapBaseData");
										}
										baseJsonObject = fetchedJson;
									} else {
										baseJsonObject = new JSONObject(baseData);
									}
									List<SimpleMapBaseData> simpleMapBaseDatas = null;
									if (baseJsonObject != null) {
										simpleMapBaseDatas = JUtil.fromJson(baseJsonObject, new TypeToken<List<SimpleMapBaseData>>() {
										}.getType());
									}

									List<TrafficColor> trafficColor = null;

									HashMap<String, String> renderdataHashMap = new HashMap<String, String>();

									// Traffic levels are fetched on every run and mapped by
									// traffic id to a colour code.
									JSONObject jsonColor = ts.fetchSimpleMapTrafficColor();
									if (jsonColor != null && jsonColor.getString("status").equalsIgnoreCase("ok")) {
										trafficColor = JUtil.fromJson(jsonColor, new TypeToken<List<TrafficColor>>() {
										}.getType());
										for (TrafficColor mTrafffic : trafficColor) {
											renderdataHashMap.put(mTrafffic.getId(), mTrafffic.getRoadcolor());
										}
									}

									// Every pixel is copied row by row. For example, a width of
									// 800 puts (10, 3) at index 3 * 800 + 10 = 2410.
									int width = mapBitmap.getWidth();
									int height = mapBitmap.getHeight();

									stackW = width;
									pixels = new int[width * height];

									mapBitmap.getPixels(pixels, 0, width, 0, 0, width, height);


									// After the copy only pixels is used, so the source bitmap is
									// recycled.
									mapBitmap.recycle();
									System.gc();
									// Recolouring needs both lists. Without them the map keeps its
									// grey roads.
									if (simpleMapBaseDatas != null && trafficColor != null) {
										for (SimpleMapBaseData item : simpleMapBaseDatas) {
											// Each road defaults to green. Code "3" or "4" gives
											// red, "2" gives yellow, and any other code or an
											// unknown id stays green.
											stackVal = Color.GREEN;
											if (renderdataHashMap.containsKey(item.getTrafficid())) {
												if (renderdataHashMap.get(item.getTrafficid()).equals("3")
														|| renderdataHashMap.get(item.getTrafficid()).equals("4")) {
													stackVal = Color.RED;
												} else if (renderdataHashMap.get(item.getTrafficid()).equals("2")) {
													stackVal = Color.YELLOW;
												}
											}
											// The seed coordinates are strings. A non-numeric
											// value throws, and the outer catch then skips the
											// rest of this block.
											setColor(Integer.valueOf(item.getX()), Integer.valueOf(item.getY()));
										}
									}

									// The bitmap is rebuilt as RGB_565, which has no alpha
									// channel.
									Bitmap bitmapTemp = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);

									ByteArrayOutputStream outStream = new ByteArrayOutputStream();
									bitmapTemp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
									bitmapTemp.recycle();

									BitmapFactory.Options options = new BitmapFactory.Options();
									// inSampleSize 2 halves each side when decoding. For example,
									// 800x600 becomes 400x300, about a quarter of the pixels.
									options.inSampleSize = 2;
									byte[] temp = outStream.toByteArray();
									Bitmap bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length, options);
									mBitmaps.add(bitmap);
									// The result is stored on disk and in memory under remark, the
									// key read by the fast path and by the fallback below.
									mBitmapCache.addBitmapToDiskCacheByPng(remark, bitmap);
									mBitmapCache.addBitmapToMemoryCache(remark, bitmap);
								}

							}
						} else {
							// If the version call fails or is not OK, the processed map cached
							// under the last saved remark is used. If there is none, mBitmaps
							// stays empty.
							String remark = CurrApplication.getInstance().spf.getString("SimpleMapBackPicFileVer_remark", "");
							Bitmap cachedBitmap = mBitmapCache.getBitmapFromMemCache(remark);
							if (cachedBitmap == null) {
								cachedBitmap = mBitmapCache.getBitmapFromDiskCache(remark);
							}
							if (cachedBitmap != null) {
								mBitmaps.add(cachedBitmap);
							}
						}
					}
				} catch (Exception e) {
					System.out.println("");
				}
				// This message is sent whatever happened above, including after an exception, so
				// the pager is built from whatever bitmaps were added, possibly none.
				Message.obtain(mHandler, GET_BITMAP).sendToTarget();
			}
		}, "", 64 << 20).start();
		// This thread is independent of the map thread. GET_MEMO is posted only when the status
		// check passes, so otherwise the list gets no adapter.
		new Thread(new Runnable() {

			@Override
			public void run() {
				TrafficService ts = new TrafficService(getActivity());
				JSONObject jsonObject = ts.fetchGzcxyMemos();
				if (JUtil.GetJsonStatu(jsonObject)) {
					List<GZCXYMemos> gzcxyMemos = JUtil.fromJson(jsonObject, new TypeToken<List<GZCXYMemos>>() {
					}.getType());
					Message.obtain(mHandler, GET_MEMO, gzcxyMemos).sendToTarget();
				}
			}
		}).start();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping the click area opens LargeScaleActivity.
			Intent intent = new Intent(getActivity(), LargeScaleActivity.class);
			getActivity().startActivity(intent);
		}
	};

	class InnerListAdapter extends BaseAdapter {
		private List<GZCXYMemos> gzcxyMemos;

		public InnerListAdapter(List<GZCXYMemos> gzcxyMemos) {
			super();
			// A null list becomes an empty list, so getCount returns 0 rather than failing.
			if (gzcxyMemos == null) {
				this.gzcxyMemos = new ArrayList<GZCXYMemos>();
			} else
				this.gzcxyMemos = gzcxyMemos;
		}

		@Override
		public int getCount() {
			return gzcxyMemos.size();
		}

		@Override
		public Object getItem(int position) {
			return gzcxyMemos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated for every call, and convertView is not reused.
			View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.inner_listadapter, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.memo_level);
			TextView textView = (TextView) view.findViewById(R.id.memo_title);
			textView.setText(gzcxyMemos.get(position).getMessagebody());
			// The icon is picked by the first tag found in the message body, checked in the order
			// green, yellow, red. With no tag, the icon keeps its layout default.
			if (gzcxyMemos.get(position).getMessagebody().contains("【畅通路段】")) {
				imageView.setImageResource(R.drawable.icon_level_green);
			} else if (gzcxyMemos.get(position).getMessagebody().contains("【缓慢路段】")) {
				imageView.setImageResource(R.drawable.icon_level_yellow);
			} else if (gzcxyMemos.get(position).getMessagebody().contains("【突发事件】")) {
				imageView.setImageResource(R.drawable.icon_level_red);
			}
			return view;
		}

	}

	// Recursively fills neighbouring grey (194,194,194) road pixels with stackVal
	private void setColor(int x, int y) {
		// This is a four-way flood fill. A neighbour is filled only if its red, green and blue are
		// all 194, then it is recursed into. stackVal is never that grey, so filled pixels are not
		// revisited and the recursion ends. The seed pixel itself is changed only when a neighbour
		// reaches it.
		try {
			// With stackW 800 and seed (10, 3), the neighbours checked are up 1610, down 3210,
			// left 2409 and right 2411.
			if ((Color.red(pixels[(y - 1) * stackW + x]) == 194
					&& Color.green(pixels[(y - 1) * stackW + x]) == 194
					&& Color.blue(pixels[(y - 1) * stackW + x]) == 194)) {
				pixels[(y - 1) * stackW + x] = stackVal;
				setColor(x, y - 1);
			}
			if ((Color.red(pixels[(y + 1) * stackW + x]) == 194
					&& Color.green(pixels[(y + 1) * stackW + x]) == 194
					&& Color.blue(pixels[(y + 1) * stackW + x]) == 194)) {
				pixels[(y + 1) * stackW + x] = stackVal;
				setColor(x, y + 1);
			}
			if ((Color.red(pixels[stackW * y + x - 1]) == 194
					&& Color.green(pixels[stackW * y + x - 1]) == 194
					&& Color.blue(pixels[stackW * y + x - 1]) == 194)) {
				pixels[stackW * y + x - 1] = stackVal;
				setColor(x - 1, y);
			}
			if ((Color.red(pixels[stackW * y + x + 1]) == 194
					&& Color.green(pixels[stackW * y + x + 1]) == 194
					&& Color.blue(pixels[stackW * y + x + 1]) == 194)) {
				pixels[stackW * y + x + 1] = stackVal;
				setColor(x + 1, y);
			}
		} catch (StackOverflowError e1) {
		} catch (Exception e) {
			// An out-of-range index near the array ends lands here. It abandons the directions not
			// yet checked for this pixel. A stack overflow likewise leaves the fill partial.
			return;
		}

	}
}
