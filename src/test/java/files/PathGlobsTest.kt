/*
 * Checks that listGlob returns only the two .txt files for "*.txt" and all three entries when
 * called without a pattern.
 */
package files

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class PathGlobsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun listsOnlyTheEntriesThatMatchAndAllByDefault() {
        listOf("a.txt", "b.txt", "c.log").forEach { folder.newFile(it) }
        val dir = folder.root.toPath()
        assertEquals(setOf("a.txt", "b.txt"), dir.listGlob("*.txt").map { it.fileName.toString() }.toSet())
        assertEquals(setOf("a.txt", "b.txt", "c.log"), dir.listGlob().map { it.fileName.toString() }.toSet())
    }
}
