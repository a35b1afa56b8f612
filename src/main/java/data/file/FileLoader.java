package data.file;

import java.io.File;

/**
 * Holds the File it was built with and adds no behaviour of its own.
 */
public class FileLoader extends c0.c_2<File> {
    public FileLoader(File resource) {
        super(resource);
    }
}
