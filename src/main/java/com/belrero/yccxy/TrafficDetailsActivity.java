/*
 * Shows one traffic event's title and creation time and offers a top-right popup whose only live
 * button saves the event as a favourite. The "flag" extra picks the source: "listdetail" reads a
 * serialized EventMDL from the intent, and "gb" fetches it by oid and eventtype through
 * fetchEventById. eventmdl is the shared state. It is set by either path and read by the favourite
 * click, which passes its OID and EVENTTYPE with the current username to the Favorite task.
 */
package com.belrero.yccxy;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.EventMDL;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.FavoriteService;
import com.belrero.yccxy.webservices.TrfficeventService;

import java.util.List;

import org.json.JSONObject;

public class TrafficDetailsActivity extends BaseActivity {
    WebView wvcontext;
    TextView tvtitle;
    TextView tvtime;
    Button btnzhuanfa, btnshouc;
    EventMDL eventmdl;
    /**
     * Overwritten in init by the intent's "flag" extra. Without that extra it becomes null, and
     * neither loading branch runs.
     */
    String flag = "listdetail";
    PopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setBaseContentLayout(R.layout.trafficdetails);
        super.onCreate(savedInstanceState);
        this.setCenterText("新闻详情");
        init();
        this.setRightBtn("", R.drawable.topshowmore);
    }

    /**
     * The popup is created in init, so the right button simply toggles it between shown and
     * dismissed.
     */
    @Override
    public void rightbtnevent() {
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            openPop();
        }
    }

    /**
     * Outside-touchable plus focusable with a background drawable lets a tap outside the popup
     * dismiss it. update() applies the changed flags before showing. The popup is placed at the
     * window's top-right, 110 px down, using tvtime only to reach the window.
     */
    private void openPop() {
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.update();
        pop.showAtLocation(tvtime, Gravity.TOP | Gravity.RIGHT, 0,110);
    }

    private void init() {
        tvtitle = (TextView) findViewById(R.id.tvtrafficdetailtitle);
        tvtime = (TextView) findViewById(R.id.tvdetailstime);
        wvcontext = (WebView) findViewById(R.id.wvdetails);
        // Inflated without a parent. Its size comes from the PopupWindow's WRAP_CONTENT
        // dimensions.
        View v = LayoutInflater.from(this).inflate(R.layout.toppoplayout, null);
        pop = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (pop != null) {
            btnzhuanfa = (Button) v.findViewById(R.id.btnzhuanfa);
            btnshouc = (Button) v.findViewById(R.id.btnshouc);
            // The forward button is hidden, leaving the favourite button as the only action.
            btnzhuanfa.setVisibility(View.GONE);
            btnshouc.setOnClickListener(onclick);
        }
        flag = this.getIntent().getStringExtra("flag");
        if ("listdetail".equals(flag)) {
            eventmdl = (EventMDL) this.getIntent().getSerializableExtra(
                    "eventmdl");
            if (eventmdl != null) {
                tvtitle.setText(eventmdl.getTITLE());
                tvtime.setText(eventmdl.getCREATETIME());
            }
        } else if ("gb".equals(flag)) {
            String oid = this.getIntent().getStringExtra("oid");
            String eventtype = this.getIntent().getStringExtra("eventtype");
            // oid and eventtype become params[0] and params[1] in doInBackground, in that order.
            new fetchEventById().execute(oid, eventtype);
        }

    }
    /**
     * Attached only to btnshouc. The id check keeps other views from triggering a favourite.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()== R.id.btnshouc){
                // Logged-out users get a prompt to log in; a logged-in user stores the favourite.
                if(!CurrApplication.getInstance().isLogin){
                    Toast.makeText(TrafficDetailsActivity.this,"请先登录",1000).show();
                } else if (eventmdl != null) {
                    // Argument order must match Favorite.doInBackground: event id, username, event
                    // type. If eventmdl is still null, for example before the "gb" fetch returns,
                    // the tap does nothing.
                    new Favorite().execute(eventmdl.getOID(), CurrApplication.getInstance().getUsername(), eventmdl.getEVENTTYPE());
                }
            }
        }
    };


    /**
     * Shows a blocking dialog while FavoriteService records the favourite. It then closes the
     * dialog and toasts the "data" text on a success status, or "errormsg" otherwise.
     */
    private class Favorite extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            DialogHelper.showCustomerDialog("正在操作", TrafficDetailsActivity.this);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String eventid = params[0];
            String username = params[1];
            String eventtype = params[2];
            FavoriteService favService = new FavoriteService();
            JSONObject jobject = favService.setFavorite(eventid, username,
                    eventtype);
            return jobject;
        }

        protected void onPostExecute(JSONObject result) {
            DialogHelper.closecusProgressDialog();
            if (JsonUtil.GetJsonStatu(result)) {
                String strresult = JsonUtil.GetString(result, "data");
                Toast.makeText(TrafficDetailsActivity.this, strresult, 1000)
                        .show();
            } else {
                String strresult = JsonUtil.GetString(result, "errormsg");
                Toast.makeText(TrafficDetailsActivity.this, strresult, 1000)
                        .show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Writes the loaded event straight into the eventmdl field. It returns null if parsing throws.
     * On a failed status or an empty list it returns the field's previous value, which is null
     * unless an event was already set.
     */
    private class fetchEventById extends AsyncTask<String, Void, EventMDL> {
        @Override
        protected void onPreExecute() {
            DialogHelper.showCustomerDialog("加载中...",
                    TrafficDetailsActivity.this);
            super.onPreExecute();

        }

        @Override
        protected EventMDL doInBackground(String... params) {
            String oid = params[0];
            String eventtype = params[1];
            TrfficeventService trffService = new TrfficeventService(
                    TrafficDetailsActivity.this);
            JSONObject jobject = trffService.fetchEventById(oid, eventtype);
            if (JsonUtil.GetJsonStatu(jobject)) {
                try {
                    List<EventMDL> lists = JsonUtil.fromJson(jobject,
                            new TypeToken<List<EventMDL>>() {
                            }.getType());
                    if (lists.size() > 0) {
                        // Stored in the field so the favourite button can use this event later.
                        eventmdl = lists.get(0);
                    }
                } catch (Exception e) {
                    return null;
                }

            }
            return eventmdl;
        }

        protected void onPostExecute(EventMDL result) {
            DialogHelper.closecusProgressDialog();
            if (result != null) {
                // Reads the field rather than result. Both refer to the same object whenever
                // result is non-null.
                tvtitle.setText(eventmdl.getTITLE());
                tvtime.setText(eventmdl.getCREATETIME());
            }

            super.onPostExecute(result);
        }

    }

}
