/*
 * Idle, Verifying and ErrorState are the PopupLayout values that verifyCheckoutSession and
 * dismissDialog assign; ErrorState prints as Error.
 */
package app.feature.ai

data object Idle : PopupLayout

data object Verifying : PopupLayout

data class ErrorState(val message: String) : PopupLayout {
    override fun toString(): String = "Error(message=$message)"
}
