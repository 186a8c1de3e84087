package app.project

import app.chat2.ProjectStatus

/** Syncs the repository and opens the project once it is ready. */
internal suspend fun readyCheckCoroutine(viewModel: ProjectEditorViewModel) {
    viewModel.repository.sync()
    // Because status is shared eagerly, value reflects the state after sync.
    if (viewModel.status.value == ProjectStatus.READY) viewModel.open()
}
