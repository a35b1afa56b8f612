package http2

/**
 * HTTP/2 connection settings.
 */
class Settings {
    // Bit i is set when a value has been assigned for id i.
    private var set: Int = 0
    /**
     * Ten slots cover ids 0..9. set() drops any other id.
     */
    private val values = IntArray(10) // Values indexed by setting id.

    /**
     * This does not check isSet. An unset id reads 0, and an id outside 0..9 throws
     * ArrayIndexOutOfBoundsException.
     */
    operator fun get(id: Int) = values[id]

    /** Returns the header table size, or -1 if unset.  */
    val headerTableSize: Int
        get() = if (set and 2 != 0)
            /**
             * Mask 2 is bit 1, so this reads id 1. Likewise 0x20 is id 5, 0x10 is id 4 and 0x80 is
             * id 7.
             */
            values[1]
        else
            -1

    val maxFrameSize: Int
        get() = if (set and 0x20 != 0) values[5] else 65535

    /** Returns the maximum number of concurrent streams, or Integer.MAX_VALUE if unset.
     */
    val maxConcurrentStreams: Int
        get() = if (set and 0x10 != 0)
            values[4]
        else
            Integer.MAX_VALUE

    /** Returns the initial window size, or `defaultValue` if unset.  */
    fun getInitialWindowSize(defaultValue: Int): Int {
        return if (set and 0x80 != 0) values[7] else defaultValue
    }

    /** Returns true if a value has been assigned for `id`.  */
    fun isSet(id: Int): Boolean {
        return set and (1 shl id) != 0
    }

    /** Copies every value that is set in `other` into this.  */
    fun merge(other: Settings) {
        for (i in 0 until 10) {
            // Only ids assigned in other overwrite. Ids unset there keep this object's values.
            if (other.isSet(i)) set(i, other[i])
        }
    }

    /**
     * Writes `value` as the new value of `id`. Returns the receiver.
     * Ids outside the value range are ignored.
     */
    operator fun set(id: Int, value: Int): Settings {
        if (id in values.indices) {
            set = set or (1 shl id)
            values[id] = value
        }
        return this
    }

    fun size(): Int {
        // Counts assigned ids, not array slots. For example, ids 1 and 7 set gives 2.
        return Integer.bitCount(set)
    }

    companion object
}
