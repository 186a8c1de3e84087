/*
 * Wraps one email-context lookup as a suspend function value that takes a coroutine scope.
 */
package app.chat2

import kotlinx.coroutines.CoroutineScope

class ConversationLoader(
    val repository: ChatRepository2,
    val query: String,
    val forceRefresh: Boolean,
) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope is unused; the lookup's result is passed through untyped.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        repository.retrieveEmailContext(query, forceRefresh)
}
