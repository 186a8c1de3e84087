package app.chat2

/**
 * Titles a chat carries before it has a real one: the localized "new conversation" names, "New
 * chat" and "Temporary chat". chat2.ConversationRepository's generateTitle replaces only these
 * (its own defaultTitles list now points here).
 */
object ChatTitles {
    val PLACEHOLDERS = setOf(
        "New Conversation",
        "Nueva conversación",  // ES
        "Nouvelle conversation",  // FR
        "Neue Unterhaltung",  // DE
        "Nuova conversazione",  // IT
        "Nova conversa",  // PT
        "Yeni Sohbet",  // TR
        "Yeni Konuşma",  // TR
        "新对话",  // ZH
        "新しい会話",  // JA
        "새 대화",  // KO
        "محادثة جديدة",  // AR
        "Новый разговор",  // RU
        "नई बातचीत",  // HI
        "New chat",
        "Temporary chat"
    )
}
