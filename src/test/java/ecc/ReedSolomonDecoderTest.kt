/*
 * Checks ReedSolomonDecoder over GF(929) on a word of five message symbols and six check symbols,
 * eleven in all, so at most three errors can be corrected.
 */
package ecc

import common.ReedSolomonException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class ReedSolomonDecoderTest {
    /** message(x) times the generator, the product of (x - 3^i) for i = 1..twoS, modulo 929. */
    private fun encode(message: IntArray, twoS: Int): IntArray {
        var word = message
        var root = 1
        repeat(twoS) {
            // root goes 3, 9, 27 and on; each round multiplies word by (x - root), writing minus
            // the product as 929 minus it.
            root = root * 3 % 929
            val next = IntArray(word.size + 1)
            for (k in word.indices) {
                next[k] = (next[k] + word[k]) % 929
                next[k + 1] = (next[k + 1] + 929 - word[k] * root % 929) % 929
            }
            word = next
        }
        return word
    }

    private val codeword = encode(intArrayOf(12, 900, 0, 345, 7), 6)

    @Test
    fun correctsUpToHalfOfTwoSChangedSymbolsInPlace() {
        val received = codeword.clone()
        // Three symbols changed three ways; decode returns 3, the count it fixed, and repairs
        // received in place.
        received[0] = (received[0] + 1) % 929
        received[4] = 0
        received[10] = 928 - received[10]
        assertEquals(3, ReedSolomonDecoder().decode(received, 6, null))
        assertArrayEquals(codeword, received)
    }

    @Test
    fun anUntouchedWordIsLeftAsItIs() {
        val received = codeword.clone()
        assertEquals(0, ReedSolomonDecoder().decode(received, 6, null))
        assertArrayEquals(codeword, received)
    }

    @Test(expected = ReedSolomonException::class)
    fun moreErrorsThanItCanCorrectThrow() {
        val received = codeword.clone()
        // Five changed symbols exceed the three that twoS of 6 allows, so decode throws.
        for (i in 0 until 5) received[i] = (received[i] + 100 * (i + 1)) % 929
        ReedSolomonDecoder().decode(received, 6, null)
    }
}
