/*
 * Reports whether the device has an active network that is connected, by asking the system
 * ConnectivityManager for its active network info.
 */
package com.crystal.androidtoolkit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetAgent {
	private Context context;

	public NetAgent(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the info is null, which counts as not connected instead of
		// throwing.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
