package voice

/** Nothing was understood before the deadline. */
object EmptyResult : VoiceResult()
