package com.evdatix.widget.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

	private static final String SP_NAME = "evdatix_widget";

	private static SpUtil uniqueInstance = null;

	private SpUtil() {
	}

	public static SpUtil getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new SpUtil();
		}
		return uniqueInstance;
	}

	private SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public void savaString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public String getString(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	public void savaLong(Context context, String key, long value) {
		getSp(context).edit().putLong(key, value).commit();
	}

	public long getLong(Context context, String key) {
		return getSp(context).getLong(key, 0);
	}
}
