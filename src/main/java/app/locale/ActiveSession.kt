package app.locale

import app.chat.StoreSession
import com.ixrovio.rai.data.local.ChatDatabase

/** The chat store that is open now, and the session it was opened for. */
class ActiveSession(val state: StoreSession, val database: ChatDatabase)
