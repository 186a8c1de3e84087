package app.state

/** A navigation request handed to a screen; CallbackForwarder marks it handled before the screen sees it. */
class NavigationState {
    var handled: Boolean = false
}
