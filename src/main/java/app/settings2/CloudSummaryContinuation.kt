package app.settings2

import app.settings.SettingsViewModel

/** ComposeToggleContent's name for the first commit's ViewModelActionHandler, whose [kind] stores its switch. */
class CloudSummaryContinuation(viewModel: SettingsViewModel, kind: Int) : (Any?) -> Unit by ViewModelActionHandler(viewModel, kind)
