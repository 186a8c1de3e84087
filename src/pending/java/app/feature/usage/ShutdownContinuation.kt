/*
 * Marks the model inactive, cancels any load job, then asks the loader for the requested model.
 */
package app.feature.usage

suspend fun LlmViewModel.shutdownContinuation() {
	settings.setModelActive(false)
	aiService.loadJob?.cancel(null)
	aiService.getSelectedModel("requested")
}
