/*
 * Shows the traffic cameras along a chosen road: a header row with the current road name and an
 * arrow, above an embedded camera grid fragment. On creation it fetches the road list in the
 * background, and the first road's cameras load automatically. Tapping the header opens a popup
 * list built over the shared dataRoads list. Picking a road updates the header and starts LoadCCTV
 * for that road. The grid's refresh callback reloads the road held in currroadname.
 */
package com.belrero.yccxy.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.CCTV;
import com.belrero.fragments.BaseFragment;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.yccxy.R;
import com.belrero.yccxy.common.DataTransfer;
import com.belrero.yccxy.model.CameraMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.PoiWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadPicFragment extends BaseFragment {

	RelativeLayout rltop;
	TextView tvRoadName;
	ImageView roadimg;
	CXYCCTVGridViewFragment cctvfragment;
	PopupWindow popwindow;
	/**
	 * Backs the popup's SimpleAdapter directly; each entry holds "name" for display and "roadname"
	 * for the camera query.
	 */
	List<Map<String, String>> dataRoads = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter;
	ListView lvRoad;
	/**
	 * Set only when a road is tapped in the popup; while empty, the refresh callback does nothing.
	 */
	String currroadname = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = setBaseContentLayout(R.layout.roadpiclayout);
		roadimg = (ImageView) v.findViewById(R.id.ivArrow);
		tvRoadName = (TextView) v.findViewById(R.id.tvRoadName);
		rltop = (RelativeLayout) v.findViewById(R.id.rltop);
		// The grid gets the refresh callback through both its constructor and the setter, so its
		// page loads route back to LoadCCTV.
		cctvfragment = new CXYCCTVGridViewFragment(getActivity(),
				refreshInterface);
		cctvfragment.setRefreshInterface(refreshInterface);
		// commitAllowingStateLoss lets the child transaction proceed even after state has been
		// saved, at the cost of it not being restored.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.llfragmet, cctvfragment).commitAllowingStateLoss();
		rltop.setOnClickListener(onclick);
		// The road list is fetched at once, and its result also triggers the first camera load.
		new LoadRoadList().execute();
	}

	/**
	 * Built once and cached in popwindow by showPopupWindow; later reloads reach it because the
	 * adapter holds the same dataRoads object.
	 */
	private PopupWindow createRoadList() {
		final PopupWindow window = new PopupWindow(getActivity());
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.roadpiclistpoplayout, null);
		window.setContentView(v);
		lvRoad = (ListView) v.findViewById(R.id.lvRoad);
		adapter = new SimpleAdapter(getActivity(), dataRoads,
				android.R.layout.simple_list_item_1, new String[] { "name" },
				new int[] { android.R.id.text1 });
		lvRoad.setAdapter(adapter);
		lvRoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The display label carries the camera count, so the query uses the bare road name
				// stored under "roadname".
				currroadname = dataRoads.get(position).get("roadname");
				ChangData(currroadname, dataRoads.get(position).get("name"));
				if (popwindow != null) {
					popwindow.dismiss();
				}
			}
		});

		// The drop-down list takes a third of the screen height
		int height = DensityHelper.getScreenHeight(getActivity());
		window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		window.setHeight(height / 3);
		window.setFocusable(true);
		window.setTouchable(true);
		// Focusable and outside-touchable with a background drawable lets a tap outside close the
		// popup, which fires the dismiss listener below.
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.baseCustomDialog);
		window.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				toggimg();
			}
		});
		return window;
	}

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rltop) {
				// With no roads yet, because the first fetch failed or returned none, a tap
				// retries the fetch instead of opening an empty list.
				if (dataRoads == null || dataRoads.size() <= 0) {
					new LoadRoadList().execute();
				} else {
					showPopupWindow();
				}
			}
		}
	};

	private void showPopupWindow() {
		if (popwindow == null) {
			popwindow = createRoadList();
		}
		// toggimg runs after showAsDropDown, so isShowing is already true and the up arrow is
		// chosen.
		popwindow.showAsDropDown(rltop);
		toggimg();
	}

	IFragmentRefreshInterface refreshInterface = new IFragmentRefreshInterface() {
		@Override
		public void load(int pageIndex) {
			if (!"".equals(currroadname)) {
				new LoadCCTV().execute(currroadname);
			}
		}
	};

	private void ChangData(String roadname, String cityname) {
		tvRoadName.setText(cityname);
		new LoadCCTV().execute(roadname);
	}

	// Arrow points up while the road list is open, down otherwise
	private void toggimg() {
		// Reached only once popwindow exists: from showPopupWindow and from the window's own
		// dismiss listener.
		if (popwindow.isShowing()) {
			Bitmap BM = BitmapFactory.decodeResource(getActivity()
					.getResources(), R.drawable.ic_arrow_up);
			roadimg.setImageBitmap(BM);
		} else {
			Bitmap BM = BitmapFactory.decodeResource(getActivity()
					.getResources(), R.drawable.ic_arrow_down);
			roadimg.setImageBitmap(BM);
		}
	}

	private class LoadRoadList extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showCustomerDialog("", getActivity());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closecusProgressDialog();
			// A failed status leaves dataRoads unchanged and shows nothing; only a null result
			// shows a toast.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					try {
						// Cleared in place rather than replaced because the popup adapter holds
						// this same list.
						dataRoads.clear();
						JSONArray roadarray = result.getJSONArray("data");
						for (int i = 0; i < roadarray.length(); i++) {
							JSONObject jo = roadarray.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							// For example, roadname "X" with cameranum "3" gives the label "X(3)".
							map.put(
									"name",
									JUtil.GetnormalString(jo, "roadname")
											+ "("
											+ JUtil.GetnormalString(jo,
													"cameranum") + ")");
							map.put("roadname",
									JUtil.GetnormalString(jo, "roadname"));
							// The first road is selected by default
							if (i == 0) {
								ChangData(map.get("roadname"), map.get("name"));
							}
							dataRoads.add(map);
						}

					} catch (JSONException e) {
						// A parse error ends the loop, leaving the roads added so far in the list.
						e.printStackTrace();
					}
				}
			} else {
				DialogHelper.showTost(getActivity(), "网络不给力");
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			PoiWS ws = new PoiWS(getActivity());
			JSONObject result = ws.fetchCameraRoads();
			return result;
		}
	}

	private class LoadCCTV extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			cctvfragment.setLoading();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Loading ends before the result is checked, so the grid leaves its loading state on
			// failure too.
			cctvfragment.setEndLoading();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					// TypeToken keeps the generic element type, so the JSON is read as CameraMDL
					// objects before conversion to CCTV.
					java.lang.reflect.Type type = new TypeToken<List<CameraMDL>>() {
					}.getType();
					List<CameraMDL> list = JsonTransfer.fromJson(result, type);
					List<CCTV> dataCctvs = new ArrayList<CCTV>();
					for (CameraMDL camera : list) {
						CCTV cctv = DataTransfer.CameraToCCTV(camera);
						dataCctvs.add(cctv);
					}
					cctvfragment.loadData(dataCctvs);
				} else {
					// The server's "msg" field is shown as the error text.
					DialogHelper.showTost(getActivity(),
							JsonUtil.GetString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(getActivity(), "网络不给力");
			}
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			PoiWS ws = new PoiWS(getActivity());
			// Only the first argument is used: the road name passed to execute.
			return ws.fetchCameraByName(params[0]);
		}
	}

}
