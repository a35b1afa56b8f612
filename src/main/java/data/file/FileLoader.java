/*
 * Holds a File as a Glide resource, handing back that same object.
 */
package data.file;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

public class FileLoader extends SimpleResource<File> {
    public FileLoader(File resource) {
        super(resource);
    }
}
