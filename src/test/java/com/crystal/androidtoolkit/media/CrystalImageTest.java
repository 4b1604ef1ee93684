/*
 * Tests CrystalImage loading a bitmap from a Bitmap, an Intent "data" extra, a JPEG file Uri with
 * an EXIF orientation, a local HTTP URL and its own encoded string, plus the edits that flip,
 * rotate, resize and round the image. Native graphics mode gives real pixel data, so the tests can
 * track the red marker pixel and read alpha values.
 */
package com.crystal.androidtoolkit.media;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrystalImageTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /* Blue, with a red pixel at the top left */
    private static Bitmap marked(int width, int height) {
        // The single red pixel at the top left lets tests see where flips and rotations move that
        // corner.
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLUE);
        bm.setPixel(0, 0, Color.RED);
        return bm;
    }

    private Uri jpeg(int width, int height, int orientation) throws IOException {
        // The file name comes from the size, so calls with different sizes write to separate cache
        // files.
        File file = new File(context.getCacheDir(), width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            marked(width, height).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation tag is written after compressing, since compress writes no orientation
        // of its own.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    @Test
    public void loadsFromBitmapIntentAndFile() throws IOException {
        Bitmap bm = marked(4, 2);
        // assertSame shows that a bitmap passed directly, or as the "data" extra, comes back as
        // the same object.
        assertSame(bm, new CrystalImage(context, bm).getBitmap());
        assertSame(bm, new CrystalImage(context, new Intent().putExtra("data", bm)).getBitmap());

        // A 40x20 image tagged ROTATE_90 comes back 20 wide and 40 tall, so loading from a Uri
        // applies the EXIF rotation.
        Bitmap turned = new CrystalImage(context).setImageData(jpeg(40, 20, ExifInterface.ORIENTATION_ROTATE_90)).getBitmap();
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());

        // The 1100x300 file comes back 550x150, so both sides were halved and the 11:3 aspect
        // ratio is kept.
        Bitmap large = new CrystalImage(context, jpeg(1100, 300, ExifInterface.ORIENTATION_NORMAL)).getBitmap();
        assertEquals(550, large.getWidth());
        assertEquals(150, large.getHeight());
    }

    @Test
    public void loadsFromUrl() throws IOException {
        // Loading from a URL needs both permissions granted; port 0 lets the server pick a free
        // port.
        shadowOf(context).grantPermissions(ACCESS_NETWORK_STATE, INTERNET);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        marked(4, 2).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Bitmap bm = new CrystalImage(context)
                    .setImageDataAsUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/image").getBitmap();
            // Red at (0,0) and blue at (3,1) show that the lossless PNG bytes decode with pixels
            // and orientation unchanged.
            assertEquals(Color.RED, bm.getPixel(0, 0));
            assertEquals(Color.BLUE, bm.getPixel(3, 1));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void editsChangePixelsAndSize() {
        CrystalImage image = new CrystalImage(context, marked(4, 2));
        // Edits change the same image and return it for chaining: the horizontal flip moves red
        // from (0,0) to (3,0), and the vertical flip then moves it to (3,1).
        assertEquals(Color.RED, image.flipHorizontal().getBitmap().getPixel(3, 0));
        assertEquals(Color.RED, image.flipVertical().getBitmap().getPixel(3, 1));

        // rotateImage takes the bitmap as an argument; a 90 degree turn of 4x2 gives 2x4.
        Bitmap rotated = image.rotateImage(image.getBitmap(), 90).getBitmap();
        assertEquals(2, rotated.getWidth());
        assertEquals(4, rotated.getHeight());

        // setWith and setHeight each change one dimension, giving 8x6.
        Bitmap sized = image.setWith(8).setHeight(6).getBitmap();
        assertEquals(8, sized.getWidth());
        assertEquals(6, sized.getHeight());

        // After scaling to 20x20, makeCircle leaves the corner fully transparent and the centre
        // opaque.
        Bitmap circle = image.setSize(20, 20).makeCircle().getBitmap();
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(255, Color.alpha(circle.getPixel(10, 10)));

        // A radius of 8 on a 20x20 image clears the corner pixel but leaves the centre pure blue.
        Bitmap rounded = new CrystalImage(context, marked(20, 20)).setBorderRadius(8).getBitmap();
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.BLUE, rounded.getPixel(10, 10));
    }

    @Test
    public void encodedBitmapReadsBack() {
        String encoded = new CrystalImage(context, marked(4, 2)).encodeBitmap();
        Bitmap back = new CrystalImage(context, encoded).getBitmap();
        assertEquals(4, back.getWidth());
        assertEquals(2, back.getHeight());
        // Only the size and a blue value above 200 are checked, so pixel values need not come back
        // exactly.
        assertTrue(Color.blue(back.getPixel(3, 1)) > 200);
    }
}
