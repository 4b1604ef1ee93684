/*
 * Holds the Context that network helper subclasses use; the no-argument constructor leaves it
 * null.
 */
package com.crystal.androidtoolkit.network;

import android.content.Context;

/**
 * Base of the network helpers.
 */
public class CrystalNetwork {
	protected Context context;

	public CrystalNetwork() {
	}

	public CrystalNetwork(Context context) {
		this.context = context;
	}
}
