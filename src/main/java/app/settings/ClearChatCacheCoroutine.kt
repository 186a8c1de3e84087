/*
 * Runs clearChatCacheBlock(enabled) inside awaitModelFetchState, using getDataStore2 on the
 * repository's context.
 */
package app.settings

import app.chat2.clearChatCacheBlock
import app.chat2.getDataStore2

suspend fun SettingsViewModel.ClearChatCacheCoroutine(enabled: Boolean) {
    awaitModelFetchState(settingsRepository.context.getDataStore2()) { clearChatCacheBlock(enabled) }
}
