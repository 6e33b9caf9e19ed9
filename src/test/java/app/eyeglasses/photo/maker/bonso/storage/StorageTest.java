/*
 * Checks where images go. The two resolvers append a folder name to the public Pictures directory
 * and to external storage under dcim. AppUtils.getImageDirectory returns the app-named folder
 * under Pictures and creates it on the way.
 */
package app.eyeglasses.photo.maker.bonso.storage;

import android.content.Context;
import android.os.Environment;

import app.eyeglasses.photo.maker.bonso.R;
import app.eyeglasses.photo.maker.bonso.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void resolversPutFolderUnderTheirRoots() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(new File(pictures, "Album"), new PicturesDirResolver().resolve("Album"));
        // The external resolver adds a lower-case dcim level, so Album becomes dcim/Album.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "dcim/Album"),
                new ExternalDirResolver().resolve("Album"));
    }

    @Test
    public void imageDirectoryIsCreatedOnceUnderPictures() {
        Context context = RuntimeEnvironment.getApplication();
        File expected = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        String path = AppUtils.getImageDirectory(context);
        assertEquals(expected.getAbsolutePath(), path);
        assertTrue(expected.isDirectory());
        // A second call, made with the folder already present, must return the same path rather
        // than fail or pick a new one.
        assertEquals(path, AppUtils.getImageDirectory(context));
    }
}
