/*
 * Defines the CloudState case that carries a wrapped key envelope.
 */
package app.chat2

data class Locked(val envelope: app.security.WrappedKeyEnvelope) : CloudState()
