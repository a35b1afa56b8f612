package data.file;

import java.io.File;

import s.e_2;

import u.k_2;

public class FileLoaderFactory implements e_2<File, File> {

    /**
     * Width and height are ignored; each call wraps the given file in a new FileLoader.
     */
    @Override
    public k_2<File> a(File model, int width, int height) {
        return new FileLoader(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
