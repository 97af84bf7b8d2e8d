/*
 * Plain stand-in for the host SDK (iFlytek speech UI), written for this project: the callbacks of a
 * RecognizerDialog.
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
