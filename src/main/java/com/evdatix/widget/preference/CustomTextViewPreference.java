/*
 * Shows a plain preference row; for the key about_wenwen only, its summary is set to a version
 * line built from the installed package's versionName.
 */
package com.evdatix.widget.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomTextViewPreference extends Preference {

	private Context context;
	
	public CustomTextViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	private String getVersion() {  
        // Fallback returned when the package lookup throws NameNotFoundException.
        String version = "3.0a";
        try {  
            PackageInfo packInfo = getContext().getPackageManager().getPackageInfo(
            		getContext().getPackageName(), 0);  
            version = packInfo.versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return version;  
    } 
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		if ("about_wenwen".equals(getKey())) {
			// The summary is set before the base view is built, so the new text appears in the
			// created row.
			super.setSummary("当前版本 3.0a("+getVersion()+")");
		}
		View view = super.onCreateView(parent);
		return view;
	}
	
	private void showListDialog() {
	}
	
}
