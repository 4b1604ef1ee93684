package com.crystal.androidtoolkit.utilities;

import android.content.Context;

/**
 * Base of the utilities; keeps the context they work with.
 */
public class CrystalUtility {
	protected Context context;

	/**
	 * Stores the context exactly as given; it is not swapped for the application context.
	 */
	public CrystalUtility(Context context) {
		this.context = context;
	}
}
