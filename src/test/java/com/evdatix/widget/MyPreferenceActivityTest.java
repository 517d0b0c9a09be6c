/*
 * Drives MyPreferenceActivity under Robolectric. It turns on the do-not-disturb switch and sets a
 * time, a date, a text and a list choice through each preference's dialog, then builds the
 * activity again and checks every value is still shown. The helpers find a preference's row
 * through the list adapter and scroll it into view so the ListView has a child for it. They then
 * read the value or summary TextView from that row. open clicks a row and returns its
 * DialogPreference, whose dialog confirm accepts.
 */
package com.evdatix.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;

import com.evdatix.widget.preference.DatePickerPreference;
import com.evdatix.widget.preference.EditTextPreference;
import com.evdatix.widget.preference.TimePickerPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPreferenceActivityTest extends AppTestCase {

    private PreferenceActivity activity;

    /** The row of a preference, as the screen's list lays it out; clicked if asked. */
    private View row(String key, boolean click) {
        // A ListView has child views only for visible rows, so the row is scrolled to and the
        // looper idled to lay it out. The child index is the adapter position minus the first
        // visible one; position 12 with row 9 first visible is child 3.
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                View view = list.getChildAt(i - list.getFirstVisiblePosition());
                if (click) {
                    list.performItemClick(view, i, adapter.getItemId(i));
                }
                return view;
            }
        }
        // A key with no row fails the test, naming the key.
        throw new AssertionError(key);
    }

    private View row(String key) {
        return row(key, false);
    }

    /** Clicks the preference's row, which opens its dialog. */
    private DialogPreference open(String key) {
        row(key, true);
        return (DialogPreference) activity.findPreference(key);
    }

    private void confirm(DialogPreference preference) {
        ((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String value(String key) {
        // R.id.value is this widget package's own id, while summary uses the platform's
        // android.R.id.summary.
        return ((TextView) row(key).findViewById(R.id.value)).getText().toString();
    }

    private String summary(String key) {
        return ((TextView) row(key).findViewById(android.R.id.summary)).getText().toString();
    }

    @Test
    public void preferencesKeepTheirValues() throws Exception {
        // The clock is fixed before the activity is built, so any picker that starts from the
        // current time starts from the same moment on every run.
        Calendar now = Calendar.getInstance();
        now.set(2016, Calendar.JUNE, 15, 12, 0);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        activity = Robolectric.setupActivity(MyPreferenceActivity.class);

        // Turning the switch on must enable the start-time preference before its dialog is used.
        row("nodisturb").findViewById(R.id.customSwitch_preference).performClick();
        assertTrue(activity.findPreference("nodisturb_start").isEnabled());
        TimePickerPreference time = (TimePickerPreference) open("nodisturb_start");
        // 21:30 must show as text ending in 09:30, a 12-hour form; only the ending is checked, and
        // the text before it is left open.
        time.mPicker.setCurrentHour(21);
        time.mPicker.setCurrentMinute(30);
        confirm(time);
        String shownTime = time.textValue.getText().toString();
        assertTrue(shownTime, shownTime.endsWith("09:30"));

        DatePickerPreference date = (DatePickerPreference) open("activity_setting_start");
        // Calendar.MARCH is 2, since months count from 0, yet the date is expected to show month
        // 03.
        date.mPicker.updateDate(2016, Calendar.MARCH, 8);
        confirm(date);
        assertEquals("2016-03-08", date.textValue.getText().toString());

        EditTextPreference text = (EditTextPreference) open("signature");
        text.getEditText().setText("宁静致远");
        confirm(text);
        assertEquals("宁静致远", summary("signature"));
        // Reopening and cancelling must leave the confirmed text as the summary.
        open("signature");
        text.getEditText().setText("改了又取消");
        ((AlertDialog) text.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("宁静致远", summary("signature"));
        row("sex", true);
        // Clicking the sex row opens a list dialog; entry 1 must show as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", value("sex"));

        // A new instance reads what the first one saved, so every value below must survive the
        // activity being rebuilt.
        activity = Robolectric.setupActivity(MyPreferenceActivity.class);
        // The row is fetched only to scroll and lay out the list; its view is not used.
        row("nodisturb");
        assertTrue(activity.findPreference("nodisturb_start").isEnabled());
        // The time is compared with the text shown earlier rather than a fixed string, since only
        // its ending was pinned down.
        assertEquals(shownTime, value("nodisturb_start"));
        assertEquals("2016-03-08", value("activity_setting_start"));
        assertEquals("宁静致远", summary("signature"));
        assertEquals("女", value("sex"));
        row("about_wenwen");
        assertEquals("当前版本 3.0a(1.0)", activity.findPreference("about_wenwen").getSummary());
    }
}
