package app.chat2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Gathers a chat reply's context: three lookups start concurrently in the given scope,
 * availability is checked meanwhile, two more tasks start, then all five are awaited into one
 * ChatReply.
 */
suspend fun ChatRepository2.chatReplyCoroutine(query:String, coroutineScope: CoroutineScope):ChatReply {
    val ACTION_TOOLS = ChatRepository2.ACTION_TOOLS
    val deviceDeferred = coroutineScope.async(block = ReturnCacheLambda(this))
    
    val motionDeferred = coroutineScope.async(block = LoadMemoryCoroutine(this))
    
    val batteryDeferred = coroutineScope.async(block = CloudStateCollector(this))
    // This runs before the conversation task starts, because that task needs isSignedIn.
    val (isSignedIn, isOnline) = checkAvailability()
    
    val ragDeferred = coroutineScope.async(block = NoOpLambda(2))
    
    val conversationDeferred = coroutineScope.async(block = ConversationContextLambda(this, query, isSignedIn))
    
    // Wait for all async results
    val device = deviceDeferred.await()
    val motionState = motionDeferred.await()
    val battery = batteryDeferred.await()
    val rag = ragDeferred.await()
    val conversationContext = conversationDeferred.await()
    // If any task threw, its await rethrows that exception, so no ChatReply is built.
    return ChatReply(device, motionState, battery, rag, isSignedIn, isOnline, conversationContext)
}
