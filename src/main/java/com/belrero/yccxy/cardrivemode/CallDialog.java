/*
 * A bare Dialog subclass whose only code passes the context on to Dialog.
 */
package com.belrero.yccxy.cardrivemode;

import android.app.Dialog;
import android.content.Context;

public class CallDialog extends Dialog {

	public CallDialog(Context context) {
		super(context);
	}

}
