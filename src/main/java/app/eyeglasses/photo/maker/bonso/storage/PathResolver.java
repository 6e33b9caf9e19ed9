/*
 * Turns a folder name into a File, with each subclass choosing the base directory.
 */
package app.eyeglasses.photo.maker.bonso.storage;

import java.io.File;

public abstract class PathResolver {

    public abstract File resolve(String folderName);
}
