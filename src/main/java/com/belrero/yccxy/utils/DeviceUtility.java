package com.belrero.yccxy.utils;

import android.content.Context;

import com.belrero.util.DensityHelper;

/**
 * 设备信息
 */
public class DeviceUtility {

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Context context) {
		return DensityHelper.getScreenSize(context);
	}
}
