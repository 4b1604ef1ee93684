package com.crystal.androidtoolkit.media;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.crystal.androidtoolkit.network.NetAgent;
import com.crystal.androidtoolkit.utilities.CrystalLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Allow to handle Image with preset data and support for image manipulation.
 *
 */
public class CrystalImage extends CrystalMedia {

    /* Image Bitmap object */
    private Bitmap bm = null;

    /* Path for flowing operations */
    private String path = null;

    public CrystalImage(Context context) {
        super(context);
    }

    /**
     * Create new object with intent data to fire.
     */
    public CrystalImage(Context context, Intent intent) {
        super(context);

        /* Convert Intent into bitmap image */
        setImageData((Bitmap) intent.getExtras().get("data"));
    }

    /**
     * Create new object with bitmap data to fire.
     */
    public CrystalImage(Context context, Bitmap bm) {
        super(context);

        /* Set bit map to image */
        setImageData(bm);
    }

    /**
     * Create new object with Uri data (image file locator) to fire.
     */
    public CrystalImage(Context context, Uri uri) {
        super(context);

        /* Set uri data and get bit map image */
        setImageUri(uri);
    }

    /**
     * Create new object with ecoded string data to fire.
     */
    public CrystalImage(Context context, String data) {
        super(context);

        /* Assign data */
        setImageData(data);
    }

