package data.file;

import java.io.File;
import java.io.InputStream;

import s.e_2;
import s.f_2;

import u.k_2;

import z.m_2;

/**
 * Registry for File resources. Every instance shares one stream decoder, and each instance gets
 * its own file and stream loaders.
 */
public class FileLoadRegistry implements l0.b_2<InputStream, File> {

    private final e_2<File, File> fileModelLoader;
    private final s.b_2<InputStream> streamLoader;
    private static final StreamToFileDecoder streamDecoder = new StreamToFileDecoder();

    public FileLoadRegistry() {
        fileModelLoader = new FileLoaderFactory();
        streamLoader = new m_2();
    }

    @Override
    public s.b_2<InputStream> a() {
        return streamLoader;
    }

    @Override
    public f_2<File> c() {
        return c0.b_2.c();
    }

    @Override
    public e_2<InputStream, File> d() {
        return streamDecoder;
    }

    @Override
    public e_2<File, File> e() {
        return fileModelLoader;
    }

    /**
     * Any decode call throws Error, not an exception, so a catch of Exception does not stop it.
     * Stream-to-File decoding has to be avoided or replaced, as the message says.
     */
    private static class StreamToFileDecoder implements e_2<InputStream, File> {

        @Override
        public k_2<File> a(InputStream is, int width, int height) {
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
