package app.viewmodel

import app.cloudkey.CloudKeyViewModel

/** The passphrase change's Cancel (settings2.ScreenContent kind 1 passes [kind] 8): the chat-lock flow goes back to its resting state. */
class ViewModelAction(val viewModel: CloudKeyViewModel, val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.resetUiState()
    }
}
