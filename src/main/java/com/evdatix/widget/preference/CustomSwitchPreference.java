/*
 * Binds a SwitchView in a custom layout to a persisted boolean preference. On each bind the switch
 * is set from the stored value, and flipping it writes the new value back and tells dependent
 * preferences to disable themselves while the switch is off.
 */
package com.evdatix.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdatix.widget.R;
import com.evdatix.widget.widget.SwitchView;

public class CustomSwitchPreference extends Preference {

	public CustomSwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater lif = LayoutInflater.from(getContext());
		// Inflated with a null root, so the parent's layout params are not applied to the row.
		View view = lif.inflate(R.layout.preference_custom_switch, null);
		return view;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		final SwitchView sv = (SwitchView)view.findViewById(R.id.customSwitch_preference);
		sv.setSwitchStatus(getPersistedBoolean(false));
		// Passing the negation means dependents are disabled while the stored value is false.
		notifyDependencyChange(!getPersistedBoolean(false));
		sv.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			@Override
			public void onSwitchChanged(boolean open) {
				persistBoolean(open);
				notifyDependencyChange(!open);
			}
		});
	}
	 
	@Override
	protected void onClick() {
		super.onClick();
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) { 
		return typedArray.getBoolean(index, false);
	}
	
	@Override
	public String getDependency() {
		return super.getDependency();
	}
}
