/*
 * Signs a user in with an email and password. The button handler checks that both fields are
 * filled, then the login task hashes the password with MD5 and calls the user service off the UI
 * thread. On success it stores the first returned user and the login flag in CurrApplication,
 * saves the name and password hash in the "longinvalue" preferences and opens the main screen.
 * Otherwise the server's message is shown as a toast, or a network notice when there is no reply.
 * Registering replaces this screen, while the forgotten-password screen opens on top of it.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.User;
import com.belrero.yccxy.newservice.UserService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.MD5Helper;

import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	Button btnlogin, btnregister;
	EditText etemail, etpass;
	TextView tvforget;

	SharedPreferences pre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.loginlayout);
		super.onCreate(savedInstanceState);
		setCenterText("登录账号");
		init();
	}

	private void init() {
		btnlogin = (Button) findViewById(R.id.btnlogin);
		btnregister = (Button) findViewById(R.id.btnregister);
		etemail = (EditText) findViewById(R.id.etlogin_email);
		etpass = (EditText) findViewById(R.id.etlogin_pass);
		tvforget = (TextView) findViewById(R.id.tvforgetpwd);
		// Private preferences that the success path fills with name, phone, username and the
		// password's MD5 hash.
		pre = getSharedPreferences("longinvalue", MODE_PRIVATE);
		btnlogin.setOnClickListener(onclick);
		btnregister.setOnClickListener(onclick);
		tvforget.setOnClickListener(onclick);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnlogin) {
				// Only empty fields are refused; the first empty one gets the error and no request
				// is sent.
				if ("".equals(etemail.getText().toString())) {
					etemail.setError("请输入注册时的邮箱");
				} else if ("".equals(etpass.getText().toString())) {
					etpass.setError("请输入密码");
				} else {
					new login().execute(etemail.getText().toString(), etpass
							.getText().toString());
				}
			} else if (v.getId() == R.id.btnregister) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
				finish();
			} else if (v.getId() == R.id.tvforgetpwd) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPassActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * The dialog opened in onPreExecute is closed first thing in onPostExecute, on success and on
	 * failure alike.
	 */
	private class login extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在登录中...", LoginActivity.this,
					false, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			String errormsg = null;
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					Toast.makeText(LoginActivity.this, "登录成功！", 1000).show();
					List<User> datas = JUtil.fromJson(result,
							new TypeToken<List<User>>() {
							}.getType());
					// Only the first user in the returned list is kept, and an empty list leaves
					// the current user unchanged.
					if (datas != null && datas.size() > 0) {
						CurrApplication.getInstance().setUser(datas.get(0));
					}

					// The fields are read again here, after the request finished, and phone is
					// stored as empty for an email login.
					pre.edit().putString("name", etemail.getText().toString())
							.commit();
					pre.edit().putString("phone", "").commit();
					pre.edit()
							.putString("username", etemail.getText().toString())
							.commit();
					// Only the MD5 hash is stored, the same value that was sent to the server.
					pre.edit()
							.putString("password", MD5Helper.GetMD5(etpass.getText().toString()))
							.commit();
					CurrApplication.getInstance().isLogin = true;
					CurrApplication.getInstance().setPhone("");
					CurrApplication.getInstance().setUsername(
							etemail.getText().toString());

					Intent intent = new Intent(LoginActivity.this,
							TheNewMainActivity.class);
					startActivity(intent);
					finish();
				} else {
					errormsg = JUtil.GetErrorString(result, "msg");
					Toast.makeText(LoginActivity.this, errormsg, 1000).show();
				}
			} else {
				// A null result means the service gave no reply, which is shown as a poor-network
				// message.
				Toast.makeText(LoginActivity.this, "网络不给力.", 1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// params must hold the email and then the plain password, as passed by execute in the
			// click handler; the password is hashed before it is sent.
			String username = params[0];
			String pass = params[1];
			JSONObject jsonobject = new UserService(LoginActivity.this)
					.UserLogin(username, MD5Helper.GetMD5(pass));
			return jsonobject;
		}
	}
}
