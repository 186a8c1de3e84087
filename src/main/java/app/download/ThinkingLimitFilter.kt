package app.download

import kotlin.jvm.internal.Ref

internal class ThinkingLimitFilter(
        private val filter: ThinkTagFilter,
        private val thinkingTokens: Ref.IntRef,
        private val thinkingStartTime: Long,
        private val model: ChatAction,
) : (String) -> String? {
    // Once a think block reaches 512 tokens or runs longer than 90 seconds,
    // inject text that closes it so the model moves on to the answer.
    override fun invoke(token: String): String? {
        // Called only to update inThink; the filtered text is discarded.
        filter.filter(token)
        // A negative count means the text was already injected, so the limit stays off for the
        // rest of the run.
        if (filter.inThink && thinkingTokens.element >= 0) {
            thinkingTokens.element += 1
            if (thinkingTokens.element >= 512 || System.currentTimeMillis() - thinkingStartTime > 90000L) {
                thinkingTokens.element = -1  // Only inject once
                return "\n\nI have thought enough and will now give the answer based on my reasoning.\n</think>\n\n"
            }
        }
        return null
    }
}
