/*
 * Decodes a cached File by wrapping that same File in a FileLoader; the requested width and height
 * are ignored.
 */
package data.file;

import java.io.File;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class FileLoaderFactory implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(File model, int width, int height) {
        return new FileLoader(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
