package com.crystal.androidtoolkit.managers;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.crystal.androidtoolkit.interfaces.OnCrystalDateTimeListener;

import java.util.Calendar;

/**
 * Wraps a platform TimePickerDialog, always in 12 hour view, and reports hour, minute and the
 * current second to an OnCrystalDateTimeListener.OnTimeSetListener.
 */
public class CrystalTimePickerDialog extends CrystalDateTimeDialog implements TimePickerDialog.OnTimeSetListener {

    /* Selected time values */
    private int hour, minute, seconds;
    private TimePickerDialog timePickerDialog;

    /* Create a time listener */
    OnCrystalDateTimeListener.OnTimeSetListener timeSetListener;

    public CrystalTimePickerDialog(Context context) {
        super(context);

        // Set current time as default
        this.hour = cal.get(Calendar.HOUR_OF_DAY);
        this.minute = cal.get(Calendar.MINUTE);

		/* Init and create a new instance of timepickerdialog */
        init(context, hour, minute, false);
    }

    public CrystalTimePickerDialog(Context context, int hour) {
        super(context);

        // Use given hour and current minute as default
        this.hour = hour;
        this.minute = cal.get(Calendar.MINUTE);
        init(context, this.hour, this.minute, false);
    }

    public CrystalTimePickerDialog(Context context, int hour, int minute) {
        super(context);

        // Use given time as default
        this.hour = hour;
        this.minute = minute;
        init(context, this.hour, this.minute, false);
    }

    /**
     * show dialog with time set listener.
     *
     * @param timeSetListener as object
     */
    public void show(OnCrystalDateTimeListener.OnTimeSetListener timeSetListener) {

        /* Show time picker at the time set */
        timePickerDialog.updateTime(hour, minute);
        timePickerDialog.show();

        /* Set listener object */
        this.timeSetListener = timeSetListener;
    }

    /**
     * The second passed on is the current second, as the picker has none.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        /* Keep the selected time for the getters and pass it to listener */
        this.hour = hourOfDay;
        this.minute = minute;
        seconds = Calendar.getInstance().get(Calendar.SECOND);
        timeSetListener.onTimeSet(hourOfDay, minute, seconds);
    }

    /**
     * Set hours
     */
    public CrystalTimePickerDialog setHour(int hour) {
        this.hour = hour;
        return this;
    }

    /**
     * Get set hours.
     *
     * @return integer.
     */
    public int getHour() {
        return this.hour;
    }

    /**
     * Set minutes.
     */
    public CrystalTimePickerDialog setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    /**
     * Get minutes.
     */
    public int getMinute() {
        return this.minute;
    }

    /**
     * Get Seconds.
     */
    public int getSeconds() {
        return this.seconds;
    }

    /**
     * The dialog is created once here; show() brings it to the time set.
     */
    private void init(Context context, int hour, int minute, boolean boolean24HourView) {
        timePickerDialog = new TimePickerDialog(context, CrystalTimePickerDialog.this, hour, minute, boolean24HourView);
    }

}
