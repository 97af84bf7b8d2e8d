/*
 * Dialog that asks for the current password and the new one twice, and passes them to an
 * OnCustomDialogListener. Confirm checks the fields in order and reports only the first failure,
 * as an error on that field. The listener is called only when all three are filled and both new
 * entries match. Cancel passes the dialog itself, and neither button dismisses it here.
 */
package com.belrero.yccxy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.utils.DeviceUtility;

public class UpdatePassDialog extends Dialog {
	Context context;
	TextView tvtitle;
	EditText etcurrentpass, etnewpass, etnewpassagain;
	Button btnconfirm, btncancel;

	private OnCustomDialogListener customDialogListener;

	public UpdatePassDialog(Context context, int theme,
			OnCustomDialogListener customDialoglistener) {
		super(context, theme);
		this.context = context;
		customDialogListener = customDialoglistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepasslayout);

		etcurrentpass = (EditText) this.findViewById(R.id.et1320_1);
		etnewpass = (EditText) this.findViewById(R.id.etnewpass);
		etnewpassagain = (EditText) this.findViewById(R.id.etnewpassagain);
		tvtitle = (TextView) this.findViewById(R.id.tvtitle);
		int[] size = DeviceUtility.getScreenSize(context);
		// Title width is the first value from DeviceUtility.getScreenSize minus 100.
		tvtitle.setWidth(size[0] - 100);
		btnconfirm = (Button) this.findViewById(R.id.btnconfirm);
		btncancel = (Button) this.findViewById(R.id.btncancel);

		btnconfirm.setOnClickListener(onclick);
		btncancel.setOnClickListener(onclick);
	}

	private android.view.View.OnClickListener onclick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnconfirm) {
				// Empty checks run before the match check, so one click shows one error.
				if (etcurrentpass.getText().toString().equals("")) {
					etcurrentpass.setError("请输入旧密码");
				} else if (etnewpass.getText().toString().equals("")) {
					etnewpass.setError("请输入新密码");
				} else if (etnewpassagain.getText().toString().equals("")) {
					etnewpassagain.setError("请再次输入新密码");
				} else if (!etnewpass.getText().toString()
						.equals(etnewpassagain.getText().toString())) {
					etnewpassagain.setError("两次密码不一致");
				} else {
					// The current password is only checked for being non-empty; it is not compared
					// with the new one.
					customDialogListener.confirm(etcurrentpass.getText()
							.toString(), etnewpass.getText().toString());
				}
			} else if (v.getId() == R.id.btncancel) {
				customDialogListener.cancel(UpdatePassDialog.this);
			}
		}
	};

	// 回调函数，供调用该对话框时重写
	public interface OnCustomDialogListener {
		// sure
		public void confirm(String oldpass, String newpass);

		// cancel
		public void cancel(UpdatePassDialog updatePassDialog);
	}
}
