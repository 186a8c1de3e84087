package app.chat2

/**
 * Thrown by CommandParser.checkAccountStatus when the backend's 403 asks the user to act first
 * (accept updated terms, acknowledge RAI Free); the message says what to do.
 */
class AttachmentLimitException(message: String) : Exception(message)
