/*
 * Dialog that edits one text value: it shows a title and an input prefilled with the old text, and
 * hands the result to an OnCustomDialogListener. Confirm passes the text on, except that when the
 * title is "修改电话" the text must pass RegExpValidator.IsMobilephone, or an error is set on the
 * field instead. Cancel passes the dialog itself, and neither button dismisses it here.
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
import com.belrero.yccxy.utils.RegExpValidator;

public class UpdateCustomDialog extends Dialog {
	Context context;
	TextView tvtitle;
	EditText etcontext;
	Button btnconfirm, btncancel;
	/**
	 * The constructor overwrites these defaults; title must not be null, since onClick calls
	 * title.equals.
	 */
	String title = "", oldcontext = "";
	private OnCustomDialogListener customDialogListener;

	public UpdateCustomDialog(Context context, int theme, String oldcontext,
			String title, OnCustomDialogListener customDialoglistener) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.oldcontext = oldcontext;
		customDialogListener = customDialoglistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatedialoglayout);

		tvtitle = (TextView) this.findViewById(R.id.tvtitle);
		etcontext = (EditText) this.findViewById(R.id.et1320_1);
		btnconfirm = (Button) this.findViewById(R.id.btnconfirm);
		btncancel = (Button) this.findViewById(R.id.btncancel);

		tvtitle.setText(title);
		int[] size = DeviceUtility.getScreenSize(context);
		// Width is the first value from DeviceUtility.getScreenSize minus 100.
		tvtitle.setWidth(size[0] - 100);
		etcontext.setText(oldcontext);
		btnconfirm.setOnClickListener(onclick);
		btncancel.setOnClickListener(onclick);
	}

	private android.view.View.OnClickListener onclick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnconfirm) {
				// Only this exact title text switches on phone-number checking.
				if (title.equals("修改电话")) {
					if (!RegExpValidator.IsMobilephone(etcontext.getText()
							.toString())) {
						etcontext.setError("请输入正确的手机号");
					} else {
						customDialogListener.confirm(etcontext.getText()
								.toString());
					}
				} else {
					customDialogListener
							.confirm(etcontext.getText().toString());
				}

			} else if (v.getId() == R.id.btncancel) {
				customDialogListener.cancel(UpdateCustomDialog.this);
			}
		}
	};

	// 回调函数，供调用该对话框时重写
	public interface OnCustomDialogListener {
		// sure
		public void confirm(String context);

		// cancel
		public void cancel(UpdateCustomDialog upCustomDialog);
	}
}
