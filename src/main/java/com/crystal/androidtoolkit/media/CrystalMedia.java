package com.crystal.androidtoolkit.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.crystal.androidtoolkit.utilities.CrystalLog;

/**
 * Base of the media helpers: the context, an intent to fire and permission, log and toast helpers.
 */
public class CrystalMedia {

    protected Context context;

    /* The context as an Activity, or null when another kind of Context was given */
    protected Activity activity;

    protected Intent intent = new Intent();

    protected CrystalLog crystalLog = new CrystalLog();

    public CrystalMedia(Context context) {
        this.context = context;
        // An Application or service context leaves activity null, so subclasses must check it
        // before use.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Whether the app holds the given permission.
     */
    protected boolean isPermissionGranted(String permission) {
        // checkCallingOrSelfPermission also counts a permission held by the calling process, not
        // only by this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
