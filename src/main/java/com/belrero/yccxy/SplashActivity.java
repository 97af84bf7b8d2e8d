/*
 * Shows the launch screen, starts an auto-login from stored credentials, fetches a launch-screen
 * record from SplashWS, then leaves for BeginActivity or TheNewMainActivity depending on
 * SharedPreferencesUtil.getIsfirst. The Runnable runable is the one navigation step and is posted
 * to handler. fetchLaunchScreen posts it 2000 ms late when a record arrives, and at once on any
 * failure. Tapping rlclick removes it before opening the record's news or ad page. The login task
 * runs alongside and changes only the state held in CurrApplication.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.SplashMDL;
import com.belrero.yccxy.model.User;
import com.belrero.yccxy.newservice.UserService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.SharedPreferencesUtil;
import com.belrero.yccxy.webservices.SplashWS;

import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    BelreroImageView uroadimg;
    RelativeLayout rlclick;
    SharedPreferences pre;
    /**
     * Delay in milliseconds before runable fires, applied only when the launch request returned at
     * least one record.
     */
    long _defalutTime = 2000; // 默认时间
    /**
     * First record of the launch response. It stays null until fetchLaunchScreen succeeds, so taps
     * before then, or after a failed fetch, do nothing.
     */
    SplashMDL splashmdl = null;
    Handler handler = null;
    /**
     * Shared navigation step, used by the delayed post, the immediate posts and the removals.
     * finish() takes the splash off the back stack, so Back from the next screen does not return
     * here.
     */
    Runnable runable = new Runnable() {
        public void run() {
            if (SharedPreferencesUtil.getIsfirst(SplashActivity.this)) {
                Intent i = new Intent(SplashActivity.this,
                        BeginActivity.class);
                startActivity(i);
                finish();
            } else {
                Intent intent = new Intent(SplashActivity.this,TheNewMainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };


    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        this.setBaseContentLayout(R.layout.splashlayout, true);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // Leaving with Back during the wait cancels the pending next screen.
        handler.removeCallbacks(runable);
        super.onDestroy();
    }

    private void init() {

        SharedPreferencesUtil.setfirsttime(this, true);
        CurrApplication.getInstance().setIsplay(false);
        // An empty stored username skips auto-login. A non-empty one is sent with whatever
        // password is stored, even an empty one.
        pre = getSharedPreferences("longinvalue", MODE_PRIVATE);
        if (pre != null) {
            String username = pre.getString("username", "");
            String password = pre.getString("password", "");
            if (!"".equals(username)) {
                new login(username, password).execute();
            }
        }
        uroadimg = (BelreroImageView) findViewById(R.id.usplashimg);
        rlclick = (RelativeLayout) findViewById(R.id.rlclick);
        uroadimg.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        // Created on the main thread in onCreate, so runable always runs on the UI thread.
        handler = new Handler();
        rlclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nonzero carclubnewid wins over url. The id is turned into text with +"" so it
                // can be compared with "0". For example, id 0 and url "x" opens LoadAdActivity
                // with url "x". If neither holds, the tap is ignored and the timer keeps running.
                if (splashmdl != null && !("0".equals(splashmdl.getCarclubnewid()+""))) {

                    // Removing the pending step first stops the timer from also opening the main
                    // screen after this detail screen starts.
                    handler.removeCallbacks(runable);

                    Intent mainintent = new Intent(SplashActivity.this,
                            NewDetailsActivity.class);
                    mainintent.putExtra("id", splashmdl.getCarclubnewid()+"");
                    mainintent.putExtra("type", "fromsp");
                    startActivity(mainintent);
                    finish();

                } else if (splashmdl != null && !"".equals(splashmdl.getUrl())) {

                    handler.removeCallbacks(runable);
                    Intent mainintent = new Intent(SplashActivity.this,
                            LoadAdActivity.class);
                    mainintent.putExtra("url", splashmdl.getUrl());
                    mainintent.putExtra("from", "fromsp");
                    startActivity(mainintent);
                    finish();
                }
            }
        });
        // Started last, after handler and the click listener exist, because its result posts to
        // handler and fills splashmdl.
        new fetchLaunchScreen().execute();
    }

    private class fetchLaunchScreen extends
            AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            SplashWS splashws = new SplashWS(SplashActivity.this);
            JSONObject jsonobject = splashws.fetchLaunchScreen();
            return jsonobject;
        }

        /**
         * Every branch posts runable, so the splash always moves on. It waits _defalutTime only
         * for a non-empty list. A failed status, an empty list or a null response moves on at
         * once, and the null case also shows a network toast.
         */
        protected void onPostExecute(JSONObject result) {
            if (result != null) {
                if (JUtil.GetJsonStatu(result)) {
                    List<SplashMDL> datas = JUtil.fromJson(result,
                            new TypeToken<List<SplashMDL>>() {
                            }.getType());
                    if (datas != null && datas.size() > 0) {
                        // Posted before the image is set, so navigation does not depend on whether
                        // the picture loads.
                        handler.postDelayed(runable, _defalutTime);
                        splashmdl = datas.get(0);
                        if (splashmdl != null && splashmdl.getPicurl() != null) {
                            uroadimg.setImageUrl(splashmdl.getPicurl(),
                                    R.drawable.yct);
                        }
                    } else {
                        handler.post(runable);
                    }
                } else {
                    handler.post(runable);
                }
            } else {
                handler.post(runable);
                Toast.makeText(SplashActivity.this, "网络不给力！", 1000).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Auto-login whose result changes only CurrApplication. A success status marks the user logged
     * in, stores the first returned User, clears the phone and keeps the username. A failure
     * status toasts the server's "msg". A null response shows a fixed toast.
     */
    private class login extends AsyncTask<String, Void, JSONObject> {
        String username = "";
        String password = "";

        public login(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            JSONObject jsonobject = new UserService(SplashActivity.this)
                    .UserLogin(username, password);
            return jsonobject;
        }

        protected void onPostExecute(JSONObject result) {
            if (result != null) {
                if (JUtil.GetJsonStatu(result)) {
                    List<User> datas = JUtil.fromJson(result,
                            new TypeToken<List<User>>() {
                            }.getType());
                    if (datas != null && datas.size() > 0) {
                        /** set user info **/
                        CurrApplication.getInstance().setUser(datas.get(0));
                    }
                    // Set on any success status, even when the user list was empty and no User was
                    // stored.
                    CurrApplication.getInstance().isLogin = true;
                    CurrApplication.getInstance().setPhone("");
                    CurrApplication.getInstance().setUsername(username);
                } else {
                    String errormsg = JUtil.GetErrorString(result, "msg");
                    Toast.makeText(SplashActivity.this, errormsg, 1000).show();
                }
            } else {
                Toast.makeText(SplashActivity.this, "自动登录失败!", 1000).show();
            }
            super.onPostExecute(result);
        }
    }
}
