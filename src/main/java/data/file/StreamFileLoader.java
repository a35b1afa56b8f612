package data.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Base class for implementing an InputStream loader around a ResourceDecoder that translates File object into
 * InputStreams that a ResourceDecoder can translate into a resource type.
 *
 * @param <T> The type of resource that will be decoded from the InputStream.
 */
public class StreamFileLoader<T> implements ResourceDecoder<File, T> {
    private static final FileStreamOpener DEFAULT_OPENER = new FileStreamOpener();

    private ResourceDecoder<InputStream, T> decoder;
    private final FileStreamOpener opener;

    public StreamFileLoader(ResourceDecoder<InputStream, T> decoder) {
        this(decoder, DEFAULT_OPENER);
    }

    /**
     * Package-private, so only this package can supply another opener. The public constructor
     * shares one static opener.
     */
    StreamFileLoader(ResourceDecoder<InputStream, T> decoder, FileStreamOpener opener) {
        this.decoder = decoder;
        this.opener = opener;
    }

    @Override
    public Resource<T> decode(File file, int width, int height) throws IOException {
        InputStream is = null;
        try {
            is = opener.openStream(file);
            return decoder.decode(is, width, height);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // can't do anything about this, don't throw since the caller may be relying on data, not
                    // whether or not a stream happened to close properly
                }
            }
        }
    }

    @Override
    public String getId() {
        return "";
    }

    /**
     * Simple factory class for opening InputStreams for Files to pass in to InputStream decoders.
     */
    static class FileStreamOpener {
        public InputStream openStream(File file) throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }
}
