/*
 * Tells Glide how File resources move through its caches. The original stream is written to the
 * disk cache, a decoded result is never written, and a cached file is handed back unchanged.
 * Decoding a File directly from a stream is refused.
 */
package data.file;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.NullResourceEncoder;
import com.bumptech.glide.provider.DataLoadProvider;

/**
 * Registry for File resources. Every instance shares one stream decoder, and each instance gets
 * its own file decoder and stream encoder.
 */
public class FileLoadRegistry implements DataLoadProvider<InputStream, File> {

    private final ResourceDecoder<File, File> cacheDecoder;
    private final Encoder<InputStream> sourceEncoder;
    private static final StreamToFileDecoder streamDecoder = new StreamToFileDecoder();

    public FileLoadRegistry() {
        cacheDecoder = new FileLoaderFactory();
        sourceEncoder = new StreamEncoder();
    }

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return sourceEncoder;
    }

    @Override
    public ResourceEncoder<File> getEncoder() {
        // A no-op encoder, so the decoded File is never stored as a transformed resource in the
        // cache.
        return NullResourceEncoder.get();
    }

    @Override
    public ResourceDecoder<InputStream, File> getSourceDecoder() {
        // Any load that reaches this decoder fails, because decoding a File from a stream is
        // unsupported.
        return streamDecoder;
    }

    @Override
    public ResourceDecoder<File, File> getCacheDecoder() {
        return cacheDecoder;
    }

    private static class StreamToFileDecoder implements ResourceDecoder<InputStream, File> {

        @Override
        public Resource<File> decode(InputStream is, int width, int height) {
            // Throws Error rather than an exception, so handlers that catch only Exception let it
            // pass.
            throw new Error("You cannot decode a File from an InputStream by default, try either"
                    + " #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or #decoder(ResourceDecoder)"
                    + " to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
