package app.chat4

/**
 * Data class, so blocks with equal lang and code compare equal.
 */
data class Code(val lang: String?, val code: String) : ChatBlock()
