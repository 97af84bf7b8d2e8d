/*
 * Collects a suggestion and contact details and submits them through APPService on a background
 * thread. Input is checked in order, content first, so only the first empty field gets an error
 * mark, and nothing is sent until both are filled. On a successful reply both fields are cleared.
 * Otherwise a toast shows the server's "msg", or a network message when no reply came back.
 */
package com.belrero.yccxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.APPService;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
	EditText content, contact;
	Button commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.feedbacklayout);
		super.onCreate(savedInstanceState);
		setCenterText("意见反馈");
		init();
	}

	private void init() {
		content = (EditText) findViewById(R.id.feedback_content_et);
		contact = (EditText) findViewById(R.id.feedback_contact_et);
		commit = (Button) findViewById(R.id.feedback_commit_button);
		commit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnclick();
			}
		});

	}

	public void btnclick() {
		// Only an exactly empty string is rejected; text of only spaces passes.
		if ("".equals(content.getText().toString())) {
			content.setError("请输入您的建议或意见！");
		} else if ("".equals(contact.getText().toString())) {
			contact.setError("请输入您的联系信息！");
		} else {
			// Content goes first and contact second, the order in which
			// feedbackTask.doInBackground reads them.
			new feedbackTask().execute(content.getText().toString(), contact
					.getText().toString());
		}
	}

	private class feedbackTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在提交...", FeedbackActivity.this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(FeedbackActivity.this, "感谢您的意见!");
					// Clearing the fields only on success keeps the user's text for a retry after
					// a failure.
					content.setText("");
					contact.setText("");
				} else {
					DialogHelper.showTost(FeedbackActivity.this, JUtil
							.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(FeedbackActivity.this, "网络不给力！");
			}

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String content = params[0];
			String contact = params[1];
			JSONObject jsonobject = new APPService().giveAdice(content, contact);
			return jsonobject;
		}

	}
}
