package app.security

/** Data key wrapped by password and by recovery key, with the KDF settings and salts used. */
data class WrappedKeyEnvelope(
    val scheme: String,
    val kdf: String,
    val iterations: Int,
    val saltPass: String,
    val saltRec: String,
    val wrappedDekPass: String,
    val wrappedDekRec: String,
)
