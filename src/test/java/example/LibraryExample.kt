/*
 * Writes a string through the registry's source encoder into data.txt in a temporary folder, then
 * reads that file back through the cache decoder, the source decoder and a stream file loader
 * built around an inline text decoder. It then runs a Reed-Solomon decode on a small word, lists
 * the folder with listGlob, merges two Settings, and feeds a buffer to the no-op stream listener.
 */
package example

import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.resource.SimpleResource
import data.file.FileLoadRegistry
import data.file.StreamFileLoader
import ecc.ReedSolomonDecoder
import files.listGlob
import http2.Settings
import http2.StreamListener
import http2.StreamResetException
import okhttp3.internal.http2.ErrorCode
import okio.Buffer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.InputStream
import java.nio.file.Files

/**
 * Uses each library piece once, as a caller would, and prints what it returns. It runs under
 * Robolectric, as Glide logs through android.util.Log. Run it with `mvn test -Dtest=LibraryExample`.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryExample {
    @Test
    fun run() {
        val dir = Files.createTempDirectory("library-example")
        val file = dir.resolve("data.txt").toFile()
        val registry = FileLoadRegistry()
        file.outputStream().use { registry.sourceEncoder.encode("bytes from a stream".byteInputStream(), it) }
        println("source encoder wrote: ${file.readText()}")
        println("cache decoder holds: ${registry.cacheDecoder.decode(file, 0, 0).get()}")
        // runCatching keeps a throwing decode from ending the run: the line prints the exception,
        // or null when decode returned normally.
        println("source decoder: ${runCatching { registry.sourceDecoder.decode(file.inputStream(), 0, 0) }.exceptionOrNull()}")
        val loader = StreamFileLoader(object : ResourceDecoder<InputStream, String> {
            // reader() decodes as UTF-8, which matches the bytes written by byteInputStream()
            // above.
            override fun decode(source: InputStream, width: Int, height: Int) = SimpleResource(source.reader().readText())
            override fun getId() = "text"
        })
        println("stream file loader decoded: ${loader.decode(file, 0, 0).get()}")

        val word = IntArray(10)
        word[3] = 77
        // The array is printed after the call, so any change decode makes to it in place shows in
        // the list.
        println("reed-solomon corrected ${ReedSolomonDecoder().decode(word, 4, null)} symbol(s): ${word.toList()}")

        // With notes.md beside data.txt, the *.txt listing names only data.txt, while the
        // unfiltered one names both.
        Files.createFile(dir.resolve("notes.md"))
        println("listGlob *.txt: ${dir.listGlob("*.txt").map { it.fileName }}, all: ${dir.listGlob().map { it.fileName }}")

        val settings = Settings().set(4, 100)
        settings.merge(Settings().set(5, 32768))
        // Per Http2Test, ids 4 and 5 are the max concurrent streams and max frame size, so this
        // prints 2 set, 100 and 32768, and the unset header table size prints -1.
        println("settings: ${settings.size()} set, maxConcurrentStreams ${settings.maxConcurrentStreams}, maxFrameSize ${settings.maxFrameSize}, headerTableSize ${settings.headerTableSize}")

        val buffer = Buffer().writeUtf8("dropped kept")
        // The no-op listener reads exactly 8 bytes, "dropped ", so "kept" is what remains.
        println("noop accepted: ${StreamListener.noop.onData(1, buffer, 8, false)}, left: ${buffer.readUtf8()}")
        println(StreamResetException(ErrorCode.PROTOCOL_ERROR).message)
    }
}
