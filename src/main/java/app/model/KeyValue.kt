package app.model

/**
 * A voice-session event as (role, text): the realtime voice view model emits ("assistant", text) and
 * ("user", text) pairs on its events flow.
 */
typealias KeyValue = Pair<String, String>
