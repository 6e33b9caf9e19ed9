/*
 * Holds static helpers: a short toast, and the app's picture folder, which is located through
 * PicturesDirResolver and created on demand before its absolute path is returned.
 */
package app.eyeglasses.photo.maker.bonso.utils;

import android.content.Context;
import android.widget.Toast;

import app.eyeglasses.photo.maker.bonso.R;
import app.eyeglasses.photo.maker.bonso.storage.PicturesDirResolver;

import java.io.File;

public class AppUtils {

    public static final boolean adsEnabled = true;
    public static final String adNetwork = "admob";

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The app's picture folder, named after app_name under the shared Pictures directory; it is
     * created when missing.
     */
    public static String getImageDirectory(Context context) {
        File directory = new PicturesDirResolver().resolve(context.getString(R.string.app_name));
        // The result of mkdirs is not checked; it is also false when the folder already exists.
        directory.mkdirs();
        return directory.getAbsolutePath();
    }
}
