/*
 * Shows the app's settings screen by loading the app_setting preference XML into this
 * PreferenceActivity when it is created.
 */
package com.evdatix.widget;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MyPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.app_setting);
	}
}
