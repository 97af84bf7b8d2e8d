/*
 * Runs a password-recovery screen guarded by a captcha. On start, CaptchaCode fetches a captcha
 * from UserService in the background, stores its expected answer in word and shows the decoded
 * image. The confirm handler checks the email format, then a non-empty captcha entry, then an
 * exact match with word, and only then runs forgetPwd with the email. A successful reply shows the
 * returned text and hides the captcha row, and after that the button closes the screen.
 */
package com.belrero.yccxy;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.utils.BitMapUtil;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.utils.RegExpValidator;
import com.belrero.yccxy.webservices.UserService;

import org.json.JSONObject;

public class ForgetPassActivity extends BaseActivity {

	EditText etemail, etyan;
	ImageView iv;
	LinearLayout llshowpass, llyan;
	Button btnconfirm;
	TextView tvshowpass;
	/**
	 * Expected captcha answer, written by CaptchaCode and read by the click handler; it keeps its
	 * previous value when a fetch reports a failed status, and since empty input is rejected
	 * first, an empty word never passes.
	 */
	String word="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.forgetpasslayout);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		btnconfirm = (Button) findViewById(R.id.btnconfirm);
		etemail = (EditText) findViewById(R.id.etforget_email);
		etyan = (EditText) findViewById(R.id.etforgetimg);
		iv = (ImageView) findViewById(R.id.ivforget);
		llshowpass = (LinearLayout) findViewById(R.id.llshowpass);
		llyan = (LinearLayout) findViewById(R.id.llforgetyan);
		tvshowpass = (TextView) findViewById(R.id.tvforgetshowpass);
		// The first captcha is requested as soon as the views are bound, so the image and word are
		// ready before any confirm press.
		new CaptchaCode().execute();
		btnconfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!RegExpValidator.isEmail(etemail.getText().toString())) {
					etemail.setError("请输入正确的邮箱");
				} else if ("".equals(etyan.getText().toString())) {
					etyan.setError("请输入验证码");
				} else if(!word.equals(etyan.getText().toString())){
					etyan.setError("验证码输入错误");
					new CaptchaCode().execute();
				}else if (llshowpass.getVisibility() == View.VISIBLE) {
					finish();
				} else {
					new forgetPwd().execute(etemail.getText().toString());
				}
			}
		});
	}

	/**
	 * Sends the email to UserService.forgetPwd off the main thread and switches panels on the
	 * reply's status.
	 */
	private class forgetPwd extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("请稍后...", ForgetPassActivity.this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			String strresult;
			// On success the "data" string is shown as-is in the result panel; on failure the
			// "errormsg" text is toasted and the captcha row stays visible, with the same captcha
			// image still shown.
			if (JsonUtil.GetJsonStatu(result)) {
				strresult = JsonUtil.GetString(result, "data");
				llshowpass.setVisibility(View.VISIBLE);
				llyan.setVisibility(View.GONE);
				tvshowpass.setText(strresult);
			} else {
				strresult = JsonUtil.GetString(result, "errormsg");
				Toast.makeText(ForgetPassActivity.this, strresult, 1000).show();
				llshowpass.setVisibility(View.GONE);
				llyan.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String username = params[0];
			UserService user = new UserService();
			JSONObject jsonobject = user.forgetPwd(username);
			return jsonobject;
		}
	}

	/**
	 * 
	 * @描述:验证码获取
	 */
	private class CaptchaCode extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("获取验证码", ForgetPassActivity.this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				iv.setImageBitmap(result);
			} else {
				Toast.makeText(ForgetPassActivity.this, "获取验证码失败", 1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Stays null if the status check fails or parsing throws, and onPostExecute treats
			// null as a failed fetch.
			Bitmap bitmap = null;
			UserService user = new UserService();
			JSONObject jsonobject = user.getCaptchaCode();
			if (JsonUtil.GetJsonStatu(jsonobject)) {
				try {
					// The expected word is stored before the image is decoded.
					word = JsonUtil.GetString(jsonobject.getJSONObject("data"), "word");
					bitmap=BitMapUtil.base64ToBitmap(JsonUtil.GetString(jsonobject.getJSONObject("data"), "image"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

	}
}
