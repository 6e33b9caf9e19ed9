/*
 * Maps a folder name to a child of the shared public Pictures directory; "Edits" becomes
 * <Pictures>/Edits.
 */
package app.eyeglasses.photo.maker.bonso.storage;

import android.os.Environment;

import java.io.File;

public final class PicturesDirResolver extends PathResolver {

    @Override
    public File resolve(String folderName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
    }
}
