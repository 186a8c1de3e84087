package voice

/** What one listening turn gave: words, nothing heard ([EmptyResult]), or no recognizer ([UnavailableResult]). */
sealed class VoiceResult
