package app.feature.ai

/** The checkout-verification popup's state: Idle, Verifying, SuccessState or ErrorState. */
sealed interface PopupLayout
