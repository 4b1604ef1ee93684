package com.crystal.androidtoolkit.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Turns raw response bytes into a UTF-8 string and byte counts into a percentage for subclasses.
 */
public abstract class CrystalHttpResponseHandler extends
		AsyncHttpResponseHandler implements IHttpResponseHandler {

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		// Integer percentage, e.g. 512 of 2048 bytes gives 25; a totalSize of 0 throws
		// ArithmeticException.
		int progress = (int) ((100L * bytesWritten) / totalSize);
		onProgress(bytesWritten, totalSize, progress);
	}

	public void onProgress(int bytesWritten, int totalSize, int progress) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// A response without a body, such as 204, gives an empty string. A failed UTF-8 decode is
			// only printed, so onResponse is not called in that case.
			onResponse(statusCode, headers, new String(responseBody == null ? new byte[0] : responseBody, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(int statusCode, Header[] headers, String response) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}
}
