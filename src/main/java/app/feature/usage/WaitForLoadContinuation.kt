/*
 * Deletes a model's files for removeModel; unlike modelLoadContinuation, a failing delete is not
 * caught.
 */
package app.feature.usage

import app.download.ChatAction

suspend fun LlmViewModel.waitForLoadContinuation(model : ChatAction) {
	aiService.deleteModel(model)
}
