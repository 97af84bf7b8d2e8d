/*
 * Registers a user with an email and a password entered twice, then logs them in and moves on to
 * NewUserInfoActivity. init colours the login word in the hint text, which opens LoginActivity
 * when tapped, and validates the form on the register button. A form that passes validation starts
 * userregister, which calls UserService.UserRegister in the background. On success the task stores
 * the first returned user in CurrApplication, saves the email and the MD5 of the password in the
 * "longinvalue" preferences, and sets isLogin. Failures show the server message or a network
 * error.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.User;
import com.belrero.yccxy.newservice.UserService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.MD5Helper;
import com.belrero.yccxy.utils.RegExpValidator;

import java.util.List;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	EditText etreg_email;
	String strreg = "欢迎注册羊城出行易，如果您已注册，请直接登录";
	EditText etreg_pass, passwordagain;
	Button btnregister;
	RadioButton rbtongy;
	SharedPreferences pre;
	TextView tv0959;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setBaseContentLayout(R.layout.registerlayout);
		super.onCreate(savedInstanceState);
		this.setCenterText("用户注册");
		init();
	}

	private void init() {
		etreg_email = (EditText) this.findViewById(R.id.etreg_email);
		etreg_pass = (EditText) this.findViewById(R.id.etreg_pass);
		passwordagain = (EditText) this.findViewById(R.id.passwordagain);
		btnregister = (Button) this.findViewById(R.id.btnregister);
		rbtongy = (RadioButton) this.findViewById(R.id.rbtongy);
		tv0959 = (TextView) this.findViewById(R.id.tv0959);
		// i is where "登录" starts in strreg. The string contains that word, so i is non-negative
		// and the span covers exactly those characters.
		int i = strreg.indexOf("登录");
		SpannableString ss = new SpannableString(strreg);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the word from taking the
		// colour.
		ss.setSpan(new ForegroundColorSpan(Color.rgb(0, 115, 223)), i, i+"登录".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv0959.setText(ss);
		tv0959.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				RegisterActivity.this.startActivity(intent);
			}
		});
		// A private preferences file. It is written only after a successful registration.
		pre = this.getSharedPreferences("longinvalue", MODE_PRIVATE);
		btnregister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failing field gets an error. For example,
				// a valid email with a 4-character password marks only the password field.
				if (!RegExpValidator.isEmail(etreg_email.getText().toString()))
					etreg_email.setError("请输入合法的邮箱");
				else if (!RegExpValidator.IsPassword(etreg_pass.getText().toString()))
					etreg_pass.setError("6-20个字母或数字");
				else if (!passwordagain.getText().toString().equals(etreg_pass.getText().toString()))
					passwordagain.setError("两次输入的密码不一致");
				else
					new userregister().execute(etreg_email.getText().toString(), etreg_email.getText().toString(), etreg_pass.getText().toString(), " ",
							CurrApplication.getInstance().deviceID);
			}
		});
	}

	private class userregister extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			// The dialog shown here is closed first thing in onPostExecute, so it closes on every
			// path.
			DialogHelper.showCustomerDialog("正在注册...", RegisterActivity.this, false, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					// Only the first user in the returned array is stored. A null or empty array
					// still counts as a successful registration.
					List<User> datas = JUtil.fromJson(result, new TypeToken<List<User>>() {
					}.getType());
					if (datas != null && datas.size() > 0) {
						CurrApplication.getInstance().setUser(datas.get(0));
					}
					// The fields are read again at completion time, and commit writes each value
					// synchronously.
					pre.edit().putString("username", etreg_email.getText().toString()).commit();
					// Only the MD5 hash of the password is stored, not the text typed.
					pre.edit().putString("password", MD5Helper.GetMD5(etreg_pass.getText().toString())).commit();
					CurrApplication.getInstance().isLogin = true;
					Intent intent = new Intent(RegisterActivity.this, NewUserInfoActivity.class);
					startActivity(intent);
					// finish removes the form, so Back from NewUserInfoActivity does not return to
					// it.
					finish();
				} else {
					DialogHelper.showTost(RegisterActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(RegisterActivity.this, "网络不给力");
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// params holds email, email, password, a single space and the device ID, in that
			// order. An empty string is inserted as the fifth argument before the device ID.
			JSONObject result = new UserService(RegisterActivity.this).UserRegister(params[0], params[1], params[2], params[3], "", params[4]);
			return result;
		}
	}
}
