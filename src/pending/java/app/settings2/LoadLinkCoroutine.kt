/*
 * Runs syncWhenReady on a ReportMapper for task and passes its result to callback.
 */
package app.settings2

class LoadLinkCoroutine(
    private val callback: CallbackForwarder,
    private val repository: ProfilesViewModel,
    private val task: String,
) {
    suspend operator fun invoke() {
        callback(
            repository.syncWhenReady(ReportMapper(task, 17)),
        )
    }
}
