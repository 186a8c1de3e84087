package triage

import scheduler.SchedulerTick

import java.util.Locale

/**
 * Pure-Kotlin triage engine — classifies a notification as Pass, Suppress
 * or no-op from its fields and a [TriageContext] snapshot.
 */
object TriageEngine {

    val systemPackages = setOf("android", "com.android.systemui")
    val urgentCategories = setOf("call", "alarm", "event", "reminder")

    /**
     * Check order sets precedence. One-time codes pass even under SILENCE, SILENCE beats quiet
     * hours and ALWAYS_THROUGH, and quiet hours beat starred contacts and pass rules.
     */
    fun triage(n: NotificationInput, ctx: TriageContext): SchedulerTick {
        // Triage OFF — nothing is processed.
        if (ctx.mode == ChatEvent.OFF) return NoOpResult

        val pkg = n.packageName

        // ── Scope pre-filter ─────────────────────────────────────────────
        if (pkg == ctx.ownPackage) return NoOpResult
        if (pkg in systemPackages) return NoOpResult
        if (n.isGroupSummary) return NoOpResult
        if (n.isOngoing) return NoOpResult
        if (n.isForegroundService) return NoOpResult
        if (n.hasMediaSession) return NoOpResult
        if (n.category == "transport") return NoOpResult

        // ── Scoring (the score is returned with PASS/SUPPRESS) ───────────
        val baseImportance = when (n.channelImportance) {
            // Levels 1 to 5 follow Android's MIN to MAX channel importance; any other value,
            // including 0, scores 0.40.
            1 -> 0.10f
            2 -> 0.25f
            3 -> 0.45f
            4, 5 -> 0.60f
            else -> 0.40f  // IMPORTANCE_UNSPECIFIED
        }
        val categoryBoost = when (n.category) {
            "msg" -> 0.20f
            "email" -> 0.10f
            "err" -> 0.10f
            "promo" -> -0.25f
            "service" -> -0.10f
            "recommendation" -> -0.25f
            "progress" -> -0.20f
            "status" -> -0.20f
            else -> 0.0f
        }
        val appCatBoost = PackageCategories.categoryFor(pkg).weight
        // The sum can leave 0..1, since 0.60 plus 0.20 for "msg" is already 0.80 before the app
        // weight. Clamping waits until every nudge is added.
        var base = baseImportance + categoryBoost + appCatBoost

        // Open-rate history nudges the score once at least 5 notifications were seen.
        val appRate = ctx.appOpenRates[pkg]
        if (appRate != null) {
            val shown = appRate.shown
            if (shown >= 5.0f) {
                // This moves the score by at most 0.15 either way, e.g. 8 opened of 10 shown gives
                // (0.8 - 0.5) * 0.3 = +0.09.
                base += ((if (shown <= 0.0f) 0.5f else (appRate.opened / shown).coerceIn(0f, 1f)) - 0.5f) * 0.3f
            }
        }
        val senderKey = senderKey(n)
        if (senderKey != null) {
            val senderRate = ctx.senderOpenRates["$pkg|$senderKey"]
            if (senderRate != null) {
                val shown = senderRate.shown
                if (shown >= 5.0f) {
                    // This stacks on the app nudge, so together they shift the score by up to 0.30
                    // either way.
                    base += ((if (shown <= 0.0f) 0.5f else (senderRate.opened / shown).coerceIn(0f, 1f)) - 0.5f) * 0.3f
                }
            }
        }
        // Replyable notification from a named sender.
        if (n.actions.any { it.hasRemoteInput } && n.senderName != null) {
            base += 0.05f
        }
        val score = base.coerceIn(0f, 1f)

        // Urgent categories (call, alarm, event, reminder) → PASS.
        if (n.category in urgentCategories) return Pass("category", score, null, null)

        // ── One-time codes: always PASS, with the code masked ────────────
        val title = n.title
        val text = n.text
        val isOtp = CodeMatcher.contextRegex.containsMatchIn(listOfNotNull(title, text).joinToString(" "))
        // Both regexes must match the joined title and text. Masking then runs on each field
        // separately, and the score is forced to 1.0.
        if (isOtp && CodeMatcher.codeRegex.containsMatchIn(listOfNotNull(title, text).joinToString(" "))) {
            val maskedTitle = title?.let {
                CodeMatcher.codeRegex.replace(it, { v -> "[SECRET]" })
            }
            val maskedText = text?.let {
                CodeMatcher.codeRegex.replace(it, { v -> "[SECRET]" })
            }
            return Pass("code", 1.0f, maskedText, maskedTitle)
        }

        // ── Overrides ────────────────────────────────────────────────────
        // Sender overrides are scoped to their app ("pkg|sender") — a sender
        // override in package A must not affect a notification in package B.
        val senderOverrideKey = if (senderKey != null) "$pkg|$senderKey" else null
        val appOverride = ctx.appOverrides[pkg]
        val senderOverride = if (senderOverrideKey != null) ctx.senderOverrides[senderOverrideKey] else null

        // A SILENCE override suppresses with a zero score.
        val isMuted = appOverride == MuteMode.SILENCE
            || senderOverride == MuteMode.SILENCE
        // Either SILENCE wins even when the other override is ALWAYS_THROUGH, and the score is
        // zeroed rather than kept.
        if (isMuted) return Suppress(0.0f)

        // ── Quiet window: matching quiet rules are suppressed ────────────
        // An app rule is skipped when the sender is set to ALWAYS_THROUGH.
        if (ctx.quietNow) {
            val isQuieted = ctx.quietRules.any { rule ->
                when {
                    senderOverrideKey != null && rule == "sender:$senderOverrideKey" -> true
                    // A sender ALWAYS_THROUGH exempts only from the app rule; an app
                    // ALWAYS_THROUGH gives no exemption from quiet rules.
                    rule == "app:$pkg" && senderOverride != MuteMode.ALWAYS_THROUGH -> true
                    else -> false
                }
            }
            if (isQuieted) return Suppress(score)
        }

        // ALWAYS_THROUGH → PASS, tagged by which override matched.
        if (appOverride == MuteMode.ALWAYS_THROUGH) {
            return Pass("app_always", score, null, null)
        }
        if (senderOverride == MuteMode.ALWAYS_THROUGH) {
            return Pass("sender_always", score, null, null)
        }

        // ── Starred contact ──────────────────────────────────────────────
        val titleLower = n.senderName?.trim()?.lowercase(Locale.ROOT)
        // senderName is trimmed and lower-cased, but starredNames is not, so the set must already
        // hold names in that form.
        if (ctx.starredThrough && titleLower != null && titleLower in ctx.starredNames) {
            return Pass("starred", score, null, null)
        }

        // ── Rules (app / sender / keyword) ───────────────────────────────
        // Rule API: "app:com.x" (always PASS),
        //            "sender:com.x|boss" (PASS for that sender in that app),
        //            "kw:invoice" (PASS on keyword match).
        val rules = ctx.passRules
        // Sender rules use the same key as sender overrides, so a conversationId must match
        // exactly, case included.
        if (rules.any { it.startsWith("app:") && it.removePrefix("app:") == pkg } ||
            (senderOverrideKey != null && rules.any { it.startsWith("sender:") && it.removePrefix("sender:") == senderOverrideKey })
        ) return Pass("rule", score, null, null)

        val allText = listOfNotNull(title, text).joinToString(" ").lowercase(Locale.ROOT)
        // Only the text is lower-cased, so a keyword containing upper-case letters never matches.
        if (rules.any { it.startsWith("kw:") && allText.contains(it.removePrefix("kw:")) }) {
            return Pass("rule", score, null, null)
        }

        // ── OBSERVE = log-only: pass through without action ──────────────
        if (ctx.mode == ChatEvent.OBSERVE) return Pass("observe", score, null, null)

        // Everything else → SUPPRESS.
        return Suppress(score)
    }

    fun senderKey(n: NotificationInput): String? {
        // Prefer the conversationId if present, else the senderName.
        n.conversationId?.let { if (it.isNotBlank()) return it }
        // A blank or absent value on both paths yields null, which disables sender rates,
        // overrides, quiet rules and pass rules.
        return n.senderName?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() }
    }
}
