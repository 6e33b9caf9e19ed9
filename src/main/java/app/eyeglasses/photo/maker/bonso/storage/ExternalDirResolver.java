/*
 * Maps a folder name to a dcim subfolder under the external storage root; "Photos" becomes
 * <root>/dcim/Photos.
 */
package app.eyeglasses.photo.maker.bonso.storage;

import android.os.Environment;

import java.io.File;

public final class ExternalDirResolver extends PathResolver {
    @Override
    public File resolve(String folderName) {
        return new File(Environment.getExternalStorageDirectory() + "/dcim/" + folderName);
    }
}
