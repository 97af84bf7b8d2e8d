/*
 * Shows one road as a strip of stations with a row per station, where each row pairs a station in
 * one direction with a station in the other. onCreate binds the header views. If a "roadoldid"
 * argument is present, it calls loadData(String), which resolves roadOldMDL and starts
 * loadDataTask. That task fetches both direction lists (directions "1" and "2") in the background,
 * and on completion renderView rebuilds the rows through genenalView, renderLeft and renderRight.
 * Every row button carries its station as its tag and shares clickListener, which opens a detail
 * dialog or starts GetCCTVPoiTask. The dropdown popup lets the user switch roads by calling
 * loadData(String) again.
 */
package com.belrero.yccxy.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.yccxy.dialog.CCTVDialog;
import com.belrero.entity.CCTV;
import com.belrero.fragments.BaseFragment;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.yccxy.R;
import com.belrero.yccxy.adapter.RoadPopAdapter;
import com.belrero.yccxy.common.CommonMethod;
import com.belrero.yccxy.common.EventTypeEnum;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.dialog.ShowCCTVsDialog;
import com.belrero.yccxy.dialog.ShowEventDetailDialog;
import com.belrero.yccxy.dialog.ShowServiceDetailDialog;
import com.belrero.yccxy.dialog.ShowStationsDetailDialog;
import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadPoiMDL;
import com.belrero.yccxy.model.RoadStationSiteMDL;
import com.belrero.yccxy.utils.ObjectHelper;
import com.belrero.yccxy.webservices.GSTBaseDataWS;
import com.belrero.yccxy.webservices.LineWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoadTPicFragment extends BaseFragment
{
	/**
	 * Views are bound here because loadData, called at the end, eventually writes into them from
	 * renderView. An alpha of 100 out of 255 leaves the city label backgrounds about 39% opaque.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = setBaseContentLayout(R.layout.activity_simpleroadsite_new);
		tvStartCity = (TextView) view.findViewById(R.id.tvStartCity);
		tvEventCount = (TextView) view.findViewById(R.id.tvEventCount);
		tvAlarmCount = (TextView) view.findViewById(R.id.tvAlarmCount);
		tvEndCity = (TextView) view.findViewById(R.id.tvEndCity);
		mPullRefreshScrollView = (ScrollView) view.findViewById(R.id.scrollView1);
		llMainPanle = (LinearLayout) view.findViewById(R.id.llMainPanle);
		rltoproad=(RelativeLayout) view.findViewById(R.id.rltoproad);
		etsearchroad=(EditText) view.findViewById(R.id.etroad);
		ibdown=(ImageButton) view.findViewById(R.id.ibdown);

		tvStartCity.getBackground().setAlpha(100);
		tvEndCity.getBackground().setAlpha(100);
		Bundle bundle = getArguments();
		// The dropdown opens only when roadolds has entries; with no arguments it keeps its empty
		// initial list, so a tap only shows a load-failure toast.
		ibdown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(roadolds!=null&&roadolds.size()>0){
					
					showPopupWindow();
				}else{
					DialogHelper.showTost(getActivity(), "加载数据失败");
				}
			}
		});
		if (bundle != null) 
		{
			roadoldid = bundle.getString("roadoldid");
			// roadolds becomes the same list object as GlobalData.roadolds, so the popup adapter
			// and the lookup in loadData(String) read the same entries.
			roadolds=GlobalData.roadolds;
			loadData(roadoldid);
		}
	}
	
	/**
	 * The popup is built once on first use and reused afterwards, so its adapter stays bound to
	 * whatever roadolds held at that moment.
	 */
	private void showPopupWindow() {
		if (poplist == null) {
			poplist = createMenuPopupWindow();
		}
		poplist.showAsDropDown(rltoproad);
	}
	
	private PopupWindow createMenuPopupWindow(){
		final PopupWindow popupWindow=new PopupWindow(getActivity());
		LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
		View view=layoutInflater.inflate(R.layout.roadpoplayout, null);
		popupWindow.setContentView(view);
		lvpoplist=(ListView) view.findViewById(R.id.lvpoproad);
		
		roadpopadapter=new RoadPopAdapter(roadolds, getActivity());
		lvpoplist.setAdapter(roadpopadapter);
		lvpoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// loadData(String) sets this same text again when the id is found in
				// GlobalData.roadolds; the popup is then dismissed only if it is still showing.
				etsearchroad.setText(roadolds.get(position).getNewcode()+roadolds.get(position).getShortname());   
				loadData(roadolds.get(position).getRoadoldid());
				if(poplist.isShowing()){
					poplist.dismiss();
				}
			}
		});
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable plus outside-touchable with a background drawable lets a touch outside the
		// window or the back key dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		return popupWindow;
	}

	TextView tvStartCity;
	TextView tvEventCount;
	TextView tvAlarmCount;
	TextView tvEndCity;
	ScrollView mPullRefreshScrollView;
	LinearLayout llMainPanle;

	RelativeLayout rltoproad;
	EditText etsearchroad;
	ImageButton ibdown;

	RoadOldMDL roadMDL = null;
	String roadoldid;
	String EventCount;
	String ReportCount;
	String coor_x;
	String coor_y;
	List<CCTV> cctvs;
	boolean isConnRoad = false;
	RoadPoiMDL ConnPoi = null;
	RoadOldMDL roadOldMDL;
	/**
	 * These two lists are assigned on loadDataTask's worker thread and read on the UI thread by
	 * renderView, genenalView and clickListener.
	 */
	List<RoadStationSiteMDL> roadLeftStation;
	List<RoadStationSiteMDL> roadRightStation;
	List<String> cctvPois;
	List<RoadOldMDL> roadolds=new ArrayList<RoadOldMDL>();
	PopupWindow poplist=null;
	RoadPopAdapter roadpopadapter=null;
	ListView lvpoplist;
	CCTVDialog.ICCTVDialogInfaterface face;

	/**
	 * These setters write straight into the header views, so they only work after onCreate has
	 * bound them.
	 */
	public void setEventCount(String text) {
		tvEventCount.setText(text);
	}

	public void setAlarmCount(String text) {
		tvAlarmCount.setText(text);
	}

	/**
	 * The lookup uses GlobalData.roadolds, not the roadolds field. If it fails, roadOldMDL is null
	 * and renderView's header step throws inside its try, leaving the city labels unchanged.
	 */
	private void loadData(String roadOldID) {
		roadoldid = roadOldID;
		roadOldMDL = ObjectHelper.getRoadOldById(GlobalData.roadolds, roadoldid);
		if(roadOldMDL!=null){
			
			etsearchroad.setText(roadOldMDL.getNewcode()+roadOldMDL.getShortname());
		}
		loadData();
	}


	/**
	 * EventCount is only read when rows are built, so a new value appears after the next
	 * renderView.
	 */
	public void loadEventCount(String eventCount) {
		EventCount = eventCount;
	}

	public void loadGeoPoint(String coor_x, String coor_y) {
		this.coor_x = coor_x;
		this.coor_y = coor_y;
	}

	loadDataTask task;

	/**
	 * Cancelling a running task stops its onPostExecute from firing, so only the newest request
	 * re-renders the rows.
	 */
	private void loadData() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
		task = new loadDataTask();
		task.execute(ObjectHelper.Convert2Int(roadoldid));
	}

	/**
	 * The task's result is always null; it communicates through the station fields, showing the
	 * loading state before the fetch and rendering after it.
	 */
	class loadDataTask extends AsyncTask<Integer, Object, Object> {
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			setEndLoading();
			renderView();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoading();
		}

		@Override
		protected Object doInBackground(Integer... params) {
			// Both directions are fetched one after the other. Any exception is swallowed, so
			// lists not yet assigned keep their earlier values, which may be null.
			try {
				JSONObject leftObject = new LineWS(getActivity()).fetchTShape(params[0],"1");
				JSONObject rightObject = new LineWS(getActivity()).fetchTShape(params[0],"2");
				roadLeftStation = JsonTransfer.fromJson(leftObject,new  TypeToken<List<RoadStationSiteMDL>>() {}.getType());
				roadRightStation = JsonTransfer.fromJson(rightObject,new  TypeToken<List<RoadStationSiteMDL>>() {}.getType());
			} catch (Exception e) 
			{
			}
			return null;
		}
	}

	private void renderView() {
		try {
			// The road remark is JSON whose "direction" splits on "←→". For example, "A←→B" labels
			// the first left station "(A)" and the last left station "(B)". A value without the
			// separator throws on dir[1] and is caught, leaving both labels untouched.
			JSONObject result = new JSONObject(roadOldMDL.getRemark());
			String direction = JsonUtil.GetString(result, "direction");
			if (!"".equals(direction)) {
				String[] dir = direction.split("←→");
				String dir1 = "(" + dir[0] + ")";
				String dir2 = "(" + dir[1] + ")";

				tvStartCity.setText(roadLeftStation.get(0).getStationName()
						+ dir1);
				tvEndCity.setText(roadLeftStation
						.get(roadLeftStation.size() - 1).getStationName()
						+ dir2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rows are rebuilt from scratch, one per left-direction station. A null from genenalView,
		// meaning it failed before inflating, is skipped.
		if (roadLeftStation != null) {
			llMainPanle.removeAllViews();
			for (int i = 0; i < roadLeftStation.size(); i++) {
				View view = genenalView(i);
				if (view != null) {
					llMainPanle.addView(view);
				}
			}
		}
	}

	/**
	 * Returns how many buttons were made visible. The service button shows when servicePoiIds is
	 * non-empty. Event ids are read as "x/type", and the part after the slash selects the event or
	 * works button. The count grows per matching id, so two 重大事件 ids give 2 even though one button
	 * shows.
	 */
	private int renderLeft(View view, RoadStationSiteMDL stationLeftMDL) {
		int btnCount = 0;
		Button btn_service_left = (Button) view
				.findViewById(R.id.btn_service_left);
		btn_service_left.setTag(stationLeftMDL);
		btn_service_left.setOnClickListener(clickListener);
		if (stationLeftMDL.getServicePoiIds().size() <= 0) {
			btn_service_left.setVisibility(View.GONE);
		} else {
			btn_service_left.setVisibility(View.VISIBLE);
			btnCount = btnCount + 1;
		}
		Button btn_event_left = (Button) view
				.findViewById(R.id.btn_event_left);
		Button btn_com_left = (Button) view.findViewById(R.id.btn_com_left);
		btn_event_left.setTag(stationLeftMDL);
		btn_com_left.setTag(stationLeftMDL);
		// In this branch the buttons are not hidden first, so any id that matches no type leaves
		// them at the layout's default visibility.
		if (stationLeftMDL.getEventIds().size() <= 0) 
		{
			btn_event_left.setVisibility(View.GONE);
			btn_com_left.setVisibility(View.GONE);
		} else {
			for (String s : stationLeftMDL.getEventIds()) {
				try {
					// An id without a slash throws here; the catch is per id, so the remaining ids
					// are still checked.
					String typeString = s.split("\\/")[1];
					EventTypeEnum eventTypeEnum = EventTypeEnum
							.getEventTypeEnum(typeString);
					if (eventTypeEnum == EventTypeEnum.重大事件) {
						btn_event_left.setVisibility(View.VISIBLE);
						btn_event_left.setOnClickListener(clickListener);
						btn_event_left.setTag(stationLeftMDL);
						btnCount = btnCount + 1;
					} else if (eventTypeEnum == EventTypeEnum.计划施工) {
						btn_com_left.setVisibility(View.VISIBLE);
						btn_com_left.setOnClickListener(clickListener);
						btn_event_left.setTag(stationLeftMDL);
						btnCount = btnCount + 1;
					}
				} catch (Exception e) {
				}
			}
		}
		return btnCount;
	}

	/**
	 * Mirrors renderLeft for the opposite direction, but hides both event buttons before the loop
	 * so that only matched types become visible.
	 */
	private int renderRight(View view, RoadStationSiteMDL stationRightMDL) {
		int btnCount = 0;
		Button btn_service_right = (Button) view
				.findViewById(R.id.btn_service_right);
		btn_service_right.setTag(stationRightMDL);
		btn_service_right.setOnClickListener(clickListener);
		if (stationRightMDL.getServicePoiIds().size() <= 0) {
			btn_service_right.setVisibility(View.GONE);
		} else {
			btn_service_right.setVisibility(View.VISIBLE);
			btnCount = btnCount + 1;
		}
		Button btn_event_right = (Button) view
				.findViewById(R.id.btn_event_right);
		Button btn_com_right = (Button) view.findViewById(R.id.btn_com_right);
		btn_event_right.setTag(stationRightMDL);
		btn_com_right.setTag(stationRightMDL);
		if (stationRightMDL.getEventIds().size() <= 0) {
			btn_event_right.setVisibility(View.GONE);
			btn_com_right.setVisibility(View.GONE);
		} else {
			btn_event_right.setVisibility(View.GONE);
			btn_com_right.setVisibility(View.GONE);
			for (String s : stationRightMDL.getEventIds()) {
				try {
					String typeString = s.split("\\/")[1];
					EventTypeEnum eventTypeEnum = EventTypeEnum
							.getEventTypeEnum(typeString);
					if (eventTypeEnum == EventTypeEnum.重大事件) {
						btn_event_right.setVisibility(View.VISIBLE);
						btn_event_right.setOnClickListener(clickListener);
						btn_event_right.setTag(stationRightMDL);
						btnCount = btnCount + 1;
					} else if (eventTypeEnum == EventTypeEnum.计划施工) {
						btn_com_right.setVisibility(View.VISIBLE);
						btn_com_right.setOnClickListener(clickListener);
						btn_event_right.setTag(stationRightMDL);
						btnCount = btnCount + 1;
					}
				} catch (Exception e) {
				}
			}
		}
		return btnCount;
	}

	RelativeLayout rlRoadCenter;
	ImageView imgLeftControl1;
	ImageView imgLeftControl2;
	ImageView imgRightControl1;
	ImageView imgRightControl2;
	TextView tvRoadName;
	ImageView imgRoadLeft;
	ImageView imgRoadRight;

	/**
	 * Returns the trimmed text after the first "/". Without a slash, indexOf gives -1, so the
	 * whole string is trimmed: "a/ b " gives "b", and "c " gives "c".
	 */
	private String checkControl(String control) {
		return control.substring(control.indexOf("/") + 1).trim();
	}

	/**
	 * Builds row i. Any exception is swallowed, so this returns null if it fails before inflating,
	 * or a partly wired row if it fails after.
	 */
	private View genenalView(int i) {
		View view = null;
		try {

			RoadStationSiteMDL stationLeftMDL = roadLeftStation.get(i);
			RoadStationSiteMDL stationRightMDL;
			int rightSize = roadRightStation.size();
			int rightIndex;
			// the right-hand direction runs in reverse order
			if (i < roadRightStation.size() - 1) {
				// With 5 right stations, rows 0..3 map to indexes 3, 2, 1, 0, and row 4 or later
				// falls back to 0. An empty right list also falls back to 0, whose get throws, so
				// the row is null.
				rightIndex = roadRightStation.size() - i - 2;
			} else {
				rightIndex = 0;
			}
			stationRightMDL = roadRightStation.get(rightIndex);
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_item_simplesite, null);
			RoadPoiMDL roadPoiMDL = ObjectHelper.getRoadPoiById(GlobalData.roadpois, stationLeftMDL.getPoiId()+"");
			LinearLayout mainLayout = (LinearLayout) view
					.findViewById(R.id.mainLayout);
			tvRoadName = (TextView) view.findViewById(R.id.tvRoadName);
			// The first row fills its count texts but hides both count panels.
			if (i == 0) {
				LinearLayout llEventCount = (LinearLayout) view
						.findViewById(R.id.llEventCount);
				LinearLayout llReportCount = (LinearLayout) view
						.findViewById(R.id.llReportCount);
				llEventCount.setVisibility(View.GONE);
				llReportCount.setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.tvEventCount))
						.setText(EventCount);
				((TextView) view.findViewById(R.id.tvReportCount))
						.setText(ReportCount);

			}
			// The mileage label needs the matching POI; a non-numeric miles value throws
			// NumberFormatException, leaving the row's buttons without listeners.
			if(roadPoiMDL!=null) {
				((TextView) view.findViewById(R.id.tvStationName))
						.setText(stationLeftMDL.getStationName());
				((TextView) view.findViewById(R.id.tvStationCode))
						.setText("(K" + CommonMethod.Convert2Miles(Double.valueOf(roadPoiMDL.getMiles())) + ")");

			} else {
				((TextView) view.findViewById(R.id.tvStationName))
						.setText(stationLeftMDL.getStationName());
				
			}
			
			LinearLayout rlTitlePanel = (LinearLayout) view
					.findViewById(R.id.rlTitlePanel);
			rlTitlePanel.setTag(stationLeftMDL);
			rlTitlePanel.setOnClickListener(clickListener);

			// The last row hides mainLayout, so it shows no segment below it.
			if (i == roadLeftStation.size() - 1) 
			{
				mainLayout.setVisibility(View.GONE);
			}

			int leftBtnCount = renderLeft(view, stationLeftMDL);
			int rightBtnCount = renderRight(view, stationRightMDL);
			View btn_camera_left = view.findViewById(R.id.btn_camera_left);
			View btn_camera_right = view.findViewById(R.id.btn_camera_right);
			btn_camera_left.setTag(stationLeftMDL);
			btn_camera_right.setTag(stationRightMDL);
			btn_camera_left.setOnClickListener(clickListener);
			btn_camera_right.setOnClickListener(clickListener);

		} catch (Exception e) {

		}
		return view;
	}

	/**
	 * Dispatches on the clicked view's id; the tag is always the station that genenalView or the
	 * render helpers attached to the row.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rlTitlePanel) 
			{
				RoadStationSiteMDL roadsite = (RoadStationSiteMDL) v.getTag();
				FragmentManager fm = getFragmentManager();
				ShowStationsDetailDialog instance = ShowStationsDetailDialog.newInstance();
				// Shown first: the dialog's load fills views made in its onCreateView.
				instance.show(fm, "dialogfragment");
				fm.executePendingTransactions();
				// The station dialog receives the whole left-direction list together with the
				// clicked station's POI id.
				instance.loadData(roadLeftStation, roadsite.getPoiId());
			} else if (v.getId() == R.id.btn_service_left
					|| v.getId() == R.id.btn_service_right) 
			{
				RoadStationSiteMDL roadsite = (RoadStationSiteMDL) v.getTag();
				FragmentManager fm = getFragmentManager();
				ShowServiceDetailDialog instance = ShowServiceDetailDialog
						.newInstance();
				// Shown first: the dialog's load fills views made in its onCreateView.
				instance.show(fm, "dialogfragment");
				fm.executePendingTransactions();
				instance.loadData(roadsite);
			} else if (v.getId() == R.id.btn_event_left
					|| v.getId() == R.id.btn_event_right) 
			{
				RoadStationSiteMDL roadsite = (RoadStationSiteMDL) v.getTag();
				FragmentManager fm = getFragmentManager();
				ShowEventDetailDialog instance = ShowEventDetailDialog
						.newInstance();
				// Both event buttons open the same dialog, which receives its data before show;
				// the event-type code is what separates 重大事件 from 计划施工.
				instance.loadData(roadsite,EventTypeEnum.重大事件.getCode());
				instance.show(fm, "dialogfragment");
			} else if (v.getId() == R.id.btn_com_left
					|| v.getId() == R.id.btn_com_right) 
			{
				RoadStationSiteMDL roadsite = (RoadStationSiteMDL) v.getTag();
				FragmentManager fm = getFragmentManager();
				ShowEventDetailDialog instance = ShowEventDetailDialog
						.newInstance();
				instance.loadData(roadsite,EventTypeEnum.计划施工.getCode());
				instance.show(fm, "dialogfragment");
			} else if (v.getId() == R.id.btn_camera_left
					|| v.getId() == R.id.btn_camera_right) 
			{
				RoadStationSiteMDL roadsite = (RoadStationSiteMDL) v.getTag();
				showCCTVs(roadsite);
			}
		}
	};

	/**
	 * The ids are kept in a field because GetCCTVPoiTask's background loop reads them; a station
	 * with no cameras does nothing.
	 */
	private void showCCTVs(RoadStationSiteMDL stationMDL) 
	{
		cctvPois = stationMDL.getCCTVIds();
		if (cctvPois == null || cctvPois.size() <= 0) 
		{ 
			return;
		}
		new GetCCTVPoiTask().execute();
	}

	/**
	 * The dialog is created when the task is constructed on the UI thread and shown before the
	 * fetch starts. doInBackground always returns its list, possibly empty, so onPostExecute hands
	 * that list to the dialog.
	 */
	private class GetCCTVPoiTask extends
			AsyncTask<String, Integer, List<CCTV>> {
		List<CCTV> cctvs = new ArrayList<CCTV>();

		ShowCCTVsDialog dialog = com.belrero.yccxy.utils.DialogHelper.showCCTVsDialog(getActivity());

		@Override
		protected void onPostExecute(List<CCTV> result) {
			super.onPostExecute(result);
			if (result == null) {
				dialog.dismiss();
				return;
			} else {
				dialog.setData(result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected List<CCTV> doInBackground(String... params) {
			// One request per camera id. Only responses whose status check passes are kept, and
			// only the first element of their "data" array is used.
			for (String cctvid : cctvPois) {
				JSONObject result = new GSTBaseDataWS(getActivity())
						.fetchLastestCCTVUrl(cctvid);
				if (JsonUtil.GetJsonStatu(result)) 
				{
					CCTV cctv = new CCTV();
					try {
						JSONObject object = (JSONObject) result.getJSONArray(
								"data").opt(0);
						cctv.setImageurl3(JsonUtil.GetString(object,
								"picturefile3"));
						cctv.setImageurl2(JsonUtil.GetString(object,
								"picturefile2"));
						cctv.setImageurl(JsonUtil.GetString(object,
								"picturefile"));
						cctv.setPoiId(JsonUtil.GetString(object,
								"cctvid"));
						// An "isfavorite" value of "0" in any letter case means not a favourite;
						// every other value means a favourite.
						if(JsonUtil.GetString(object,"isfavorite").equalsIgnoreCase("0"))
						{
							cctv.setIsfav(false);
						}
						else
						{
							cctv.setIsfav(true);
						}
						cctv.setModified(JsonUtil.GetString(
								object, "picturetime"));
						cctv.setPoiName(JsonUtil.GetString(
								object, "name"));
						cctvs.add(cctv);
					}
					catch (JSONException e) 
					{
						// A response without a "data" array drops only that camera; the loop
						// continues with the next id.
						e.printStackTrace();
					}
				}
			}
			return cctvs;
		}
	}
}
