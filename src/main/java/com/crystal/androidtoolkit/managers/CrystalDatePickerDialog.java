package com.crystal.androidtoolkit.managers;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ParseException;
import android.widget.DatePicker;

import com.crystal.androidtoolkit.interfaces.OnCrystalDateTimeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Wraps a platform DatePickerDialog and forwards its date callback to an
 * OnCrystalDateTimeListener.OnDateSetListener supplied through show().
 */
public class CrystalDatePickerDialog extends CrystalDateTimeDialog implements DatePickerDialog.OnDateSetListener {
    
    private DatePickerDialog datePickerDialog;

    /* Selected date values */
    private int year, month, day;

    /* Listener notified when a date is set */
    OnCrystalDateTimeListener.OnDateSetListener dateSetListener;

    // Constructor
    public CrystalDatePickerDialog(Context context) {
        super(context);

        /* Set today as default date */
        this.year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero based, so January is 0; the same zero based month is passed to
        // the picker and reported back by onDateSet.
        this.month = cal.get(Calendar.MONTH);
        this.day = cal.get(Calendar.DAY_OF_MONTH);

        /* Create a new date picker object */
        datePickerDialog = new DatePickerDialog(context, CrystalDatePickerDialog.this,
                this.year,
                this.month,
                this.day);
    }

    public CrystalDatePickerDialog(Context context, int year, int month, int day) {
        super(context);

        // The month given here must be zero based as well, since it goes straight to the
        // DatePickerDialog.
        this.year = year;
        this.month = month;
        this.day = day;

        /* Create a new date picker object */
        datePickerDialog = new DatePickerDialog(context, CrystalDatePickerDialog.this,
                this.year,
                this.month,
                this.day);
    }

    /**
     * show date picker dialog with onDateSet listener.
     */
    public void show(OnCrystalDateTimeListener.OnDateSetListener dateSetListener) {
        /* Show date picker at the date set */
        datePickerDialog.updateDate(year, month, day);
        datePickerDialog.show();

        /* Set listener object */
        this.dateSetListener = dateSetListener;
    }

    /**
     * Set calendar year for date picker dialog.
     */
    public CrystalDatePickerDialog setYear(int year) {
        this.year = year;
        return this;
    }

    /**
     * Get Date picker dialog year value.
     *
     * @return return integer.
     */
    public int getYear() {
        return this.year;
    }

    /**
     * Set calendar month for date picker dialog.
     */
    public CrystalDatePickerDialog setMonth(int month) {
        this.month = month;
        return this;
    }

    /**
     * Get Date picker dialog month value.
     *
     * @return return integer.
     */
    public int getMonth() {
        return this.month;
    }

    /**
     * Set calendar day for date picker dialog.
     */
    public CrystalDatePickerDialog setDay(int day) {
        this.day = day;
        return this;
    }

    /**
     * Get Date picker dialog day value.
     *
     * @return return integer.
     */
    public int getDay() {
        return this.day;
    }

    /**
     * Called by the platform dialog; the listener is set in show() after the dialog is displayed,
     * so it is null if show(listener) was never used.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        /* Keep the selected date for the getters */
        this.year = year;
        this.month = month;
        this.day = day;
        dateSetListener.onDateSet(year, month, day);
    }

    /**
     * Formatted selected date with desired string
     */
    @SuppressLint("SimpleDateFormat")
    public String formatDate(String date, String desiredFormat, String inputDateFormat) {

        // The input pattern must match the whole leading part of the date string, or parsing
        // fails.
        SimpleDateFormat sdf = new SimpleDateFormat(inputDateFormat);
        Date gotDate = new Date();

        // If parsing fails, gotDate keeps the current time, so the result is today's date in the
        // desired format rather than an error.
        try {
            gotDate = sdf.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return new SimpleDateFormat(desiredFormat).format(gotDate);
    }

}
