package app.settings

import com.ixrovio.rai.data.local.entity.EmailEntity

suspend fun loadEmails(viewModel: SettingsViewModel, onResult: (List<EmailEntity>) -> Unit) {
    // Loads every stored email at once; onResult gets the whole list, possibly empty.
    val result = viewModel.database.emailDao().getAll()
    onResult(result)
}

/** loadEmails in the form ChatLoadCoroutine launches it (a launch block; the trailing argument is its continuation). */
class LoadEmails(val viewModel: SettingsViewModel, val onResult: (Any?) -> Unit, continuation: Any?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = loadEmails(viewModel, onResult)
}
