/*
 * Stand-in for the maker's library class (com.belrero.util), written for this project: starts an activity with
 * a Bundle as its Intent's extras.
 */
package com.belrero.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {

	public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
