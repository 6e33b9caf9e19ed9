/*
 * Decodes a picture in two passes, each over a fresh stream from the content resolver. The first
 * pass reads only the size, and the second decodes the pixels at a sample size picked from that
 * height.
 */
package app.eyeglasses.photo.maker.bonso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Decodes the picture at uri (file:// or content://), sampled down by powers of two while it
     * stays at least maxHeight pixels high. Throws IOException when it can't be read or decoded.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, decodeStream fills only outWidth and outHeight and returns null.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        options.inSampleSize = 1;
        // Doubles while half the sampled height still reaches maxHeight: 2000 high with maxHeight
        // 470 tries 1000 and 500, stops at 250, and leaves sample size 4 and a 500-high result.
        while (options.outHeight / (options.inSampleSize * 2) >= maxHeight)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null)
            throw new IOException("Cannot decode " + uri);
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("Cannot open " + uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
