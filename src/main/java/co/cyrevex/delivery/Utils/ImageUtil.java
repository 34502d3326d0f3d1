/*
 * Has one static helper. Unlike Util.encodeImage it uses NO_WRAP, so the text has no newlines, and
 * a null bitmap throws here instead of giving "".
 */
package co.cyrevex.delivery.Utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * The bitmap as JPEG, Base64 text without line breaks, for JSON image uploads.
     */
    public static String convert(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }
}
