/*
 * Plain stand-in for the host SDK (iFlytek speech), written for this project: a speech failure (the
 * stand-ins report none: they pass null).
 */
package com.iflytek.speech;

public class SpeechError {
}
