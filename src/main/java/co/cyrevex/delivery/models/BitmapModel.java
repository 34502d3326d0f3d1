/*
 * Immutable pair set once by the constructor; the two cases differ only by whether getBitmap
 * returns null, and nothing here stops both being set.
 */
package co.cyrevex.delivery.models;

import android.graphics.Bitmap;

/**
 * Photo of a text order: a bitmap still to upload, or (bitmap null) the URL of one already
 * uploaded.
 */
public class BitmapModel {

    private Bitmap bitmap;
    private String url;

    public BitmapModel(Bitmap bitmap, String url) {
        this.bitmap = bitmap;
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
