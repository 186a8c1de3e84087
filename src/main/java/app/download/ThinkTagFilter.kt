package app.download

// Strips leading <think>…</think> blocks from a streamed token feed. Stateful across calls:
// a tag can be split across token boundaries, and at the start of a turn a leaked
// train of thought is silently skipped. thinkOpen means the model's opening <think>
// sits in the turn prefix, so the stream begins already inside the block; it is read
// when the first piece arrives.
internal class ThinkTagFilter {
    var thinkOpen = false
    var inThink = false
    private var started = false
    private var finished = false
    val buf = StringBuilder()

    // Feed one piece of the stream; returns the text known to be visible so far.
    // Partial tag prefixes are held back until the next piece lands.
    fun filter(piece: String): String {
        // thinkOpen is read once, on the first piece; setting it later has no effect.
        if (!started) { started = true; inThink = thinkOpen }
        buf.append(piece)
        val out = StringBuilder()
        while (true) {
            if (inThink) {
                val i = buf.indexOf("</think>")
                if (i < 0) {
                    // Hold back just enough tail to catch a closing tag split across pieces.
                    if (buf.length > "</think>".length) buf.delete(0, buf.length - "</think>".length)
                    return out.toString()
                }
                // After a closing tag the loop goes on, so following whitespace and further
                // leading blocks are dropped too.
                buf.delete(0, i + "</think>".length)
                inThink = false
            } else {
                if (finished) break
                val trimmed = buf.trimStart()
                // Whitespace-only input before any visible text is discarded, not returned later.
                if (trimmed.isEmpty()) { buf.clear(); return out.toString() }
                if (trimmed.startsWith("<think>")) {
                    buf.delete(0, buf.indexOf("<think>") + "<think>".length)
                    inThink = true
                } else if ("<think>".startsWith(trimmed)) return out.toString()  // possible partial opening tag: wait for more
                else { buf.delete(0, buf.length - trimmed.length); finished = true; break }
            }
        }
        out.append(buf)      // whatever is left is visible text
        buf.clear()
        return out.toString()
    }

}
