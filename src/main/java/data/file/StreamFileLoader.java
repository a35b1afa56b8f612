package data.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import s.e_2;

import u.k_2;

/**
 * Base class for implementing an InputStream loader around a ResourceDecoder that translates File object into
 * InputStreams that a ResourceDecoder can translate into a resource type.
 *
 * @param <T> The type of resource that will be decoded from the InputStream.
 */
public class StreamFileLoader<T> implements e_2<File, T> {
    private static final FileStreamOpener DEFAULT_OPENER = new FileStreamOpener();

    private e_2<InputStream, T> decoder;
    private final FileStreamOpener opener;

    public StreamFileLoader(e_2<InputStream, T> decoder) {
        this(decoder, DEFAULT_OPENER);
    }

    /**
     * Package-private, so only this package can supply another opener. The public constructor
     * shares one static opener.
     */
    StreamFileLoader(e_2<InputStream, T> decoder, FileStreamOpener opener) {
        this.decoder = decoder;
        this.opener = opener;
    }

    @Override
    public k_2<T> a(File file, int width, int height) throws IOException {
        InputStream is = null;
        try {
            is = opener.openStream(file);
            return decoder.a(is, width, height);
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
