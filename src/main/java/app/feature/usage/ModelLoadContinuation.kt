package app.feature.usage

import app.download.ChatAction

/**
 * A loadModel failure propagates and skips the file removal below.
 */
suspend fun LlmViewModel.modelLoadContinuation(model : ChatAction) {
	aiService.loadModel(model)
	// Failures while removing the files are ignored.
	runCatching { aiService.deleteModel(model) }
}
