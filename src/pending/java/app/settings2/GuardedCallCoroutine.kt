/*
 * Deletes cloud conversations and tells the callback only whether that call threw.
 */
package app.settings2

import app.notifications.ui.ChatActionLambda

suspend fun guardedCallCoroutine(callback: ChatActionLambda, guard: ReferralViewModel) {
            callback.invoke(runCatching { guard.cloud.deleteCloudConversations() }.isSuccess)
        }
