/*
 * Lets the user pick a calendar date in a dialog and shows it in the preference row as yyyy-mm-dd.
 * The constructor clears the stored start and end values in SpUtil, and onCreateView then seeds a
 * default date for those keys and renders the persisted value. onBindDialogView loads that value
 * into the DatePicker. onDialogClosed reads the picker back, persists it as epoch milliseconds
 * and, for the two known keys, also stores the formatted string under a separate SpUtil key.
 */
package com.evdatix.widget.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evdatix.widget.R;
import com.evdatix.widget.util.SpUtil;

import java.util.Calendar;

public class DatePickerPreference extends DialogPreference {

	public long mValue;
	
	public DatePicker mPicker;
	
	public TextView textValue;
	
	public DatePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.preference_datepicker);
		// A null negative text leaves the dialog with only the positive button.
		setNegativeButtonText(null);
		super.setLayoutResource(R.layout.preference_child);
		super.setWidgetLayoutResource(R.layout.preference_child_value);
		// Runs on every construction, so the stored start and end values read in onCreateView are
		// 0 and the default date is written again.
		SpUtil.getInstance().savaLong(getContext()
				, "activity_setting_start", 0);
		SpUtil.getInstance().savaLong(getContext()
				, "activity_setting_end", 0);
		//  隐藏对话框view中的图标
		this.setDialogIcon(null);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		mValue = SpUtil.getInstance().getLong(getContext(), getKey());
		textValue = (TextView) view.findViewById(R.id.value);
		if (mValue == 0) {
			if ("activity_setting_start".equals(getKey())) {
				mValue = getDefaultDate();
				SpUtil.getInstance().savaLong(getContext()
						, "activity_setting_start", mValue);
			} else if ("activity_setting_end".equals(getKey())) {
				mValue = getDefaultDate();
				SpUtil.getInstance().savaLong(getContext()
						, "activity_setting_end", mValue);
			}
		}
		Time time = new Time();
		// The row text comes from the preference's own persisted long; mValue is only the fallback
		// when nothing is persisted.
		time.set(getPersistedLong(mValue));
		textValue.setText(time.format("%Y-%m-%d"));
		return view;
	}
	
	private long getDefaultDate() {
		// Only the date fields are replaced, so the current time of day is kept: at 14:30 this
		// returns 2015-01-01 14:30 in milliseconds.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, 2015);
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DATE, 1);
		return cal.getTimeInMillis();
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		return typedArray.getInteger(index, Integer.MAX_VALUE);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		mPicker = (DatePicker)view.findViewById(R.id.datePicker_preference);
		if (mPicker != null) {
			long value = getPersistedLong(mValue);
			Time time = new Time();
			time.setToNow();
			// Capping at the current moment stops the picker from offering future dates.
			mPicker.setMaxDate(time.toMillis(false));
			time.set(value);
			mPicker.init(time.year, time.month, time.monthDay,
					new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
				}
			});
		}
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			final Time time = new Time();
			time.set(0, time.second, time.hour, 
					mPicker.getDayOfMonth(),
					mPicker.getMonth(), 
					mPicker.getYear());
			long value = time.toMillis(false);
			// The value is stored and shown only if a registered change listener accepts it.
			if (callChangeListener(value)) {
				super.persistLong(value);
				textValue.setText(time.format("%Y-%m-%d"));
				if ("activity_setting_start".equals(getKey())) {
					SpUtil.getInstance().savaString(getContext()
							, "activity_string_start"
							, time.format("%Y-%m-%d"));
				} else if ("activity_setting_end".equals(getKey())) {
					SpUtil.getInstance().savaString(getContext()
							, "activity_string_end"
							, time.format("%Y-%m-%d"));
				}
			}
		}
	}
}
