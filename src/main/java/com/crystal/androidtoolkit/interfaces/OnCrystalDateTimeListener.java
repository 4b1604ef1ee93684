package com.crystal.androidtoolkit.interfaces;

/**
 * Listeners for the values picked in CrystalDatePickerDialog and CrystalTimePickerDialog.
 */
public interface OnCrystalDateTimeListener {

    /**
     * Gets the confirmed date. Months start at zero, so a month of 1 is February.
     */
    interface OnDateSetListener {
        /**
         * @param month zero based, as Calendar.MONTH
         */
        void onDateSet(int year, int month, int day);
    }

    interface OnTimeSetListener {
        void onTimeSet(int hour, int minute, int seconds);
    }
}
