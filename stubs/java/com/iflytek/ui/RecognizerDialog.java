/*
 * Plain stand-in for the host SDK (iFlytek speech UI), written for this project: shows nothing and
 * hears nothing. show() posts to the main thread one RecognizerResult whose text is the system property
 * "yccxy.speech" (null when unset), as the last results, then onEnd(null).
 */
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.RecognizerResult;

import java.util.ArrayList;

public class RecognizerDialog {
	private RecognizerDialogListener listener;
	private String engine;

	public RecognizerDialog(Context context, String params) {
	}

	public void setEngine(String engine, String params, String grammar) {
		this.engine = engine;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final RecognizerDialogListener l = listener;
		if (l == null)
			return;
		final RecognizerResult result = new RecognizerResult();
		result.text = System.getProperty("yccxy.speech");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(result);
				l.onResults(results, true);
				l.onEnd(null);
			}
		});
	}
}
