/*
 * Lists traffic broadcasts followed by planned events in a pull-to-refresh list whose rows expand
 * one at a time. myList is the adapter's backing list. It is shared by the row-click handler,
 * which toggles each row's isShow value between "0" and "1", and by LoadDataTask, which swaps in
 * freshly built rows. Each row is a string map with remark, messagebody, occtime, isShow and
 * eventtype ("broadcast" or "event"). Both the first load and a pull-down request page 1, and
 * pull-up is ignored.
 */
package com.belrero.yccxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.belrero.yccxy.adapter.TraffInfoAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.TrafficInfoMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.TrfficeventService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TrafficInfoActivity extends BaseActivity {

    PullToRefreshListView lvPullList;
    TraffInfoAdapter adapter;
    /**
     * Never changed in this class, so every load requests page 1.
     */
    int pageindex = 1;
    List<Map<String, String>> myList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setBaseContentLayout(R.layout.view_pulltorefresh_listview);
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        this.setCenterText("交通报料");
        lvPullList = (PullToRefreshListView) findViewById(R.id.lvPullList);
        // Handed to the adapter once and then changed only in place, so the adapter keeps seeing
        // the same list after notifyDataSetChanged.
        myList = new ArrayList<Map<String,String>>();
        adapter = new TraffInfoAdapter(TrafficInfoActivity.this, myList);
        lvPullList.setAdapter(adapter);
        lvPullList.hideFootView();
        lvPullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position is one past the adapter index: tapping position 3 reads row 2.
                Map<String, String> data = (Map<String, String>) adapter
                        .getItem(position - 1);
                String isShow = data.get("isShow");

                // Toggles the tapped row: "1" becomes "0", and any other value, including a
                // missing key, becomes "1".
                if ("1".equals(isShow)) {
                    data.remove("isShow");
                    data.put("isShow", "0");
                } else {
                    data.remove("isShow");
                    data.put("isShow", "1");
                }
                // Every other row is then forced to "0", so at most one row is open. With row 1
                // open, tapping position 3 opens row 2 and closes row 1. Tapping the open row
                // closes it.
                for (int i = 0; i < myList.size(); i++) {
                    if (i != position - 1) {
                        myList.get(i).remove("isShow");
                        myList.get(i).put("isShow", "0");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        lvPullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The refresh indicator is ended at once, and LoadDataTask's dialog shows the
                // progress instead.
                lvPullList.onRefreshComplete();
                loadData(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView,
                                          int pageIndex) {

            }
        });
        loadData(pageindex);
    }

    private void loadData(int pageid) {
        new LoadDataTask().execute(pageid + "");
    }

    /**
     * The rows are gathered off the UI thread and replace myList in onPostExecute, so each load
     * replaces the rows instead of appending. Broadcasts come first, then planned events, both
     * for the same page.
     */
    private class LoadDataTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Built per task instance and copied into myList only on the UI thread, so the adapter
         * never sees a half-built list.
         */
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showCustomerDialog("加载中...",TrafficInfoActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String pageid = params[0];
            // todo:必须处理加载失败的情况;
            TrfficeventService trffService = new TrfficeventService(
                    TrafficInfoActivity.this);
            // Only a "status" of "OK" is parsed. Any other status adds no broadcast rows, but the
            // planned-event request still runs.
            JSONObject broadcast = trffService.fetchRealTraff(pageid);
            String status = JsonUtil.GetString(broadcast, "status");
            if (status.equals("OK")) {
                List<TrafficInfoMDL> list = JUtil.fromJson(broadcast,
                        new TypeToken<List<TrafficInfoMDL>>() {
                        }.getType());
                if (list != null && list.size() > 0) {
                    for (TrafficInfoMDL event : list) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("remark", event.getRemark());
                        map.put("messagebody", event.getMessagebody());
                        map.put("occtime", event.getOcctime());
                        // Every row starts collapsed.
                        map.put("isShow", "0");
                        map.put("eventtype", "broadcast");
                        rows.add(map);
                    }
                }
            }

            JSONObject eventPlan = new TrfficeventService(
                    TrafficInfoActivity.this).fetchTraffPlan(pageid);
            String statusplan = JsonUtil.GetString(eventPlan, "status");
            if (statusplan.equals("OK")) {
                List<TrafficInfoMDL> listplan = JUtil.fromJson(eventPlan,
                        new TypeToken<List<TrafficInfoMDL>>() {
                        }.getType());
                if (listplan != null && listplan.size() > 0) {
                    for (TrafficInfoMDL event : listplan) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("remark", event.getRemark());
                        map.put("messagebody", event.getMessagebody());
                        map.put("occtime", event.getOcctime());
                        map.put("isShow", "0");
                        map.put("eventtype", "event");
                        rows.add(map);
                    }
                }
            }
            // Always true. onPostExecute judges success by how many rows were gathered, not by
            // this value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DialogHelper.closecusProgressDialog();
            myList.clear();
            myList.addAll(rows);
            adapter.notifyDataSetChanged();
            // No rows from either request shows the page-load failure state instead of an empty
            // list.
            if (myList.size() == 0) {
                setPageLoadFail();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
