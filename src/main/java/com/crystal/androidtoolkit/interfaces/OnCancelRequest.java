package com.crystal.androidtoolkit.interfaces;

import android.content.DialogInterface;

/**
 * Called when the Cancel button of CrystalAsyncHttpClient's progress dialog is pressed.
 */
public interface OnCancelRequest {
    /**
     * Gets the same arguments as DialogInterface.OnClickListener: the dialog and the pressed
     * button.
     */
    void cancel(DialogInterface dialog, int which);
}
