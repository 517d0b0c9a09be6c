/*
 * Extends the framework text-entry preference with a custom row layout and keeps its text in
 * SpUtil. On each bind and after each dialog close, the string stored under the preference key
 * becomes the row's summary.
 */
package com.evdatix.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatix.widget.R;
import com.evdatix.widget.util.SpUtil;

public class EditTextPreference extends android.preference.EditTextPreference {
	
	private TextView value;
	
	public EditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
	};
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.layout_for_edit_preference, parent, false);
		return view;
	}
	
	@Override
	protected void onBindView(View view) {
		// Set before the base bind, so the summary view it fills already holds the SpUtil text.
		setSummary(SpUtil.getInstance().getString(getContext(), getKey()));
		super.onBindView(view);
		value = (TextView) view.findViewById(R.id.value);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Saving only on a positive close leaves the stored text untouched when the dialog is
		// dismissed.
		if (positiveResult)
			SpUtil.getInstance().savaString(getContext()
					, getKey(), getEditText().getEditableText().toString());
		super.onDialogClosed(positiveResult);
		setSummary(SpUtil.getInstance().getString(getContext(), getKey()));
	}
	
	@Override
	protected void onClick() {
		super.onClick();
	}
	
}
