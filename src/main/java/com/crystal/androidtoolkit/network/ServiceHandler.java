package com.crystal.androidtoolkit.network;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * A class for handling the network calls
 * 
 * 
 */
public abstract class ServiceHandler extends CrystalNetwork {
	private String url;
	private HttpPost httpPost;
	private HttpGet httpGet;
	private String response = null;
	private String return_response = null;
	public String http_error = "";

	/**
	 * Both timeouts are in milliseconds and default to 60 seconds.
	 */
	private int connection_timeout = 60000, socket_timeout = 60000;

	protected ServiceHandler(Context context, String url) {
		super(context);
		this.url = url;
		this.httpPost = new HttpPost(this.url);
		this.httpGet = new HttpGet();
	}

	/**
	 * 
	 * @param url
	 *            url of the service to be synced
	 */
	protected ServiceHandler(String url) {
		// encoding characters that are not allowed in a url
		url = url.replaceAll(" ", "%20");
		// Only spaces, @ and # are escaped here; the other constructor leaves the url unchanged.
		url = url.replaceAll("@", "%40");
		url = url.replaceAll("#", "%23");
		this.url = url;
		this.httpPost = new HttpPost(this.url);
		this.httpGet = new HttpGet();
	}

	/**
	 * a function for adding custom headers to requests
	 * 
	 * @param name
	 *            name of header
	 * @param value
	 *            value of header
	 * @return the ServiceHandler for chaining
	 */
	protected ServiceHandler addHeader(String name, String value) {
		this.httpPost.addHeader(name, value);
		// Headers are recorded on both the stored POST and GET so either method sends them.
		this.httpGet.addHeader(name, value);
		return this;
	}

	/**
	 * a function for setting custom headers on requests
	 * 
	 * @param headers
	 *            headers to set
	 * @return the ServiceHandler for chaining
	 */
	protected ServiceHandler addHeaders(Header[] headers) {
		// Replaces all headers already set on both requests rather than appending.
		this.httpPost.setHeaders(headers);
		this.httpGet.setHeaders(headers);
		return this;
	}

	/**
	 * 
	 * @param connection_timeout
	 *            time in milliseconds
	 * @return the ServiceHandler for chaining
	 */
	protected ServiceHandler setConnectionTimeout(int connection_timeout) {
		this.connection_timeout = connection_timeout;
		return this;
	}
	
	protected ServiceHandler setSocketTimeout(int socket_timeout) {
		this.socket_timeout = socket_timeout;
		return this;
	}

	/**
	 * a function for making service call without parameters
	 * 
	 * @param method
	 *            http method
	 * @return returns the response body; on failure the error message is kept
	 *         in http_error
	 */
	protected String makeServiceCall(int method) {
		// The call below already catches every failure, timeouts included, so callers get a null
		// response and read http_error.
		try {
			this.return_response = this.makeServiceCall(method, null);
		} catch (ConnectTimeoutException e) {

			e.printStackTrace();
			http_error = e.getMessage();
		} catch (SocketTimeoutException e) {

			e.printStackTrace();
			http_error = e.getMessage();
		}
		return this.return_response;
	}

	/**
	 * a function for making service call with parameters
	 * 
	 * @param method
	 *            http method
	 * @return returns the response body; on failure the error message is kept
	 *         in http_error
	 * @throws SocketTimeoutException
	 * @throws ConnectTimeoutException
	 */
	protected String makeServiceCall(int method, List<NameValuePair> params)
			throws ConnectTimeoutException, SocketTimeoutException {
		this.response = null;
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					this.connection_timeout);
			HttpConnectionParams
					.setSoTimeout(httpParameters, this.socket_timeout);
			// A new client is created per call so the current timeout values are always applied.
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpResponse httpResponse = null;
			// checking the http method: 2 is POST, 1 is GET
			if (method == 2) {
				if (params != null) {
					// The form entity stays on the stored POST, so a later call with null params
					// resends it.
					httpPost.setEntity(new UrlEncodedFormEntity(params));
				}
				httpResponse = httpClient.execute(httpPost);
			} else if (method == 1) {
				String url = this.url;
				if (params != null) {
					// converting the params to url
					String paramString = URLEncodedUtils.format(params, "utf-8");
					// adding them to this call's url
					url += "?" + paramString;
				}
				HttpGet httpGet = new HttpGet(url);
				// A fresh GET is built for the new url and copies the headers collected on the
				// stored one.
				httpGet.setHeaders(this.httpGet.getAllHeaders());
				httpResponse = httpClient.execute(httpGet);

			}
			// reading the response body
			response = EntityUtils.toString(httpResponse.getEntity());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			http_error = e.getMessage();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			http_error = e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			http_error = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			http_error = e.getMessage();
		}
		// On failure null is returned.
		return this.response;
	}
}
