package com.evdatix.widget.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatix.widget.R;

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
		super.onBindView(view);
	}
	
	@Override
	protected void onClick() {
	}
	
	private void doSelected(int position) {
	}
	
}
