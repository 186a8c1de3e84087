package app.composer

/** Sends the text typed in a composer (ResultHandler's activeChatRequest hands it the seed text on the keyboard action). */
fun interface MessageSender {
    fun send(text: String)
}
