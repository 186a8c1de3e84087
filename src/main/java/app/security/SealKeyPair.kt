package app.security

/** The seal keypair: public key and private key as JWK. */
data class SealKeyPair(val publicKey: String?, val privateJwk: String?)
