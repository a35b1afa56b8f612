/*
 * Pins how Settings maps ids to named values: 1 is the header table size, 4 the max concurrent
 * streams, 5 the max frame size and 7 the initial window size. It also checks the defaults for
 * unset ids, that merge copies only set entries, how many bytes the no-op listener consumes, and
 * the reset exception's message.
 */
package http2

import okhttp3.internal.http2.ErrorCode
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.EOFException

class Http2Test {
    @Test
    fun settingsStoreValuesByIdAndIgnoreIdsOutOfRange() {
        // Ids 10 and -1 are dropped, which leaves 1, 5 and 7 set, hence a size of 3.
        val settings = Settings().set(1, 4096).set(5, 16384).set(7, 70000).set(10, 1).set(-1, 1)
        assertEquals(4096, settings[1])
        assertTrue(settings.isSet(7))
        assertFalse(settings.isSet(4))
        assertEquals(3, settings.size())
        assertEquals(4096, settings.headerTableSize)
        assertEquals(16384, settings.maxFrameSize)
        // The argument is only a fallback; since id 7 is set, its 70000 wins over 0.
        assertEquals(70000, settings.getInitialWindowSize(0))
    }

    @Test
    fun unsetSettingsGiveTheirDefaults() {
        val settings = Settings()
        assertEquals(-1, settings.headerTableSize)
        assertEquals(65535, settings.maxFrameSize)
        assertEquals(Integer.MAX_VALUE, settings.maxConcurrentStreams)
        assertEquals(70000, settings.getInitialWindowSize(70000))
    }

    @Test
    fun mergeCopiesOnlyWhatIsSetInTheOther() {
        val settings = Settings().set(4, 100).set(7, 200)
        // Id 7 is overwritten to 300 and id 1 is added, while id 4 keeps 100, so three ids stay
        // set.
        settings.merge(Settings().set(7, 300).set(1, 10))
        assertEquals(100, settings.maxConcurrentStreams)
        assertEquals(300, settings.getInitialWindowSize(0))
        assertEquals(10, settings.headerTableSize)
        assertEquals(3, settings.size())
    }

    @Test
    fun noopListenerConsumesExactlyByteCountAndAccepts() {
        val source = Buffer().writeUtf8("abcdef")
        // A byte count of 4 takes "abcd" from the six bytes and leaves "ef".
        assertTrue(StreamListener.noop.onData(3, source, 4, false))
        assertEquals("ef", source.readUtf8())
    }

    @Test(expected = EOFException::class)
    fun noopListenerThrowsWhenFewerBytesArrive() {
        // Only two bytes are there for a count of four, so the read runs out.
        StreamListener.noop.onData(3, Buffer().writeUtf8("ab"), 4, false)
    }

    @Test
    fun streamResetExceptionNamesItsCode() {
        assertEquals("stream was reset: CANCEL", StreamResetException(ErrorCode.CANCEL).message)
    }
}
