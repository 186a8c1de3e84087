/*
 * Checks the pure memory rules in MemoryUtils on documents built from JSON. It parses a model
 * reply into add, update and remove operations, applies them to a document, and enforces the cap
 * on the number of facts. The doc helper gives every fact kind "auto".
 */
package app.billing

import testing.BareHostApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The memory document rules: what a model's proposed changes do to the remembered facts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class MemoryRulesTest {
    private fun doc(vararg facts: Pair<String, String>) = Document(JSONObject().put("items",
        org.json.JSONArray(facts.map { (id, text) -> JSONObject().put("id", id).put("text", text).put("kind", "auto") })))

    @Test
    fun modelOperationsAreParsedAndAppliedWithoutDuplicates() {
        // The JSON is found inside the surrounding chat text and code fences.
        val ops = MemoryUtils.parseOps("Sure! ```{\"add\":[{\"text\":\"Lives in  Lisbon\"},{\"text\":\"likes tea.\"}],\"update\":[{\"id\":\"f2\",\"text\":\"Works at ACME\"}],\"remove\":[\"f1\",\"nope\"]}```")!!
        val applied = MemoryUtils.applyOps(doc("f1" to "Old fact", "f2" to "Works at Initech", "f3" to "Likes tea"), ops, "chat")

        // f1 is removed and f2 is updated in place. "likes tea." matches the existing "Likes tea",
        // so it is not added again. The new fact goes at the end, with its double space collapsed.
        // The unknown id "nope" removes nothing, so each count is 1.
        assertEquals(listOf("Works at ACME", "Likes tea", "Lives in Lisbon"), applied.doc.items.map { it.text })
        assertEquals(Triple(1, 1, 1), Triple(applied.added, applied.updated, applied.removed))
        // An updated fact takes the source passed to applyOps.
        assertEquals("chat", applied.doc.items.first { it.id == "f2" }.src)
        assertNull(MemoryUtils.parseOps("no json here"))
    }

    @Test
    fun factsAreCappedKeepingExplicitOnes() {
        var d = doc()
        d = MemoryUtils.addFact(d, "Remember my name is Ada", "explicit", null).first
        // Adds 1 + 205 = 206 facts. The document is capped at 200, and the one explicit fact
        // survives the trimming.
        repeat(205) { d = MemoryUtils.addFact(d, "fact number $it", "auto", null).first }
        assertEquals(200, d.items.size)
        assertEquals(1, d.items.count { it.kind == "explicit" })
        // A duplicate, ignoring case, spacing and punctuation, adds nothing, so the second value
        // is null.
        assertNull(MemoryUtils.addFact(d, "  remember my NAME is ada! ", "auto", null).second)
    }
}
