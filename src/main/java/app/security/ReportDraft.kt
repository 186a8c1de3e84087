package app.security

/** What SealCrypto.createEnvelope makes: the wrapped-key envelope, the recovery code and the DEK. */
class ReportDraft(
    val envelope: WrappedKeyEnvelope,
    val recoveryKey: String,
    val dek: ByteArray,
)