    /**
     * Set image data with Uri.
     *
     * @return CrystalImage object.
     */
    public CrystalImage setImageData(Uri uri) throws IOException {


        /* Get Uri and assign path as well */
        setImageUri(uri);

        /* Get orientation */
        // The Exif orientation is read from the path set by setImageUri; this throws if no path
        // was resolved.
        ExifInterface ei = new ExifInterface(this.path);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        // Only 90, 180 and 270 degree rotations are applied; flipped orientations leave the bitmap
        // unchanged.
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotateImage(this.bm, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateImage(this.bm, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateImage(this.bm, 270);
                break;

            default:
        }

        return this;
    }

    /**
     * Set image data with intent.
     *
     * @return CrystalImage object.
     */
    public CrystalImage setImageData(Intent intent) {
        /* Set image from bitmap */
        setImageData((Bitmap) intent.getExtras().get("data"));

        return this;
    }

    /**
     * Set image data with Bitmap format;
     *
     * @return CrystalImage object.
     */
    public CrystalImage setImageData(Bitmap bm) {
        /* Assign bitmap data */
        this.bm = bm;
        return this;
    }

    /**
     * Convert String encoded to bitmap and set that data.
     *
     * @return CrystalImage object.
     */
    public CrystalImage setImageData(String data) {
        // Base64.DEFAULT accepts line breaks, matching what encodeBitmap writes; invalid input
        // throws IllegalArgumentException.
        final byte[] decodedBytes = Base64.decode(data, Base64.DEFAULT);

        // decodeByteArray returns null when the bytes are not an image, leaving bm null.
        this.bm = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

        return this;
    }


    /**
     * Set bitmap data with preset url.
     */
    @SuppressLint("NewApi")
    public CrystalImage setImageDataAsUrl(String imagelocationurl) {

        try {

            NetAgent netAgent = new NetAgent(context);

            if (isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {

                /* Internet available */
                if (netAgent.isConnectingToInternet()) {

                    if (isPermissionGranted(Manifest.permission.INTERNET)) {

                        // StrictMode is relaxed so the download can run on the calling thread,
                        // usually the main thread; the policy stays relaxed afterwards.
                        if (Build.VERSION.SDK_INT > 9) {
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);
                        }

                        // Any failure while downloading or decoding is caught below, and bm keeps
                        // its earlier value.
                        InputStream in = (InputStream) new URL(imagelocationurl).getContent();
                        this.bm = BitmapFactory.decodeStream(in);
                        in.close();

                    } else {
                        crystalLog.log("CrystalImage", "Add internet permission to manifest file.", CrystalLog.ERROR);
                        toast("Add internet permission to manifest file.");
                    }

                } else {
                    /* Internet not connected. */
                    crystalLog.log("CrystalImage", "Internet not connected.", CrystalLog.ERROR);
                    toast("Internet not connected");

                }

            } else {
                crystalLog.log("CrystalImage", "Add access network state permission to manifest file.", CrystalLog.ERROR);
                toast("Add access network state permission to manifest file.");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Convert bitmap into encoded string
     *
     * @return encoded string
     */
    public String encodeBitmap() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 drops any alpha channel, so transparent corners from makeCircle or
        // setBorderRadius become opaque.
        this.bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
        byte[] byteArrayImage = baos.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * Flip image horizontally
     *
     * @return CrystalImage object
     */
    public CrystalImage flipHorizontal() {
        this.flip(-1, 1);
        return this;
    }

    /**
     * Flip image vertically
     *
     * @return CrystalImage object
     */
    public CrystalImage flipVertical() {
        this.flip(1, -1);
        return this;
    }

    /**
     * Set image width
     */
    public CrystalImage setWith(int width) {
        // Scaling changes only the width, so the aspect ratio is not kept; filtering is off, so
        // edges stay blocky.
        this.bm = Bitmap.createScaledBitmap(bm, width, this.bm.getHeight(), false);
        return this;
    }

    public CrystalImage setHeight(int height) {
        this.bm = Bitmap.createScaledBitmap(bm, this.bm.getWidth(), height, false);
        return this;
    }

    public CrystalImage setSize(int width, int height) {
        this.bm = Bitmap.createScaledBitmap(bm, width, height, false);
        return this;
    }

    /**
     * Rotare image with user defined degree
     */
    public CrystalImage rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        try {
            // Creates a new, larger bitmap for angles that are not multiples of 90; if memory runs
            // out, bm keeps its old value.
            this.bm = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Make circular image.
     */
    public CrystalImage makeCircle() {

        /* Get circle bit map */
        Bitmap circleBitmap = Bitmap.createBitmap(this.bm.getWidth(), this.bm.getHeight(), Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(this.bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);
        Canvas canvas = new Canvas(circleBitmap);
        // The radius is half the shorter side, so the circle fits a non square image.
        canvas.drawCircle(this.bm.getWidth() / 2, this.bm.getHeight() / 2, Math.min(this.bm.getWidth(), this.bm.getHeight()) / 2, paint);

        /* Set new bitmap as pre bitmap. */
        this.bm = circleBitmap;

        return this;
    }

    /**
     * Set image border radius
     *
     * @param pixels : corner radius in pixels
     */
    public CrystalImage setBorderRadius(float pixels) {

        /* Set border radius with just pixels and default image width and height */
        this.setBorderRadius(pixels, this.bm.getWidth(), this.bm.getHeight());

        return this;
    }

    /**
     * Set border radius with bitmap boxing
     */
    public CrystalImage setBorderRadius(float pixels, int width, int height) {

        /* define image as empty bitmap to fill image with desired radius */
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);

        /* Create a default canvas */
        Canvas canvas = new Canvas(output);

		/* Declare paint object */
        final Paint paint = new Paint();

		/* Create a rectangular border for image canvas */
        final Rect rect = new Rect(0, 0, this.bm.getWidth(), this.bm.getHeight());
        final RectF rectF = new RectF(rect);
		
		/* Set anti alias for image */
        paint.setAntiAlias(true);
        // The canvas is cleared to transparent so areas outside the rounded rectangle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this colour matters; SRC_IN then keeps image pixels only where the
        // rounded rectangle was drawn.
        paint.setColor(0xff424242);
		
		/* Draw round rect */
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

		/* Create a new mode for paint */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination use the bitmap's own size, so a width or height larger than the
        // bitmap leaves the extra area transparent, and a smaller one crops it.
        canvas.drawBitmap(this.bm, rect, rect, paint);

        /* Set output bitmap to original bitmap */
        this.bm = output;

        return this;
    }

    public Bitmap getBitmap() {
        return bm;
    }

    /**
     * Get file path by Uri.
     * Note: this function will return path from local storage only.
     *
     * @return file path as string
     */
    public String getPath(Uri uri) {

        /* Create a string of file path */
        String result = null;

        String[] proj = {MediaStore.Images.Media.DATA};
        // The DATA column holds a file path only for media store Uris; other providers may return
        // no cursor or a null column.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);

        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // If the cursor is empty, moveToFirst returns false and the result stays null.
                if (cursor.moveToFirst()) {
                    result = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Decode file with compatibility to app
     */
    public Bitmap decodeFile(String filename) {
        // The image is halved until both sides are under 1024; a 3000 by 2000 image gives scale 4
        // and decodes at about 750 by 500.
        final int IMAGE_MAX_SIZE = 1024;

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(filename, o);

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // If the file cannot be read, outWidth and outHeight are -1, the loop ends at once and the
        // decode below returns null.
        while (true) {
            if (width_tmp < IMAGE_MAX_SIZE && height_tmp < IMAGE_MAX_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(filename, o2);
    }

    /**
     * Set image Uri as path to parse and convert as bitmap.
     */
    private void setImageUri(Uri uri) {
        try {

            /* Create a string of path */
            String path = uri.getPath();

            /* Create gallery path to know files and paths */
            String galleryPath = getPath(uri);

            /* Device local storage image */
            if (galleryPath != null) {
                // A media store path is preferred over the raw Uri path, which for content Uris is
                // not a real file path.
                path = galleryPath;
            } else if (path == null) {
                toast("Unknown Path");
                crystalLog.log("Bitmap", "Unknown Path.", CrystalLog.ERROR);
                path = null;
            }

            if (path != null) {
                /* Set Path */
                this.path = path;

                setImageData(decodeFile(path));

            } else {
                toast("File path null");
                crystalLog.log("File", "file path null", CrystalLog.ERROR);
            }

        } catch (Exception e) {
            toast("Internal error");
            // All failures are swallowed here, so this.path and bm may stay unset after the call.
            Log.e(e.getClass().getName(), e.getMessage(), e);
        }
    }

    /**
     * Flip bitmap image with preset scale from user.
     */
    private void flip(int sx, int sy) {
        Matrix matrix = new Matrix();
        // A negative scale mirrors the image: (-1, 1) flips left to right, (1, -1) flips top to
        // bottom.
        matrix.preScale(sx, sy);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
        // The density is reset to the default 160 dpi, which changes how the bitmap is scaled when
        // drawn.
        bm.setDensity(DisplayMetrics.DENSITY_DEFAULT);
    }

}
