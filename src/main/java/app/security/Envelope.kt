package app.security

/** Data key wrapped by password and by recovery key, with the KDF settings and salts used. */
data class Envelope(
    val scheme: String,
    val kdf: String,
    val iters: Int,
    val saltPass: String?,
    val saltRec: String?,
    val wrappedDekPass: String,
    val wrappedDekRec: String,
)
