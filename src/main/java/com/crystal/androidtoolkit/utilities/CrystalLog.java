/*
 * Routes a message to the android.util.Log method that matches a short type code; the shorter
 * overloads fill in the class's simple name as the tag and DEBUG as the type, then hand off to the
 * three-argument form.
 */
package com.crystal.androidtoolkit.utilities;

import android.util.Log;

/**
 * This class provides a wrapper for android.util.Log that picks the log level
 * from a type value.
 * 
 * 
 */
public class CrystalLog {
	private static final String TAG = CrystalLog.class.getSimpleName();

	public static final short DEBUG = 0;
	public static final short ERROR = 1;
	public static final short INFO = 2;
	public static final short VERBOSE = 3;
	public static final short WARN = 4;

	public void log(String message) {
		log(CrystalLog.TAG, message, CrystalLog.DEBUG);
	}

	public void log(String tag, String message) {
		log(tag, message, CrystalLog.DEBUG);
	}

	public void log(String message, short type) {
		log(CrystalLog.TAG, message, type);
	}

	public void log(String tag, String message, short type) {
		switch (type) {
		case CrystalLog.DEBUG:
			Log.d(tag, message);
			break;
		case CrystalLog.ERROR:
			Log.e(tag, message);
			break;
		case CrystalLog.INFO:
			Log.i(tag, message);
			break;
		case CrystalLog.VERBOSE:
			Log.v(tag, message);
			break;
		case CrystalLog.WARN:
			Log.w(tag, message);
			break;
		// A type outside 0 to 4 lands here, so the message is dropped without any log output.
		default:
			break;
		}
	}
}
