package app.auth

/** No passkey for this app is saved on the device; [message] tells the user what to do instead. */
class NoPasskeyException(message: String) : Exception(message)
