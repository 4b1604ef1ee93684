package com.crystal.androidtoolkit.network;

import org.apache.http.Header;

/**
 * Receives a response body as a string.
 */
public interface IHttpResponseHandler {
	/**
	 * Gets the body already decoded to text, together with its status and headers.
	 */
	void onResponse(int statusCode, Header[] headers, String response);
}
