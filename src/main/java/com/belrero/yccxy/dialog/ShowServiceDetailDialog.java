/*
 * Shows a dialog holding a swipeable pager of service-area detail pages, one per POI id of a
 * station, with a row of dot indicators. loadData takes the station's service POI ids and starts
 * GetRoadPoiTask, whose background step looks each id up in GlobalData.roadpois. Back on the UI
 * thread, GetServiceView turns each POI into a page and adds a matching dot to splots and
 * llSplots. The views and splots lists are created in onCreateView, so loadData must run after the
 * view exists. The page listener then highlights the dot for the visible page.
 */
package com.belrero.yccxy.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrero.adapter.BasePageAdapter;
import com.belrero.util.DensityHelper;
import com.belrero.yccxy.R;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.common.PoiTypeEnum;
import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadPoiMDL;
import com.belrero.yccxy.model.RoadStationSiteMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.ObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowServiceDetailDialog extends DialogFragment{

	/**
	 * Pager, counter text and dot container, all bound in onCreateView.
	 */
	ViewPager pager;
	TextView pageNo;
	LinearLayout llSplots;
	BasePageAdapter adapter;
	/**
	 * Page views shown by adapter, filled in the same order as services.
	 */
	List<View> views;
	/**
	 * POI ids taken from the station in loadData and read by the background task.
	 */
	List<String> servicePois;
	List<RoadPoiMDL> services;
	/**
	 * One dot per page, in page order, so dot i matches page i.
	 */
	List<ImageView> splots;
	/**
	 * Page selected after loading; nothing in this class assigns it, so it stays 0 and the first
	 * page is shown.
	 */
	int index;
	int curpoiid;
	/**
	 * Holds the most recently created dialog, replaced on each newInstance call.
	 */
	static ShowServiceDetailDialog instance;
	public static ShowServiceDetailDialog newInstance() {
		instance = new ShowServiceDetailDialog();
		// The custom dialog style must be set before the dialog is created, which is why it is
		// applied here.
		instance.setStyle(DialogFragment.STYLE_NORMAL, R.style.baseCustomDialog);
		return instance;
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.dialogfragment_highroad_detail_viewpager, container,
				false);

		pager = (ViewPager) view.findViewById(R.id.pager);
		pageNo = (TextView) view.findViewById(R.id.pageNo);
		llSplots = (LinearLayout) view.findViewById(R.id.llSplots);
		// The numeric counter is hidden because this dialog uses dots instead.
		pageNo.setVisibility(View.GONE);
		views = new ArrayList<View>();
		splots=new ArrayList<ImageView>();
		// The adapter wraps the same views list, so pages added later show up after
		// notifyDataSetChanged.
		adapter = new BasePageAdapter(getActivity(), views);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(listener);
		return view;
	}

	private OnPageChangeListener listener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps the highlighted dot in step with the page the user swiped to.
			setSelectSplot(position);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};
	
	/**
	 * 设置控制点显示状态
	 * 
	 * @param index
	 */
	private void setSelectSplot(int index) {
		 
			// Both bitmaps are decoded once per call and shared by all dots; f2 marks the selected
			// page and f1 marks the rest. An index outside the range leaves every dot unselected.
			Bitmap bitmap1 = BitmapFactory.decodeResource(getActivity()
					.getResources(), R.drawable.base_ic_pager_index_f1);
			Bitmap bitmap2 = BitmapFactory.decodeResource(getActivity()
					.getResources(), R.drawable.base_ic_pager_index_f2);
			for (int i = 0; i < splots.size(); i++) {
				if (i != index) {
					splots.get(i).setImageBitmap(bitmap1);
				} else {
					splots.get(i).setImageBitmap(bitmap2);

				}
			}
		
	}
	
 
	public void loadData(RoadStationSiteMDL stationMDL) {
		servicePois=stationMDL.getServicePoiIds();
		// A null or empty id list starts no task, so the pager stays empty.
		if (servicePois != null&&servicePois.size()>0) {
			new GetRoadPoiTask().execute("");
		}

	}
	/**
	 * Has a side effect beyond building the page: it appends an unselected dot for it, which keeps
	 * the dot count equal to the page count.
	 */
	private View GetServiceView(Context mContext, RoadPoiMDL service) {
		@SuppressLint("InflateParams")
		View detail = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_tolldetail, null);
		ScrollView svContent=(ScrollView)detail.findViewById(R.id.svContent);
		LinearLayout.LayoutParams lpLayoutParams=(LinearLayout.LayoutParams)svContent.getLayoutParams();
		// Both sizes come from the first element of getScreenSize. If that element is 1080, the
		// width is 1060 and the height is 1180.
		lpLayoutParams.width=DensityHelper.getScreenSize(mContext)[0]-20;
		lpLayoutParams.height=DensityHelper.getScreenSize(mContext)[0]+100;
		// The road id is turned into a string for the lookup, and its short name fills the road
		// label.
		RoadOldMDL road = ObjectHelper.getRoadOldById(
				GlobalData.roadolds, ""+service.getRoadOldId());
 
		((TextView) detail.findViewById(R.id.tvName)).setText(service.getName());
		((TextView) detail.findViewById(R.id.tvRoadName)).setText(road
				.getShortname());
		((TextView) detail.findViewById(R.id.tvStakes)).setText("K"+service.getMiles());
		// The icon depends on the point type: parking, fuel only, food only, or a general service
		// icon for any other type.
		if (service.getPointType().equals(PoiTypeEnum.停车服务区)) {
			((ImageView)detail.findViewById(R.id.icon)).setBackgroundResource(R.drawable.ic_listpark);
		}else if (service.getPointType().equals(PoiTypeEnum.只有加油站服务区)) {
			((ImageView)detail.findViewById(R.id.icon)).setBackgroundResource( R.drawable.ic_listgas);
		}else if (service.getPointType().equals(PoiTypeEnum.只有吃饭服务区)) {
			((ImageView)detail.findViewById(R.id.icon)).setBackgroundResource( R.drawable.ic_listeat);
		}else {
			((ImageView)detail.findViewById(R.id.icon)).setBackgroundResource( R.drawable.ic_listservice_1);
		}
		try {
			if (service.getRemark() != null) {
				// The remark is parsed as JSON holding the address, parking count, four service
				// lines and a remark. A parse error is only logged, so those fields stay at their
				// layout defaults.
				JSONObject jsonObject = new JSONObject(service.getRemark());
				((TextView) detail.findViewById(R.id.tvAddress)).setText(JUtil.GetnormalString(jsonObject, "address"));
				((TextView) detail.findViewById(R.id.tvPark)).setText(JUtil.GetnormalString(jsonObject, "parknum"));
				((TextView) detail.findViewById(R.id.tvService1)).setText(JUtil.GetnormalString(jsonObject, "services1"));
				((TextView) detail.findViewById(R.id.tvService2)).setText(JUtil.GetnormalString(jsonObject, "services2"));
				((TextView) detail.findViewById(R.id.tvService3)).setText(JUtil.GetnormalString(jsonObject, "services3"));
				((TextView) detail.findViewById(R.id.tvService4)).setText(JUtil.GetnormalString(jsonObject, "services4"));
				((TextView) detail.findViewById(R.id.tvRemark)).setText(JUtil.GetnormalString(jsonObject, "remark"));
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		ImageView splot = new ImageView(getActivity());
			Bitmap bitmap1 = BitmapFactory.decodeResource(
					getActivity().getResources(), R.drawable.base_ic_pager_index_f1);
 
				splot.setImageBitmap(bitmap1);
		
		// 添加引导点到数组
		splots.add(splot);
		// 添加控制点到布局
		llSplots.addView(splot, new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		return detail;
	}
	/**
	 * Resolves the ids off the UI thread and builds the pages once it finishes.
	 */
	private class GetRoadPoiTask extends
			AsyncTask<String, Integer, List<RoadPoiMDL>> {
 

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(List<RoadPoiMDL> result) {
			super.onPostExecute(result);
			// An empty result leaves the pager and dots unchanged.
			if (result != null && result.size() > 0) {
				 
				services=result;
				for(RoadPoiMDL service:services){
					views.add(GetServiceView(getActivity(), service));
				}

				adapter.notifyDataSetChanged();
				// The dot is set directly because selecting item 0 on a fresh pager may not fire
				// onPageSelected.
				pager.setCurrentItem(index);
				setSelectSplot(index);

			}
		}

		@Override
		protected List<RoadPoiMDL> doInBackground(String... params) {
			// Adds one entry per id in the same order, whatever the lookup returns, so pages line
			// up with servicePois.
			List<RoadPoiMDL> services=new ArrayList<RoadPoiMDL>();
				for(String poi:servicePois){
					RoadPoiMDL service = ObjectHelper.getRoadPoiById(
							GlobalData.roadpois,poi );
					services.add(service);
				}
			 
			return services;
		}

	}
}
