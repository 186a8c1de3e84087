package com.ixrovio.rai.data.models

/**
 * The chat models the user can pick; the store keeps only [id] (ChatSettingsRepository.saveChatModel)
 * and maps it back with [fromId].
 */
enum class ChatModel(
    val id: String,
    val label: String,
    val sub: String,
    val provider: AiProvider,
    val supportsEffort: Boolean,
    val supportsWebSearch: Boolean,
    val streamOnly: Boolean = false,
) {
    // ids not named in the code: "gpt-5.5", "gpt-5.4", "claude", "grok", "rai" (labels from HelpTips and
    // ModelPicker; "rai-free" is the free model's id from the free-model path).
    GPT_5_5("gpt-5.5", "GPT-5.5", "", AiProvider.OPENAI, true, true),
    GPT_5_4("gpt-5.4", "GPT-5.4", "", AiProvider.OPENAI, true, true),
    CLAUDE("claude", "Claude", "", AiProvider.ANTHROPIC, false, true),
    GROK("grok", "Grok", "", AiProvider.GROK, false, true),
    RAI_PRIVATE("rai", "RAI Private", "Text only, no web search", AiProvider.RAI, false, false),
    RAI_FREE("rai-free", "RAI Free", "Text only, no web search", AiProvider.RAI_FREE, false, false);

    companion object {
        val DEFAULT = GPT_5_5

        /** An unknown or missing id gives [DEFAULT]. */
        fun fromId(id: String?): ChatModel = entries.firstOrNull { it.id == id } ?: DEFAULT

        fun forProvider(provider: AiProvider): List<ChatModel> = entries.filter { it.provider == provider }

        /** Claude shows only while ClaudeAvailability says so, RAI Free only when [showFree] is true. */
        fun visibleProviders(showFree: Boolean?): List<AiProvider> = AiProvider.values().filter {
            (it != AiProvider.ANTHROPIC || ClaudeAvailability.INSTANCE.available) &&
                (it != AiProvider.RAI_FREE || showFree == true)
        }

        /** The X-AI-Provider value for a relay chat request ("/chat", "/chat/stream"), else null. */
        fun providerHeaderFor(path: String, model: ChatModel): String? =
            if (path == "/chat" || path == "/chat/stream") model.provider.wire else null
    }
}
