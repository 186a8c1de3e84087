/*
 * Tests TriageEngine.triage by feeding it a NotificationInput built by input() and a TriageContext
 * built by ctx(), then checking whether the result is NoOpResult, Suppress with a score, or Pass
 * with a reason. The last test checks PackageCategories.categoryFor. Each helper fills fixed
 * defaults, so a test only names the fields it changes.
 */
package triage

import com.ixrovio.rai.notifications.triage.ActionInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class TriageEngineTest {
    /**
     * The key "k", label "App", zero timestamp and the other flags stay fixed, and actions is
     * copied into a new ArrayList.
     */
    private fun input(
        pkg: String = "com.example.app",
        title: String? = "Hello",
        text: String? = "How are you",
        category: String? = null,
        importance: Int = 3,
        sender: String? = null,
        ongoing: Boolean = false,
        actions: List<ActionInput> = emptyList(),
    ) = NotificationInput(
        "k", pkg, "App", null, importance, category, ongoing, false, false, false,
        title, text, null, null, sender, ArrayList(actions), 0L,
    )

    /**
     * "com.ixrovio.rai" goes in as the context's own package, and the fourth argument is true
     * exactly when starred is non-empty. All maps are copied into LinkedHashMaps, and the fourth
     * map is always empty.
     */
    private fun ctx(
        mode: ChatEvent = ChatEvent.BUNDLE,
        appOverrides: Map<String, MuteMode> = emptyMap(),
        senderOverrides: Map<String, MuteMode> = emptyMap(),
        appRates: Map<String, OpenRate> = emptyMap(),
        passRules: Set<String> = emptySet(),
        quietNow: Boolean = false,
        quietRules: Set<String> = emptySet(),
        starred: Set<String> = emptySet(),
    ) = TriageContext(
        "com.ixrovio.rai", mode, starred, starred.isNotEmpty(),
        LinkedHashMap(appOverrides), LinkedHashMap(senderOverrides), LinkedHashMap(appRates), LinkedHashMap(),
        passRules, 0L, quietNow, quietRules,
    )

    @Test
    fun outOfScopeNotificationsAreIgnored() {
        // Each line covers its own way to get NoOpResult: mode OFF, a notification from the
        // context's own package, or an ongoing one.
        assertSame(NoOpResult, TriageEngine.triage(input(), ctx(mode = ChatEvent.OFF)))
        assertSame(NoOpResult, TriageEngine.triage(input(pkg = "com.ixrovio.rai"), ctx()))
        assertSame(NoOpResult, TriageEngine.triage(input(ongoing = true), ctx()))
    }

    @Test
    fun scoreAddsImportanceCategoryAppAndOpenRate() {
        // importance 4 (0.60) + msg (0.20) + messaging app weight, then 8 of 10 opened: +0.09
        val n = input(pkg = "com.whatsapp", importance = 4, category = "msg")
        val plain = TriageEngine.triage(n, ctx()) as Suppress
        assertEquals(0.80f + AppCategory.MESSAGING.weight, plain.score, 1e-4f)
        val rated = TriageEngine.triage(n, ctx(appRates = mapOf("com.whatsapp" to OpenRate(8f, 10f)))) as Suppress
        // The coerceAtMost mirrors that the score is capped at 1, whatever the category weight
        // adds to 0.89.
        assertEquals((0.89f + AppCategory.MESSAGING.weight).coerceAtMost(1f), rated.score, 1e-4f)
        // fewer than 5 shown: no nudge
        val few = TriageEngine.triage(n, ctx(appRates = mapOf("com.whatsapp" to OpenRate(4f, 4f)))) as Suppress
        assertEquals(plain.score, few.score, 1e-6f)
    }

    @Test
    fun oneTimeCodesPassMaskedEvenWhenSilenced() {
        val n = input(title = "Your verification code", text = "Use 482913 to sign in")
        val result = TriageEngine.triage(n, ctx(appOverrides = mapOf("com.example.app" to MuteMode.SILENCE)))
        // Although the app is set to SILENCE, the code still passes with reason "code" and score
        // 1.0. The six digits become [SECRET] in the text and the title is kept as is.
        assertEquals(Pass("code", 1.0f, "Use [SECRET] to sign in", "Your verification code"), result)
    }

    @Test
    fun overridesQuietRulesAndPassRulesApplyInOrder() {
        // The sender is "Boss", but the override key "com.example.app|boss" and the starred entry
        // "boss" are lowercase, and both still match.
        val n = input(sender = "Boss")
        // SILENCE beats ALWAYS_THROUGH, with a zero score
        assertEquals(
            Suppress(0f),
            TriageEngine.triage(n, ctx(appOverrides = mapOf("com.example.app" to MuteMode.ALWAYS_THROUGH),
                senderOverrides = mapOf("com.example.app|boss" to MuteMode.SILENCE))),
        )
        // an app quiet rule holds it, unless the sender is let through
        val quiet = ctx(quietNow = true, quietRules = setOf("app:com.example.app"))
        assert(TriageEngine.triage(n, quiet) is Suppress)
        val senderThrough = ctx(quietNow = true, quietRules = setOf("app:com.example.app"),
            senderOverrides = mapOf("com.example.app|boss" to MuteMode.ALWAYS_THROUGH))
        assertEquals("sender_always", (TriageEngine.triage(n, senderThrough) as Pass).reason)
        // starred names, keyword rules, OBSERVE mode
        assertEquals("starred", (TriageEngine.triage(n, ctx(starred = setOf("boss"))) as Pass).reason)
        // The rule "kw:invoice" matches the text "Invoice due" despite the capital I.
        assertEquals("rule", (TriageEngine.triage(input(text = "Invoice due"), ctx(passRules = setOf("kw:invoice"))) as Pass).reason)
        assertEquals("observe", (TriageEngine.triage(n, ctx(mode = ChatEvent.OBSERVE)) as Pass).reason)
        // Category "call" passes with the default BUNDLE context and no rules.
        assertEquals("category", (TriageEngine.triage(input(category = "call"), ctx()) as Pass).reason)
    }

    @Test
    fun packageCategoriesUsePrefixesThenKeywords() {
        assertEquals(AppCategory.MAIL, PackageCategories.categoryFor("com.google.android.gm"))
        assertEquals(AppCategory.GAMES, PackageCategories.categoryFor("com.king.candy"))
        assertEquals(AppCategory.GAMES, PackageCategories.categoryFor("org.games.bank"))
        assertEquals(AppCategory.FINANCE, PackageCategories.categoryFor("de.mybank.app"))
        // "com.kingdom" shares its first letters with "com.king.candy" yet stays OTHER. In the
        // line above, "org.games.bank" gives GAMES even though it contains "bank".
        assertEquals(AppCategory.OTHER, PackageCategories.categoryFor("com.kingdom"))
    }
}
