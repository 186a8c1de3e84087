package app.speech

import app.security.FunctionDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test

/** The chat screen's error text: a network failure in the cause chain reads as such, anything else takes the caller's text. */
class UserFacingErrorTest {
    @Test
    fun networkFailuresReadAsUnreachableAndOthersTakeTheCallersText() {
        assertEquals("Could not branch: no such message", IllegalStateException("no such message").userFacingError(FunctionDispatcher(18)))
        // No app context here, so the connectivity state stays online: the server is unreachable rather than the device offline.
        assertEquals("Can't reach RAI right now. Try again.", RuntimeException(java.io.IOException("reset")).userFacingError(FunctionDispatcher(19)))
    }
}
