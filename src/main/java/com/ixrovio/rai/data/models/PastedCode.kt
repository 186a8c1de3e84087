package com.ixrovio.rai.data.models

import kotlin.math.ceil
import kotlin.math.min

/// Recognises code pasted as a bare run of lines — no fence, no language label —
/// and guesses what it is, so it can be wrapped in a fenced code block.
object PastedCode {

    /// A successful detection: the inferred language and the number of
    /// non-blank lines the paste spans.
    data class Code(val lang: String, val lines: Int)

    private fun r(pattern: String, ignoreCase: Boolean = false): Regex =
        if (ignoreCase) {
            Regex(pattern, RegexOption.IGNORE_CASE)
        } else {
            Regex(pattern)
        }

    /// Per-language positive signals, each a line-level regex.
    private val LANG_SIGNS: List<Pair<String, List<Regex>>> = listOf(
        "python" to listOf(
            r(""),
            r("^\\s*(import\\s+\\w+|from\\s+[\\w.]+\\s+import)"),
            r("^\\s*(if|elif|else|for|while|try|except|with)\\b.*:\\s*$"),
            r("\\bself\\."),
            r("^\\s*print\\("),
            r(""),
            r("\\b(None|True|False)\\b"),
        ),
        "kotlin" to listOf(
            r(""),
            r("\\?\\.|!!|\\bwhen\\s*\\("),
            r("^\\s*(data class|object|companion object|suspend fun)\\b"),
            r("@Composable"),
            r("\\bimport\\s+(kotlin|androidx|android)\\."),
        ),
        "swift" to listOf(
            r("^\\s*(func|let|var)\\s+\\w+"),
            r("\\bguard\\s+let\\b|\\bimport\\s+(Foundation|UIKit|SwiftUI)"),
            r("^\\s*(struct|class|enum)\\s+\\w+\\s*:"),
            r("\\bprint\\("),
        ),
        "java" to listOf(
            r("^\\s*(public|private|protected)\\s+(static\\s+)?(class|void|int|String|boolean)\\b"),
            r("System\\.out\\.println"),
            r("^\\s*import\\s+java\\."),
            r(""),
        ),
        "" to listOf(
            r(""),
            r("^\\s*package\\s+\\w+\\s*$"),
            r(""),
            r(""),
            r("^\\s*import\\s+\\("),
        ),
        "rust" to listOf(
            r(""),
            r(""),
            r(""),
            r("println!\\("),
            r(""),
            r("\\bimpl\\b.*\\bfor\\b"),
        ),
        "" to listOf(
            r("^\\s*#include\\s*[<\"]"),
            r(""),
            r("\\bint\\s+main\\s*\\("),
            r(""),
            r("^\\s*(template|namespace)\\b"),
        ),
        "" to listOf(
            r("^\\s*#include\\s*[<\"]"),
            r("\\bint\\s+main\\s*\\("),
            r("\\bprintf\\("),
            r("\\bmalloc\\("),
            r("^\\s*#define\\b"),
        ),
        "csharp" to listOf(
            r("^\\s*using\\s+System"),
            r("\\bConsole\\.WriteLine"),
            r("^\\s*(public|private)\\s+(static\\s+)?(class|void|string|int|var)\\b"),
            r("\\bnamespace\\s+\\w+"),
        ),
        "" to listOf(
            r(""),
            r(""),
            r("\\becho\\s+"),
            r(""),
        ),
        "ruby" to listOf(
            r("^\\s*(def|class|module)\\s+\\w+\\s*$"),
            r("^\\s*end\\s*$"),
            r("\\bputs\\s+"),
            r(""),
            r("^\\s*require\\s+['\"]"),
        ),
        "typescript" to listOf(
            r(":\\s*(string|number|boolean|any|void)\\b"),
            r("^\\s*(interface|type)\\s+\\w+"),
            r(""),
            r(""),
            r("^\\s*import\\s+.*\\s+from\\s+['\"]"),
        ),
        "javascript" to listOf(
            r("^\\s*(const|let|var)\\s+\\w+\\s*="),
            r(""),
            r("^\\s*function\\s+\\w*\\s*\\("),
            r("\\bconsole\\.log\\("),
            r("\\brequire\\(['\"]"),
            r("^\\s*(export|import)\\b"),
            r("\\bawait\\s+"),
            r("document\\.\\w+"),
        ),
        "html" to listOf(
            r("^\\s*<(!doctype|html|head|body|div|span|p|a|ul|li|script|style|meta|link|section|header|footer|nav|form|input|button|table)\\b", ignoreCase = true),
            r(""),
        ),
        "css" to listOf(
            r(""),
            r(""),
            r("^\\s*@media\\b"),
            r(""),
        ),
        "sql" to listOf(
            r("^\\s*(SELECT|INSERT|UPDATE|DELETE|CREATE|ALTER|DROP|WITH)\\b", ignoreCase = true),
            r("^\\s*(FROM|WHERE|JOIN|LEFT JOIN|INNER JOIN|GROUP BY|ORDER BY|VALUES|LIMIT|HAVING)\\b", ignoreCase = true),
        ),
        "bash" to listOf(
            r(""),
            r(""),
            r(""),
            r(""),
            r(""),
        ),
        "json" to listOf(
            r(""),
            r(""),
            r(""),
        ),
        "yaml" to listOf(
            r(""),
            r(""),
            r(""),
        ),
        "xml" to listOf(
            r("^\\s*<\\?xml"),
            r(""),
            r(""),
        ),
        "diff" to listOf(
            r("^(diff --git|index [0-9a-f]+\\.\\.|--- a/|\\+\\+\\+ b/|@@ .* @@)"),
        ),
    )

