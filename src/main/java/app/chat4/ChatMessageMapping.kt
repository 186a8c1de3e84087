package app.chat4

import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.data.models.MessageEntity

/** The stored message row as a chat turn (role and text) for the relay. */
fun MessageEntity.toChatMessage(): Message = Message(role, content)
