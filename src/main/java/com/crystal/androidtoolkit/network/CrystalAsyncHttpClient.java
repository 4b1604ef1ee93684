package com.crystal.androidtoolkit.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.crystal.androidtoolkit.interfaces.OnCancelRequest;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.scheme.SchemeRegistry;

/**
 * A class that extends {@link AsyncHttpClient}. This class allows to add a
 * progressbar and grants us the ability to handle it. The user can apply
 * different types of styles to progressbar to give it various kinds of
 * appearance and feel.
 * 
 */
public class CrystalAsyncHttpClient extends AsyncHttpClient {

	private ProgressDialog pd;
	private String pTitle, pMessage = "Please wait...";
	private int pStyle = ProgressDialog.STYLE_SPINNER, initialProgress = 0, maxProgress = 100;
	private boolean isCancelable = false;
	private OnCancelRequest cancelReq;
	/**
	 * Stays null when a constructor without a Context is used, and then showProgressBar does
	 * nothing.
	 */
	private Context context;

	public CrystalAsyncHttpClient() {
		super();
	}

	public CrystalAsyncHttpClient(SchemeRegistry schemeRegistry) {
		super(schemeRegistry);
	}

	public CrystalAsyncHttpClient(boolean fixNoHttpResponseException,
			int httpPort, int httpsPort) {
		super(fixNoHttpResponseException, httpPort, httpsPort);

	}

	public CrystalAsyncHttpClient(int httpPort, int httpsPort) {
		super(httpPort, httpsPort);

	}

	public CrystalAsyncHttpClient(int httpPort) {
		super(httpPort);

	}

	public CrystalAsyncHttpClient(Context context) {
		super();
		this.context = context;
	}

	public CrystalAsyncHttpClient(SchemeRegistry schemeRegistry, Context context) {
		super(schemeRegistry);
		this.context = context;
	}

	public CrystalAsyncHttpClient(boolean fixNoHttpResponseException,
			int httpPort, int httpsPort, Context context) {
		super(fixNoHttpResponseException, httpPort, httpsPort);
		this.context = context;
	}

	public CrystalAsyncHttpClient(int httpPort, int httpsPort, Context context) {
		super(httpPort, httpsPort);
		this.context = context;

	}

	public CrystalAsyncHttpClient(int httpPort, Context context) {
		super(httpPort);
		this.context = context;

	}

	/****** Progress Dialog Related methods ******/
	public void setProgressTitle(String title) {
		pTitle = title;
	}

	public void setProgressMessage(String message) {
		pMessage = message;
	}

	public void setProgressStyle(int style) {
		pStyle = style;
	}

	public void setProgress(int initial) {
		initialProgress = initial;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * Does nothing until showProgressBar has created the dialog; switches the dialog from
	 * indeterminate to determinate before setting the value.
	 */
	public void updateProgress(int progress) {
		if (pd != null) {
			pd.setIndeterminate(false);
			pd.setProgress(progress);
		}
	}

	public void isCancelable(boolean flag) {
		isCancelable = flag;
	}

	public void setCancelButton(OnCancelRequest req) {
		cancelReq = req;
	}

	/**
	 * Closes any earlier dialog and builds a new one on every call, so the progress setters must be
	 * called before this.
	 */
	public void showProgressBar() {
		dismissProgress();
		if (context != null) {
			pd = new ProgressDialog(context);
			if (pTitle != null) {
				pd.setTitle(pTitle);
			}
			if (pMessage != null) {
				pd.setMessage(pMessage);
			}
			pd.setProgressStyle(pStyle);
			// The maximum is applied only for the horizontal style; other styles ignore it.
			if (pStyle == ProgressDialog.STYLE_HORIZONTAL) {
				pd.setMax(maxProgress);
			}
			pd.setCancelable(isCancelable);
			if (cancelReq != null) {
				// The Cancel button is added only when a listener was registered with
				// setCancelButton.
				pd.setButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						cancelReq.cancel(dialog, which);

					}
				});
			}
			pd.show();
			// Set after show, as the dialog drops a progress set before it starts; a spinner
			// ignores it.
			pd.setProgress(initialProgress);
		}

	}

	/**
	 * Safe to call before showProgressBar or after the dialog is already closed.
	 */
	public void dismissProgress() {
		if (pd != null) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}

	}

}
