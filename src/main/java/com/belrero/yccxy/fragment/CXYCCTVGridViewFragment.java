/*
 * Shows a grid of CCTV items through the inherited grid fragment and, when one is tapped, loads
 * its latest image URLs in the background before opening a CCTV dialog for it. onCreate registers
 * the click callback. The callback stores the tapped item in tempCctv and starts
 * FetchLatestURLByIDTask with its POI id. The task shows a progress dialog and calls PoiWS off the
 * UI thread. Back on the UI thread it copies image2 and image3 from the response into tempCctv and
 * shows the dialog, while setLoading and setEndLoading drive the grid's pull-to-refresh indicator.
 */
package com.belrero.yccxy.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belrero.entity.CCTV;
import com.belrero.fragments.BaseFragment;
import com.belrero.fragments.OptimalCCTVGridViewFragment;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;
import com.belrero.widget.pulltorefresh.PullToRefreshGridView;
import com.belrero.yccxy.dialog.CCTVDialog;
import com.belrero.yccxy.webservices.PoiWS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's fragment check is suppressed because the class has constructors with arguments; when
 * Android re-creates the fragment it uses the empty constructor, so no context or refresh callback
 * reaches the parent in that case.
 */
@SuppressLint("ValidFragment")
public class CXYCCTVGridViewFragment extends OptimalCCTVGridViewFragment {

    public CXYCCTVGridViewFragment(){

    }
    public CXYCCTVGridViewFragment(Context mContext){
        super(mContext,null,null);
    }
    public CXYCCTVGridViewFragment(Context mContext, BaseFragment.IFragmentRefreshInterface refreshInterface){
        super(mContext,null,refreshInterface);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback field is initialised during construction, so it is already set when
        // registered here.
        setItemClickInterface(itemClickInterface);
    }

    @Override
    public void setLoading() {
        PullToRefreshGridView gv = getGridView();
        // The grid may not exist yet, so a null grid is skipped.
        if(gv!= null){
            gv.setRefreshing();
        }
    }

    @Override
    public void setEndLoading() {
        PullToRefreshGridView gv = getGridView();
        if(gv!= null){
            gv.onRefreshComplete();
        }
    }


    BaseFragment.IFragmentOnItemClickInterface itemClickInterface = new BaseFragment.IFragmentOnItemClickInterface() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id, Object object) {
            // Kept in a field because onPostExecute, which runs later on the UI thread, fills in
            // and shows this same item.
            tempCctv = (CCTV) object;
            tempCctv.setIsfav(false);
            // Fetch the latest image URLs for the selected camera
            new FetchLatestURLByIDTask().execute(tempCctv.getPoiId());
        }
    };

    CCTVDialog dialog;
    CCTV tempCctv;
    class FetchLatestURLByIDTask extends AsyncTask<String, String, JSONObject>{

        @Override
        protected JSONObject doInBackground(String... params) {
            PoiWS ws = new PoiWS(getActivity());
            return ws.fetchLatestURLByID(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs first so the progress dialog opened in onPreExecute closes on every outcome.
            DialogHelper.closecusProgressDialog();
            if(result!=null){
                if(JsonUtil.GetJsonStatu(result)){
                    try {
                        // Only the first element of data is read; if data is missing or empty the
                        // org.json getters throw JSONException, which is only logged, so neither
                        // dialog nor toast appears.
                        JSONObject object = result.getJSONArray("data").getJSONObject(0);
                        tempCctv.setImageurl2(JsonUtil.GetString(object,"image2"));
                        tempCctv.setImageurl3(JsonUtil.GetString(object,"image3"));
                        dialog = com.belrero.yccxy.utils.DialogHelper.showCCTVDialog(getActivity(), tempCctv, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    DialogHelper.showTost(getActivity(), JsonUtil.GetString(result, "msg"));
                }
            }else{
                DialogHelper.showTost(getActivity(), "网络不给力");
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            DialogHelper.showCustomerDialog("正在加载...", getActivity());
            super.onPreExecute();
        }

    }

}
