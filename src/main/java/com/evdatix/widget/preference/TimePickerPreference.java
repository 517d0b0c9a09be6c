/*
 * Lets the user pick an hour and minute in a dialog and shows it in the row in 12-hour form. When
 * the stored value is 0, onCreateView seeds SpUtil with a default of 22:00 for nodisturb_start or
 * 08:00 for nodisturb_end, then renders the persisted time. onBindDialogView loads that time into
 * the TimePicker, and onDialogClosed reads it back and persists it as epoch milliseconds.
 */
package com.evdatix.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evdatix.widget.R;
import com.evdatix.widget.util.SpUtil;

import java.util.Calendar;

public class TimePickerPreference extends DialogPreference {

	public long mValue;
	
	public TimePicker mPicker;
	
	public TextView textValue;
	
	public TimePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.preference_timepicker);
		setNegativeButtonText(null);
		super.setLayoutResource(R.layout.preference_child);
		super.setWidgetLayoutResource(R.layout.preference_child_value);
		//  隐藏对话框view中的图标
		this.setDialogIcon(null);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		mValue = SpUtil.getInstance().getLong(getContext(), getKey());
		textValue = (TextView) view.findViewById(R.id.value);
		if (mValue == 0) {
			if ("nodisturb_start".equals(getKey())) {
				mValue = getNightOclock();
				SpUtil.getInstance().savaLong(getContext(), "nodisturb_start", mValue);
			} else if ("nodisturb_end".equals(getKey())) {
				mValue = getEightOclock();
				SpUtil.getInstance().savaLong(getContext(), "nodisturb_end", mValue);
			}
		}
		Time time = new Time();
		time.set(getPersistedLong(mValue));
		// %p %I:%M puts the AM/PM marker first, so 22:00 shows as PM 10:00.
		textValue.setText(time.format("%p %I:%M"));
		return view;
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		return typedArray.getInteger(index, Integer.MAX_VALUE);
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		mPicker = (TimePicker)view.findViewById(R.id.timePicker_preference);
		if (mPicker != null) {
			long value = getPersistedLong(mValue);
			Time time = new Time();
			time.set(value);
			mPicker.setCurrentHour(time.hour);
			mPicker.setCurrentMinute(time.minute);
		}
	}
	
	private long getEightOclock() {
		Calendar cal = Calendar.getInstance();
		// Milliseconds are left as they were, so the result is today at 08:00:00 plus the current
		// millisecond.
		cal.set(Calendar.HOUR_OF_DAY, 8);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis();
	}
	
	private long getNightOclock() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 22);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis();
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			final Time time = new Time();
			// The date fields come from a freshly built Time, so only the picked hour and minute
			// carry the user's choice; seconds are set to 0.
			time.set(0, mPicker.getCurrentMinute(), 
					mPicker.getCurrentHour(), time.monthDay,time.month, time.year);
			long value = time.toMillis(false);
			// Nothing is stored or shown unless a registered change listener accepts the value.
			if (callChangeListener(value)) {
				super.persistLong(value);
				textValue.setText(time.format("%p %I:%M"));
			}
		}
	}
}
