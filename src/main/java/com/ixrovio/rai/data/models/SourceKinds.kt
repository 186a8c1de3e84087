package com.ixrovio.rai.data.models

import java.net.URI

/** Bucket a URL into a source kind and a short site name. */
object SourceKinds {
    private val GOV = Regex("\\.(gov|mil)(\\.[a-z]{2})?$|\\.gov\\.[a-z]{2}$|(^|\\.)(europa\\.eu|gc\\.ca|gov\\.uk|regjeringen\\.no|un\\.org|who\\.int|oecd\\.org|imf\\.org|worldbank\\.org)$")
    private val ACADEMIC = Regex("\\.edu$|\\.ac\\.[a-z]{2}$|(^|\\.)(arxiv\\.org|nature\\.com|science\\.org|sciencedirect\\.com|springer\\.com|jstor\\.org|pubmed\\.ncbi\\.nlm\\.nih\\.gov|nih\\.gov|ieee\\.org|acm\\.org|researchgate\\.net|ssrn\\.com|plos\\.org)$")
    private val NEWS = Regex("(^|\\.)(reuters|apnews|bbc|nytimes|wsj|washingtonpost|theguardian|ft|bloomberg|cnn|cnbc|npr|axios|politico|theverge|techcrunch|wired|arstechnica|economist|forbes|businessinsider|nbcnews|cbsnews|abcnews|aljazeera|dw|lemonde|spiegel|nrk|vg|aftenposten|engadget|zdnet|venturebeat|semafor)\\.[a-z.]+$")
    private val REFERENCE = Regex("(^|\\.)(wikipedia|wikimedia|britannica|investopedia|merriam-webster|stackexchange|stackoverflow|mdn|developer\\.mozilla)\\.[a-z.]+$")
    private val COMMUNITY = Regex("(^|\\.)(reddit\\.com|x\\.com|twitter\\.com|youtube\\.com|medium\\.com|substack\\.com|quora\\.com|linkedin\\.com|facebook\\.com|tiktok\\.com|news\\.ycombinator\\.com)$")
    /**
     * Also matches any host that starts with docs., developer., developers. or dev., whatever its
     * domain.
     */
    private val DOCS = Regex("(^|\\.)(github\\.com|gitlab\\.com|npmjs\\.com|pypi\\.org|nodejs\\.org|python\\.org|rust-lang\\.org|go\\.dev|kotlinlang\\.org|php\\.net|ruby-lang\\.org|postgresql\\.org|mysql\\.com|kubernetes\\.io|docker\\.com|react\\.dev|vuejs\\.org|learn\\.microsoft\\.com|readthedocs\\.io)$|^(docs|developer|developers|dev)\\.")

    /**
     * URI throws on malformed input, which gives null, and a missing or blank host is null too.
     */
    fun host(url: String): String? = runCatching {
        URI(url).host?.removePrefix("www.")
    }.getOrNull()?.ifBlank { null }

    /** One entry per distinct site, in source order, capped. */
    fun <T> perSite(items: List<T>, url: (T) -> String): List<T> {
        val seen = HashSet<String>()
        return items.take(30).filter { seen.add(host(url(it)) ?: url(it)) }.take(12)
    }

    /** Last two labels, three when the second-to-last looks like a second-level domain; a trailing .com/.org/.net/.io is dropped. */
    fun shortName(host: String): String {
        val parts = host.split('.')
        // bbc.co.uk keeps three labels because co is listed, while api.github.com keeps github.com
        // and is shown as github.
        val take = if (parts.size > 2 && parts[parts.size - 2] in setOf("co", "com", "org", "gov", "ac", "net")) 3 else 2
        var s = parts.takeLast(take).joinToString(".")
        // Drop a trailing generic TLD for display.
        s = s.replace(Regex("\\.(com|org|net|io)$"), "")
        return s
    }

    fun type(host: String?): String {
        val h = (host ?: "").lowercase()
        // The first match wins, and a null or blank host matches no pattern and becomes Website.
        return when {
            GOV.containsMatchIn(h) -> "Government"
            ACADEMIC.containsMatchIn(h) -> "Academic"
            NEWS.containsMatchIn(h) -> "News"
            REFERENCE.containsMatchIn(h) -> "Reference"
            COMMUNITY.containsMatchIn(h) -> "Community"
            DOCS.containsMatchIn(h) -> "Docs & code"
            else -> "Website"
        }
    }
}
