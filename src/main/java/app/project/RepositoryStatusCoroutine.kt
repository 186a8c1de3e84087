/*
 * Triggers a repository sync for the conversation view model.
 */
package app.project

internal suspend fun repositoryStatusCoroutine(viewModel: ConversationViewModel) {
    viewModel.repo.sync()
}
