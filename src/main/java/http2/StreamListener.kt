package http2

import java.io.IOException
import okio.BufferedSource
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header

/**
 * Receive data and commands from a remote peer.
 */
interface StreamListener {
    /**
     * Called when bytes are received.
     */
    @Throws(IOException::class)
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean

    /**
     * Called when request headers are received.
     */
    fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean

    /**
     * Called when response headers are received.
     */
    fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

    /**
     * Called when a stream was reset.
     */
    fun onReset(streamId: Int, errorCode: ErrorCode)

    /**
     * Shared listener for streams whose frames must be consumed but not kept.
     */
    companion object {
        /** Accepts everything and discards the received bytes. */
        @JvmField
        val noop: StreamListener = NoopListener()

        // Every callback accepts, so no data or headers are ever refused.
        private class NoopListener : StreamListener {
            @Throws(IOException::class)
            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean {
                // Bytes must still be consumed from the source even though they are discarded.
                // Skip throws EOFException if fewer than byteCount bytes remain.
                source.skip(byteCount.toLong())
                return true
            }

            override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>) = true

            override fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean {
                return true
            }

            // Resets are ignored.
            override fun onReset(streamId: Int, errorCode: ErrorCode) = Unit
        }
    }
}
