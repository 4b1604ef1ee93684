package com.crystal.androidtoolkit.managers;

import android.content.Context;

import java.util.Calendar;

/**
 * Base of the date and time pickers; cal holds the current time for their defaults.
 */
public class CrystalDateTimeDialog {

    /* Calendar at the time the dialog was created */
    protected Calendar cal = Calendar.getInstance();

    /**
     * The context is not stored here, so subclasses have to keep their own.
     */
    public CrystalDateTimeDialog(Context context) {
    }
}
