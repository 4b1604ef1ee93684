/*
 * Tests CrystalAsyncHttpClient and ServiceHandler against a local HttpServer that echoes each
 * request as method, raw query, body and X-Token header joined by "|", followed by "é". The echo
 * lets each test see exactly what a client sent, and the trailing "é" shows whether the body was
 * decoded as UTF-8. Recorder collects the async callbacks, and await pumps the main looper until
 * onFinish arrives. Every test starts a fresh server on a free port, and the After method stops
 * it.
 */
package com.crystal.androidtoolkit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The space in the value shows how a client encodes it, which the echo reports as q=a+b.
     */
    private final List<NameValuePair> params = Collections.singletonList(new BasicNameValuePair("q", "a b"));
    private HttpServer server;

    /**
     * Gives the tests a way to build a ServiceHandler from a URL.
     */
    static class Service extends ServiceHandler {
        Service(String url) {
            super(url);
        }
    }

    static class Recorder extends CrystalHttpResponseHandler {
        String response;
        /**
         * A progress of -1 means no progress callback arrived, and a failure of 0 means onFailure
         * never ran.
         */
        int progress = -1, failure;
        boolean finished;

        @Override
        public void onResponse(int statusCode, Header[] headers, String response) {
            this.response = response;
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize, int progress) {
            this.progress = progress;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            failure = statusCode;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        /**
         * Sleeps 10 ms and idles the main looper, up to 500 times (about 5 seconds), so callbacks
         * posted to the main thread get delivered; it stops once onFinish has run and otherwise
         * returns with the fields still unset.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 500 && !finished; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    /* Answers method|query|body|X-Token; /slow answers late, /missing with 404, /empty with 204 */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; url reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/empty")) {
                // A length of -1 sends 204 with no body.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            if (path.equals("/slow")) {
                try {
                    // Delays 500 ms, longer than the 100 ms socket timeout the failure test sets.
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }
            // getRawQuery returns null when there is no query, which is why "null" appears in the
            // expected strings.
            byte[] body = (exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "|"
                    + exchange.getRequestHeaders().getFirst("X-Token") + "|é").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            // /missing sends the same echo body but with status 404.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void asyncRequestsReachHandler() throws InterruptedException {
        CrystalAsyncHttpClient client = new CrystalAsyncHttpClient(activity);

        Recorder get = new Recorder();
        client.get(url("/echo?q=1"), get);
        // The query passes through, the body is empty and no header is sent; progress reached 100
        // before the finish.
        assertEquals("GET|q=1||null|é", get.await().response);
        assertEquals(100, get.progress);

        Recorder post = new Recorder();
        client.post(url("/echo"), new RequestParams("q", "a b"), post);
        // RequestParams go in the form body with the space encoded as "+", and no query string is
        // sent.
        assertEquals("POST|null|q=a+b|null|é", post.await().response);

        Recorder missing = new Recorder();
        client.get(url("/missing"), missing);
        // A 404 goes to onFailure with its status, and onResponse is never called.
        assertEquals(404, missing.await().failure);
        assertNull(missing.response);

        Recorder empty = new Recorder();
        client.get(url("/empty"), empty);
        // A 204 with no body is delivered as an empty string, not null.
        assertEquals("", empty.await().response);
    }

    @Test
    public void progressDialogShowsSettingsAndCancels() {
        // A client made without an activity shows no dialog.
        new CrystalAsyncHttpClient().showProgressBar();
        assertNull(ShadowDialog.getLatestDialog());

        CrystalAsyncHttpClient client = new CrystalAsyncHttpClient(activity);
        boolean[] cancelled = {false};
        client.setProgressTitle("Upload");
        client.setProgressMessage("Sending");
        client.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        client.setProgress(10);
        client.setMaxProgress(50);
        client.isCancelable(true);
        // The cancel listener is attached to the dialog's positive button, as the click after
        // reshowing confirms.
        client.setCancelButton((dialog, which) -> cancelled[0] = true);
        client.showProgressBar();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        ShadowProgressDialog shadow = shadowOf(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Upload", shadow.getTitle());
        assertEquals("Sending", shadow.getMessage());
        assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadow.getProgressStyle());
        assertEquals(10, dialog.getProgress());
        assertEquals(50, dialog.getMax());
        assertTrue(shadow.isCancelable());

        // updateProgress moves the bar of the dialog that is showing, and dismissProgress hides
        // it.
        client.updateProgress(30);
        assertEquals(30, dialog.getProgress());
        client.dismissProgress();
        assertFalse(dialog.isShowing());

        // The dialog can be shown again after being dismissed, and pressing its positive button
        // runs the cancel listener once the looper idles.
        client.showProgressBar();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }

    @Test
    public void serviceCallsSendParamsAndHeaders() throws Exception {
        Service get = new Service(url("/echo"));
        get.addHeader("X-Token", "t");
        // Type 1 sends GET with the params as a query string and the added header; the repeated
        // call gives the same echo, so one handler serves several calls with its headers kept.
        assertEquals("GET|q=a+b||t|é", get.makeServiceCall(1, params));
        assertEquals("GET|q=a+b||t|é", get.makeServiceCall(1, params));

        Service post = new Service(url("/echo"));
        post.addHeader("X-Token", "t");
        // Type 2 sends POST with the params as a form body and no query.
        assertEquals("POST|null|q=a+b|t|é", post.makeServiceCall(2, params));
    }

    @Test
    public void failedServiceCallLeavesMessage() throws Exception {
        int closedPort;
        // Opening and then closing a socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Service refused = new Service("http://127.0.0.1:" + closedPort + "/");
        // A failed call returns null and leaves a non-empty message in http_error.
        assertNull(refused.makeServiceCall(1));
        assertFalse(refused.http_error.isEmpty());

        Service slow = new Service(url("/slow"));
        slow.setSocketTimeout(100);
        assertNull(slow.makeServiceCall(2, params));
        // http_error is passed as the assert message, so it is printed if it lacks "timed out".
        assertTrue(slow.http_error, slow.http_error.contains("timed out"));
    }
}
