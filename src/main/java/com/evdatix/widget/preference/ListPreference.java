/*
 * Offers a choice between the two fixed entries of sexes in an item dialog and stores the chosen
 * entry as a string in SpUtil under the preference key. notifyChanged then triggers a rebind,
 * which reads the string back into the row's value text.
 */
package com.evdatix.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatix.widget.R;
import com.evdatix.widget.util.SpUtil;

public class ListPreference extends Preference {
	
	String[] sexes = new String[]{"男", "女"};

	public ListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TextView value;

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.layout_for_edit_preference, parent, false);
		return view;
	};
	
	@Override
	protected void onBindView(View view) {
		value = (TextView) view.findViewById(R.id.value);
		// Filled before the base bind runs, on every rebind, so a new choice shows up right after
		// doSelected.
		value.setText(SpUtil.getInstance().getString(getContext(), getKey()));
		super.onBindView(view);
	}
	
	@Override
	protected void onClick() {
		new AlertDialog.Builder(getContext()).setTitle(getTitle())
				.setItems(sexes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doSelected(which);
					}
				}).show();
	}
	
	private void doSelected(int position) {
		// position is the tapped item's index, so it is 0 or 1 for this two-entry list.
		SpUtil.getInstance().savaString(getContext(), getKey(), sexes[position]);
		notifyChanged();
	}
	
}
