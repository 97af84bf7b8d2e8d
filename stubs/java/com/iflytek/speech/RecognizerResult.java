/*
 * Plain stand-in for the host SDK (iFlytek speech), written for this project: one piece of recognized
 * text.
 */
package com.iflytek.speech;

public class RecognizerResult {
	public String text;
}
