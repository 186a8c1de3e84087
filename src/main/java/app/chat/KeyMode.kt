package app.chat

/** Which chat store is open: the device store, a user's keyed store, or a memory store while locked. */
enum class KeyMode { DEVICE, KEYED, LOCKED }
