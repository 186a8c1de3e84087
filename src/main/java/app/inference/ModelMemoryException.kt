package app.inference

/**
 * The on-device model could not run for lack of memory; ChatRepository2 shows the first sentence
 * of [message] to the user.
 */
class ModelMemoryException(message: String? = null) : Exception(message)
