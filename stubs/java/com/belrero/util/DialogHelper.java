/*
 * Stand-in for the maker's library class (com.belrero.util), written for this project: toasts, one reusable
 * progress dialog of each kind (showing one again while it shows updates it instead of stacking a second),
 * and a two-button confirm dialog. Only the members the app calls.
 */
package com.belrero.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogHelper {
	private static ProgressDialog cusDialog;
	private static ProgressDialog iosDialog;

	public static void showTost(Context context, String msg) {
		if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showCustomerDialog(String msg, Context context) {
		showCustomerDialog(msg, context, true, true);
	}

	public static void showCustomerDialog(String msg, Context context, boolean cancelable, boolean indeterminate) {
		cusDialog = show(cusDialog, msg, context, cancelable, indeterminate);
	}

	public static void closecusProgressDialog() {
		close(cusDialog);
		cusDialog = null;
	}

	public static void showIOSProgressDialog(String msg, Context context) {
		showIOSProgressDialog(msg, context, true, true);
	}

	public static void showIOSProgressDialog(String msg, Context context, boolean cancelable, boolean indeterminate) {
		iosDialog = show(iosDialog, msg, context, cancelable, indeterminate);
	}

	public static void closeIOSProgressDialog() {
		close(iosDialog);
		iosDialog = null;
	}

	/** Closes whichever progress dialog is showing. */
	public static void closeProgressDialog() {
		closecusProgressDialog();
		closeIOSProgressDialog();
	}

	public static void showComfrimDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	/** The dialog showing msg for context: the old one when it still shows there, else a new one. */
	private static ProgressDialog show(ProgressDialog old, String msg, Context context, boolean cancelable,
			boolean indeterminate) {
		if (old != null && old.isShowing() && old.getOwnerActivity() == context) {
			old.setMessage(msg);
			old.setCancelable(cancelable);
			return old;
		}
		close(old);
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return null;
		ProgressDialog dialog = new ProgressDialog(context);
		if (context instanceof Activity) dialog.setOwnerActivity((Activity) context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setIndeterminate(indeterminate);
		dialog.show();
		return dialog;
	}

	private static void close(ProgressDialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
		} catch (RuntimeException e) {
			// its window is already gone
		}
	}
}
