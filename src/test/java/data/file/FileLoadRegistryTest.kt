/*
 * Checks the Glide pieces of FileLoadRegistry and StreamFileLoader on files in a temporary folder.
 * The cache decoder hands back the File it was given, the source encoder copies stream bytes into
 * an output, and the source decoder throws an Error on any stream. StreamFileLoader opens the file
 * through its FileStreamOpener, gives the stream to its decoder and closes it whether the decoder
 * returns or throws.
 */
package data.file

import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.resource.SimpleResource
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

// Glide's StreamEncoder logs through android.util.Log.
@RunWith(RobolectricTestRunner::class)
class FileLoadRegistryTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun cacheDecoderKeepsTheFileAndSourceEncoderCopiesTheStream() {
        val registry = FileLoadRegistry()
        val file = folder.newFile()
        assertSame(file, registry.cacheDecoder.decode(file, 10, 10).get())
        file.outputStream().use { assertTrue(registry.sourceEncoder.encode(ByteArrayInputStream(byteArrayOf(1, 2, 3)), it)) }
        assertArrayEquals(byteArrayOf(1, 2, 3), file.readBytes())
    }

    @Test(expected = Error::class)
    fun sourceDecoderCannotDecodeAFileFromAStream() {
        FileLoadRegistry().sourceDecoder.decode(ByteArrayInputStream(ByteArray(0)), 10, 10)
    }

    /** Opens the file and remembers whether the stream was closed. */
    private class TrackingOpener : StreamFileLoader.FileStreamOpener() {
        /**
         * Set by close(), so a test can see that the loader closed the stream it opened.
         */
        var closed = false
        override fun openStream(file: File): InputStream = object : FileInputStream(file) {
            override fun close() {
                closed = true
                super.close()
            }
        }
    }

    /**
     * Reads every byte, or throws IOException when fail is true, so both paths through
     * StreamFileLoader.decode are checked.
     */
    private fun decoder(fail: Boolean) = object : ResourceDecoder<InputStream, ByteArray> {
        override fun decode(source: InputStream, width: Int, height: Int) =
            if (fail) throw IOException("bad data") else SimpleResource(source.readBytes())
        override fun getId() = ""
    }

    @Test
    fun streamFileLoaderHandsTheBytesToItsDecoderAndClosesTheStream() {
        val file = folder.newFile().apply { writeBytes(byteArrayOf(4, 5)) }
        val opener = TrackingOpener()
        assertArrayEquals(byteArrayOf(4, 5), StreamFileLoader(decoder(false), opener).decode(file, 1, 1).get())
        assertTrue(opener.closed)
        val failing = TrackingOpener()
        // runCatching keeps the thrown exception so the close can still be checked after it.
        val thrown = runCatching { StreamFileLoader(decoder(true), failing).decode(file, 1, 1) }.exceptionOrNull()
        assertEquals("bad data", thrown?.message)
        assertTrue(failing.closed)
    }
}
