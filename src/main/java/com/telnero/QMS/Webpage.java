/*
 * Opens a fixed web address in an external viewer and closes itself, and also holds result
 * handling for a WebView file chooser. onCreate sets the layout and starts the view intent,
 * onResume finishes the activity, and onActivityResult passes a picked file or captured photo to
 * the stored callback that matches the API level.
 */
package com.telnero.QMS;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class Webpage extends Activity {
    private static final String TAG = "Webpage";
    private static final int INPUT_FILE_REQUEST_CODE =1 ;
    private static final int FILECHOOSER_RESULTCODE = 1;
    String link;
    Intent pendingIntent;
    private WebView webView;
    private WebSettings webSettings;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On API 21 and above the result goes to the array callback; unless the request code
        // matches and a callback is pending, the result is passed to the superclass instead.
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;

            // check that the response is a good one
            if ( resultCode == Webpage.RESULT_OK) {
                // With no returned intent, a photo path saved earlier is used; a cancelled or
                // empty pick leaves results null.
                if ( intent == null ) {

                    // if there is no data, then we may have taken a photo
                    if ( mCameraPhotoPath != null ) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    final String dataString = intent.getDataString();

                    if ( dataString != null ) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // The callback is answered even with null on cancel, then cleared so a later chooser
            // starts fresh.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
        else if (Build.VERSION.SDK_INT <= 19) {
            if(requestCode != FILECHOOSER_RESULTCODE || mUploadMessage==null){
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            if (requestCode == FILECHOOSER_RESULTCODE) {
                Uri result = null;


                if (null == this.mUploadMessage) {
                    return;
                }
                if (resultCode == RESULT_OK) {
                    try {
                        // No returned intent means a camera capture, so the stored captured-image
                        // URI is used instead of the intent data.
                        result = (intent == null) ? mCapturedImageURI : intent.getData();
                    }
                    catch(Exception e) {
                        Toast.makeText(getApplicationContext(), "activity :"+e, Toast.LENGTH_LONG).show();
                    }
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    private Uri mCapturedImageURI = null;

    @Override
    @RequiresApi(17)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://portal.example")));
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Finishing here closes the activity whenever it comes back to the foreground.
        finish();
    }
}