    /// Generic code-ish line signals, used to require enough "code" lines.
    private val GENERIC_CODE: List<Regex> = listOf(
        r(""),
        r(""),
        r(""),
        r(""),
        r(""),
        r(""),
        r(""),
    )

    /// Prose line signals. A paste that reads mostly as prose is not code and
    /// is not fenced.
    private val PROSE: List<Regex> = listOf(
        r(""),
        r(""),
        r(""),
    )

    /// Languages whose guess needs a larger share of matching lines.
    private val WEAK: Set<String> = setOf("yaml", "json", "bash", "sql", "css")

    /// Marks the key lines checked when the guess is YAML.
    private val YAML_KEY: Regex = r("")

    /// Guesses whether a block of pasted text is code, and what language.
    /// Returns null when it does not look like code.
    fun detect(text: String?): Code? {
        if (text == null || text.isEmpty()) return null
        val normalized = Regex("").replace(text, "\n")
        if (Regex("").containsMatchIn(normalized)) return null
        val nonBlank = normalized.split('\n')
            .map { it.trimEnd() }
            .filter { it.isNotBlank() }
        if (nonBlank.isEmpty()) return null
        val lines = nonBlank.size
        // A single very short line is not worth fencing.
        if (lines == 1 && nonBlank[0].length < 20) return null

        // Count, per language, how many lines carry one of its own signals;
        // plus how many look like generic code vs prose.
        val counts = LinkedHashMap<String, Int>()
        var generic = 0
        var prose = 0
        var longLines = 0
        for (line in nonBlank) {
            // A very long line without any `;`, `{` or `}` reads like a
            // soft-wrapped paragraph rather than code.
            if (line.length > 240 && !Regex("[;{}]").containsMatchIn(line)) longLines++
            if (PROSE.any { it.containsMatchIn(line) }) prose++
            if (GENERIC_CODE.any { it.containsMatchIn(line) }) generic++
            for ((lang, signs) in LANG_SIGNS) {
                if (signs.any { it.containsMatchIn(line) }) {
                    counts[lang] = (counts[lang] ?: 0) + 1
                }
            }
        }
        // Too large a share of such long lines: treat the paste as prose.
        if (longLines > lines * 0.3) return null

        val top = counts.entries.maxByOrNull { it.value }
        val topCount = top?.value ?: 0

        // Either the generic-code signal or the top language may clear the bar.
        val strong = maxOf(generic, topCount)

        // Mostly prose with little language signal is not code.
        if (prose > lines * 0.4 && topCount < lines * 0.6) return null

        // Weak languages need a larger share of signal lines.
        val weak = top != null && top.key in WEAK
        val strongFull = if (weak) lines * 0.6 else lines * 0.4
        val minStrong = when {
            lines == 1 -> 1
            lines <= 3 -> 2
            else -> ceil(strongFull).toInt()
        }
        if (strong < minStrong) return null

        // A single line needs a language signal and must match the single-line
        // check; a bash guess gets a second chance on the trimmed line.
        if (lines == 1) {
            if (topCount < 1) return null
            if (!Regex("").containsMatchIn(nonBlank[0])) {
                if (top?.key != "bash") return null
                if (!Regex("").containsMatchIn(nonBlank[0].trim())) return null
            }
        }

        // For a YAML guess, require at least two key lines and that no more
        // than half of them carry a long value after the colon.
        if (top?.key == "yaml") {
            val keyLines = nonBlank.filter { YAML_KEY.containsMatchIn(it) }
            val proseKeyLines = keyLines.count { kl ->
                val afterColon = kl.split(':').drop(1).joinToString(":").trim()
                val parts = afterColon.split(Regex("")).size
                parts >= 5
            }
            if (keyLines.size < 2 || proseKeyLines > keyLines.size / 2.0) return null
        }

        var lang = top?.key ?: ""
        // Settle between two overlapping labels by their line counts.
        if (lang == "") {
            val firstCount = counts[""] ?: 0
            val secondCount = counts[""] ?: 0
            if (firstCount >= secondCount) lang = ""
        }
        // Prefer the TypeScript label when enough TypeScript signals are present.
        if (lang == "javascript") {
            val tsCount = counts["typescript"] ?: 0
            if (tsCount >= 2) lang = "typescript"
        }
        return Code(lang, lines)
    }

