/*
 * Robolectric tests that show the date and time picker dialogs, fetch the latest shown dialog, and
 * then either read its picker or press its positive button and check what the listener got. The
 * listener lambdas write into the shared picked array, which the asserts then read.
 */
package com.crystal.androidtoolkit.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own activity and a
     * zeroed picked array.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final int[] picked = new int[3];

    /**
     * Clicks the positive button of the most recently shown dialog, then idles the main looper so
     * callbacks posted by the click run before the asserts.
     */
    private void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedDateReachesListener() {
        // Month 1 is zero based, so this is February, and day 29 is valid in leap year 2020; the
        // listener gets the three values unchanged.
        new CrystalDatePickerDialog(activity, 2020, 1, 29).show((year, month, day) -> {
            picked[0] = year; picked[1] = month; picked[2] = day;
        });
        confirm();
        assertArrayEquals(new int[]{2020, 1, 29}, picked);
    }

    @Test
    public void dateFromSettersIsShown() {
        new CrystalDatePickerDialog(activity).setYear(2000).setMonth(5).setDay(7).show((y, m, d) -> { });
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertArrayEquals(new int[]{2000, 5, 7}, new int[]{picker.getYear(), picker.getMonth(), picker.getDayOfMonth()});
    }

    @Test
    public void formatDateConvertsOrFallsBackToToday() {
        CrystalDatePickerDialog dialog = new CrystalDatePickerDialog(activity);
        // The input is parsed with the last pattern and written with the middle one; input that
        // does not parse gives today's date in the output pattern.
        assertEquals("29/02/2020", dialog.formatDate("2020-02-29", "dd/MM/yyyy", "yyyy-MM-dd"));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                dialog.formatDate("not a date", "dd/MM/yyyy", "yyyy-MM-dd"));
    }

    @Test
    public void timePickerOpensAtCurrentHourOfDay() {
        // A zone where it is now 15 o'clock, so the afternoon hour shows.
        TimeZone zone = TimeZone.getDefault();
        // Worked example: at 03 UTC the offset is 12, so GMT+12 shows 15; at 00 UTC the offset is
        // 15, above 14, so 15 - 24 = -9 and GMT-9 shows 15 on the day before.
        int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        try {
            new CrystalTimePickerDialog(activity).show((h, m, s) -> { });
            // The picker is found by the platform id "timePicker"; getHour is on the 24-hour
            // scale, so 15 shows the dialog opened at the current hour of day and not 3.
            assertEquals(15, ((TimePicker) ShadowDialog.getLatestDialog().findViewById(
                    activity.getResources().getIdentifier("timePicker", "id", "android"))).getHour());
        } finally {
            // Puts the default zone back so later tests see the usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void confirmedTimeReachesListener() {
        // The constructor's second argument is the hour; seconds is not checked.
        new CrystalTimePickerDialog(activity, 9).setMinute(45).show((hour, minute, seconds) -> {
            picked[0] = hour; picked[1] = minute; picked[2] = seconds;
        });
        confirm();
        assertEquals(9, picked[0]);
        assertEquals(45, picked[1]);
    }
}
