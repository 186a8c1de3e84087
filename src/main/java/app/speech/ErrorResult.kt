/*
 * A PermissionEnum result holding an error message, printed as Error(message=…).
 */
package app.speech

data class ErrorResult(val message: String) : PermissionEnum() {
    override fun toString(): String = "Error(message=$message)"
}