    /// Wraps a snippet in a fenced code block labelled `lang`. If the snippet
    /// already contains a triple-backtick fence, a four-backtick fence is
    /// used instead.
    fun fence(text: String, lang: String): String {
        val normalized = Regex("").replace(text, "\n")
        val body = Regex("").replace(normalized, "")
        val ticks = if (body.contains("```")) "````" else "```"
        return "$ticks$lang\n$body\n$ticks"
    }

    /// Computes the fenced replacement for a paste that grew `old` into `new`
    /// by inserting a code-shaped run. Returns the new field text and the
    /// caret index just past the fence, or null when the change is not a
    /// fenceable code insert.
    fun fenceInsert(old: String, new: String): Pair<String, Int>? {
        val span = insertion(old, new) ?: return null
        val (start, removed) = span
        val inserted = new.substring(start, new.length - removed)
        // A short run without a line break is left alone.
        if (inserted.length < 20 && !inserted.contains('\n')) return null
        val code = detect(inserted) ?: return null
        val before = new.substring(0, start)
        val after = new.substring(new.length - removed)
        val open = if (before.isNotEmpty() && !before.endsWith('\n')) "\n" else ""
        val close = if (!after.startsWith('\n')) "\n" else ""
        val fenced = fence(inserted, code.lang)
        val newText = before + open + fenced + close + after
        val caret = (before + open + fenced + close).length
        return Pair(newText, caret)
    }

    /// The text inserted when `old` became `new`, the same run that
    /// fenceInsert() would wrap. Null when `new` is not longer than `old`.
    fun insertedRun(old: String, new: String): String? {
        val span = insertion(old, new) ?: return null
        val (start, removed) = span
        return new.substring(start, new.length - removed)
    }

    /// The lengths of the common prefix and common suffix of `old` and `new`,
    /// which bound the inserted run. Null when `new` is not longer than `old`.
    fun insertion(old: String, new: String): Pair<Int, Int>? {
        if (new.length <= old.length) return null
        var prefix = 0
        val maxP = min(old.length, new.length)
        while (prefix < maxP && old[prefix] == new[prefix]) prefix++
        var suffix = 0
        val maxS = min(old.length, new.length) - prefix
        while (suffix < maxS && old[old.length - 1 - suffix] == new[new.length - 1 - suffix]) suffix++
        return Pair(prefix, suffix)
    }
}
