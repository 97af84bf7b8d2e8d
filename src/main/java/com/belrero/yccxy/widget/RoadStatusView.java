/*
 * A panel for reporting road conditions. Nine image buttons choose an event type, a text field
 * holds a description, and a send button submits the report. Tapping a type button highlights it
 * and stores its code in eventtype. Sending requires the login flag; it starts a location request
 * through BDLocationHelper, and when coordinates arrive it runs sendroadstatus with the user's
 * details, the chosen type and the message. The background task posts the report through
 * UserEventService, shows a toast with the result and clears the message on success. A help image
 * is shown at first and can be hidden and shown again.
 */
package com.belrero.yccxy.widget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrero.util.DialogHelper;
import com.belrero.yccxy.LoginActivity;
import com.belrero.yccxy.R;
import com.belrero.yccxy.common.BDLocationHelper;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.UserEventService;

public class RoadStatusView extends LinearLayout {

    /**
     * Starts empty and changes only when a type button is tapped, so a report sent before any
     * choice carries an empty type.
     */
    private String eventtype="";
    android.widget.ImageButton btn1, btn2, btn3, btn4, btn5, btn6, btn7,
            btn8, btn9,ibhelp;
    android.widget.Button btnsend;
    android.widget.EditText etmsg;
    android.widget.ImageView ivshowhelp;
    private Context ct;
    public RoadStatusView(Context context) {
        super(context);
        this.ct=context;
        init();
    }
    public RoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ct=context;
        init();
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's views become children of this
     * LinearLayout and findViewById on this view can reach them.
     */
    private void init() {
        LayoutInflater inflate=LayoutInflater.from(ct);
        inflate.inflate(R.layout.rightslidingmenu, this,true);
        btn1 = (ImageButton) findViewById(R.id.btnroad1);
        btn2 = (ImageButton) findViewById(R.id.btnroad2);
        btn3 = (ImageButton) findViewById(R.id.btnroad3);
        btn4 = (ImageButton) findViewById(R.id.btnroad4);
        btn5 = (ImageButton) findViewById(R.id.btnroad5);
        btn6 = (ImageButton) findViewById(R.id.btnroad6);
        btn7 = (ImageButton) findViewById(R.id.btnroad7);
        btn8 = (ImageButton) findViewById(R.id.btnroad8);
        btn9 = (ImageButton) findViewById(R.id.btnroad9);
        btnsend=(Button)findViewById(R.id.btnsend);
        etmsg=(EditText)findViewById(R.id.etroadstatus);
        ivshowhelp=(ImageView)findViewById(R.id.ivshowhelp);
        ibhelp=(ImageButton)findViewById(R.id.ibhelp);
        // The help image starts visible, so it covers the panel until it is tapped.
        ivshowhelp.setVisibility(View.VISIBLE);
        btn1.setOnClickListener(onclick);
        btn2.setOnClickListener(onclick);
        btn3.setOnClickListener(onclick);
        btn4.setOnClickListener(onclick);
        btn5.setOnClickListener(onclick);
        btn6.setOnClickListener(onclick);
        btn7.setOnClickListener(onclick);
        btn8.setOnClickListener(onclick);
        btn9.setOnClickListener(onclick);
        btnsend.setOnClickListener(onclick);
        ibhelp.setOnClickListener(onclick);
        ivshowhelp.setOnClickListener(onclick);
    }

    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each type button first calls btnclick to move the highlight and then records its
            // code, so the highlighted button and eventtype always refer to the same choice.
            if(v.getId()==R.id.btnroad1){
                btnclick(v);
                eventtype="11701";
            }else if(v.getId()==R.id.btnroad2){
                btnclick(v);
                eventtype="11713";
            }else if(v.getId()==R.id.btnroad3){
                btnclick(v);
                eventtype="11708";
            }else if(v.getId()==R.id.btnroad4){
                btnclick(v);
                eventtype="11705";
            }else if(v.getId()==R.id.btnroad5){
                btnclick(v);
                eventtype="11706";
            }else if(v.getId()==R.id.btnroad6){
                btnclick(v);
                eventtype="11707";
            }else if(v.getId()==R.id.btnroad7){
                btnclick(v);
                eventtype="11709";
            }else if(v.getId()==R.id.btnroad8){
                btnclick(v);
                eventtype="11704";
            }else if(v.getId()==R.id.btnroad9){
                btnclick(v);
                eventtype="11714";
            }
            else if(v.getId()==R.id.btnsend){
                // Logged-in users go through locating and then submitting; anyone else gets a
                // toast and is sent to LoginActivity.
                if(CurrApplication.getInstance().isLogin){
                    DialogHelper.showIOSProgressDialog("正在定位",ct,false,true);
                    // Location is started before the listener is registered, and the client is
                    // stopped inside the callback, so each send runs one location cycle.
                    BDLocationHelper.getInstance(ct).mLocClient.start();
                    BDLocationHelper.getInstance(ct).setLocationListener(new BDLocationHelper.Locationlistener() {
                        @Override
                        public void locatoncomplete(String latitude, String longtude) {

                            BDLocationHelper.getInstance(ct).mLocClient.stop();
                            String phone=CurrApplication.getInstance().getPhone();
                            String userid=CurrApplication.getInstance().getLoginUser().getUserid();
                            // The argument order must match the index reads in doInBackground:
                            // username, type, message, an empty photo string, longitude, latitude,
                            // phone, address, an empty remark, user id. The callback supplies
                            // latitude first, so the two coordinates swap places here. eventtype
                            // and the message are read when the location arrives, not when send
                            // was tapped.
                            new sendroadstatus().execute(CurrApplication.getInstance().getUsername(),eventtype,etmsg.getText().toString(),"",longtude,latitude,phone, CurrApplication.getInstance().getAddstr(),"",userid);

                        }
                    });
                }else{
                    Toast.makeText(ct,"请先登录",1000).show();
                    Intent intent = new Intent(ct, LoginActivity.class);
                    ct.startActivity(intent);
                }
            }
            else if(v.getId()==R.id.ibhelp)
            {
                // The help button can only show the image; tapping the image itself is the only
                // way to hide it.
                if(ivshowhelp.getVisibility()==View.GONE)
                {
                    ivshowhelp.setVisibility(View.VISIBLE);
                }

            }else if(v.getId()==R.id.ivshowhelp)
            {
                ivshowhelp.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Resets all nine type buttons to the normal background and then marks the tapped one, so at
     * most one appears selected; the view must be an ImageButton or the cast throws.
     */
    private void btnclick(View view) {
        btn1.setBackgroundResource(R.drawable.imgroad_normal);
        btn2.setBackgroundResource(R.drawable.imgroad_normal);
        btn3.setBackgroundResource(R.drawable.imgroad_normal);
        btn4.setBackgroundResource(R.drawable.imgroad_normal);
        btn5.setBackgroundResource(R.drawable.imgroad_normal);
        btn6.setBackgroundResource(R.drawable.imgroad_normal);
        btn7.setBackgroundResource(R.drawable.imgroad_normal);
        btn8.setBackgroundResource(R.drawable.imgroad_normal);
        btn9.setBackgroundResource(R.drawable.imgroad_normal);
        ((ImageButton) view).setBackgroundResource(R.drawable.imgroad_p);

    }


    /**
     * 上报
     */
    private class sendroadstatus extends    AsyncTask<String, Void, Boolean>{
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground and shows the submit progress dialog,
            // which onPostExecute closes.
            DialogHelper.showIOSProgressDialog("正在提交...", ct, false, true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The progress dialog is closed before the result is checked, so it goes away on both
            // success and failure.
            DialogHelper.closeIOSProgressDialog();
            if(result)
            {
               // The message is cleared only after a successful report; the chosen type and its
               // highlight stay as they were for the next report.
               etmsg.setText("");
                Toast.makeText(ct,"报料成功",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(ct,"报料失败",Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

        /**
         * Unpacks the ten positional strings and calls commitEvent off the UI thread. Only a
         * status field equal to "OK" counts as success, and any other value returns false.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            String username=params[0];
            String eventtype=params[1];
            String eventdesc=params[2];
            String photobase64=params[3];
            String longitude=params[4];
            String latitude=params[5];
            String phone=params[6];
            String occplace=params[7];
            String remark=params[8];
            String userid=params[9];
           // A new service is built for each report, using the view's context.
           UserEventService service=new UserEventService(ct);
            org.json.JSONObject data=service.commitEvent(username,eventtype,eventdesc,photobase64,longitude,latitude,phone,occplace,remark,userid);
            if(JsonUtil.GetString(data,"status").equals("OK"))
            {
               return  true;
            }
            else
            {
                return  false;
            }


        }
    }
}
