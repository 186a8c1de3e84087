/*
 * SuccessState is the PopupLayout value that holds the verified plan name and prints as Success.
 */
package app.feature.ai

data class SuccessState(val plan: String) : PopupLayout {
    override fun toString(): String = "Success(plan=$plan)"
}
