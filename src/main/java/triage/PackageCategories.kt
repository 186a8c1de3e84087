/*
 * Maps an Android package name to an AppCategory in two stages: the fixed knownApps prefix list is
 * checked first, then a few substring fallbacks, and anything unmatched becomes OTHER. The object
 * holds only the immutable list, so categoryFor can be called from anywhere in any order. Because
 * the lookup takes the first matching entry in declaration order, moving an entry can change
 * results wherever two prefixes overlap, as "com.ubercab.eats" and "com.ubercab" do.
 */
package triage

/**
 * Package-name → AppCategory heuristic.
 *
 * Notion: a conservative built-in list of well-known packages plus simple
 * keyword fallbacks.
 */
object PackageCategories {
    /**
     * Known app → category map. Prefixes only (e.g. "com.whatsapp" matches
     * "com.whatsapp" and "com.whatsapp.something"). Order matters — first
     * matching prefix wins.
     */
    val knownApps: List<Pair<String, AppCategory>> = listOf(
        // Messaging
        "com.whatsapp" to AppCategory.MESSAGING,
        "org.telegram" to AppCategory.MESSAGING,
        "com.facebook.orca" to AppCategory.MESSAGING,
        "com.google.android.apps.messaging" to AppCategory.MESSAGING,
        "com.android.mms" to AppCategory.MESSAGING,
        "org.thoughtcrime.securesms" to AppCategory.MESSAGING,
        "com.discord" to AppCategory.MESSAGING,
        "com.Slack" to AppCategory.MESSAGING,
        "com.viber" to AppCategory.MESSAGING,
        "com.microsoft.teams" to AppCategory.MESSAGING,
        "com.skype" to AppCategory.MESSAGING,
        "com.samsung.android.messaging" to AppCategory.MESSAGING,
        "com.google.android.apps.dynamite" to AppCategory.MESSAGING,
        // Mail
        "com.google.android.gm" to AppCategory.MAIL,
        "com.microsoft.office.outlook" to AppCategory.MAIL,
        "com.ixrovio.raiemail" to AppCategory.MAIL,
        "me.bluemail" to AppCategory.MAIL,
        "com.yahoo.mobile.client.android.mail" to AppCategory.MAIL,
        "ch.protonmail" to AppCategory.MAIL,
        // Calendar
        "com.google.android.calendar" to AppCategory.CALENDAR,
        "com.samsung.android.calendar" to AppCategory.CALENDAR,
        // Finance
        "com.paypal" to AppCategory.FINANCE,
        "com.revolut" to AppCategory.FINANCE,
        "com.transferwise" to AppCategory.FINANCE,
        "com.coinbase" to AppCategory.FINANCE,
        "com.stripe" to AppCategory.FINANCE,
        "com.venmo" to AppCategory.FINANCE,
        // Delivery
        "com.ubercab.eats" to AppCategory.DELIVERY,
        "com.doordash" to AppCategory.DELIVERY,
        "de.lieferando" to AppCategory.DELIVERY,
        "com.ubercab" to AppCategory.DELIVERY,
        "com.dhl" to AppCategory.DELIVERY,
        "com.ups" to AppCategory.DELIVERY,
        "com.fedex" to AppCategory.DELIVERY,
        // Social
        "com.instagram" to AppCategory.SOCIAL,
        "com.facebook.katana" to AppCategory.SOCIAL,
        "com.twitter" to AppCategory.SOCIAL,
        "com.zhiliaoapp.musically" to AppCategory.SOCIAL,
        "com.reddit" to AppCategory.SOCIAL,
        "com.linkedin" to AppCategory.SOCIAL,
        "com.pinterest" to AppCategory.SOCIAL,
        "com.snapchat" to AppCategory.SOCIAL,
        "com.threads" to AppCategory.SOCIAL,
        // Shopping
        "com.amazon" to AppCategory.SHOPPING,
        "com.einnovation.temu" to AppCategory.SHOPPING,
        "com.alibaba.aliexpresshd" to AppCategory.SHOPPING,
        "com.zzkko" to AppCategory.SHOPPING,
        "com.ebay" to AppCategory.SHOPPING,
        "com.shein" to AppCategory.SHOPPING,
        "com.wish" to AppCategory.SHOPPING,
        // Games
        "com.king." to AppCategory.GAMES,
        "com.supercell" to AppCategory.GAMES,
        "com.rovio" to AppCategory.GAMES,
        "com.playrix" to AppCategory.GAMES,
    )

    /**
     * For example, "com.king.candy" matches the "com.king." prefix and returns GAMES, while
     * "org.x.games.y" matches no prefix and reaches the ".games." fallback.
     */
    fun categoryFor(packageName: String): AppCategory {
        // startsWith is a case-sensitive raw string prefix test, so "com.slack" does not match
        // "com.Slack". An empty packageName matches no entry and falls through to the keyword
        // checks.
        val match = knownApps.firstOrNull { packageName.startsWith(it.first) }
        // A known prefix takes precedence over every keyword fallback, so a listed package whose
        // name contains "bank" keeps its listed category.
        if (match != null) return match.second

        // Loose keyword fallbacks.
        if (packageName.contains(".games.") || packageName.contains(".game.")) return AppCategory.GAMES
        // This check runs after the games check, so "a.game.bank" resolves to GAMES. The check is
        // case-sensitive, so "com.MyBank" is not caught here.
        if (packageName.contains("bank")) return AppCategory.FINANCE
        // If no prefix and no keyword matches, the category is OTHER.
        return AppCategory.OTHER
    }
}
