/*
 * Entry points for toasts, confirm dialogs and a progress dialog, each forwarded to the shared
 * helper, plus two camera dialogs built here.
 */
package com.belrero.yccxy.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.belrero.entity.CCTV;
import com.belrero.yccxy.dialog.CCTVDialog;

/**
 * 提示与对话框，见 com.belrero.util.DialogHelper
 */
public class DialogHelper {

	public static void showTost(Context context, String msg) {
		com.belrero.util.DialogHelper.showTost(context, msg);
	}

	public static void showComfrimDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		com.belrero.util.DialogHelper.showComfrimDialog(context, title, msg, ok, cancel);
	}

	public static void showProgressDialog(Context context, String msg) {
		// The delegate takes the message first and the Context second, the reverse of this
		// method's order.
		com.belrero.util.DialogHelper.showCustomerDialog(msg, context);
	}

	public static void closeProgressDialog() {
		com.belrero.util.DialogHelper.closeProgressDialog();
	}

	/** 显示一个摄像头的快拍对话框 */
	public static CCTVDialog showCCTVDialog(Context context, CCTV cctv, CCTVDialog.ICCTVDialogInfaterface face) {
		CCTVDialog dialog = new CCTVDialog(context, cctv, face);
		// Shown before returning, so the caller receives a dialog that is already on screen and
		// keeps the reference to act on it later.
		dialog.show();
		return dialog;
	}

	/** 监控图片对话框（调用方负责 show） */
	public static com.belrero.yccxy.dialog.ShowCCTVsDialog showCCTVsDialog(Context context) {
		return new com.belrero.yccxy.dialog.ShowCCTVsDialog(context);
	}
}
