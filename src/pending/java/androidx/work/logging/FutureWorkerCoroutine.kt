package androidx.work.logging

import app.future.i_2
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

// Runs the block and hands its outcome (value, cancellation or failure) to the completer
internal fun <T> futureWorkerCoroutine(
    block: suspend CoroutineScope.() -> T,
    completer: i_2
): suspend CoroutineScope.() -> Unit = {
  try {
    val result = block()
    completer.a(result)
  } catch (e: CancellationException) {
    // Set before attempting cancellation, whether or not the cancel succeeds.
    completer.d = true
    // Cancel the future and release the completer's references once it was cancelled
    val future = completer.b
    // References are released only when cancel succeeds; an already completed future keeps them.
    if (future != null && future.i.cancel(true)) {
      completer.a = null
      completer.b = null
      completer.c = null
    }
  } catch (throwable: Throwable) {
    // Other failures go to the completer instead of being rethrown.
    completer.b(throwable)
  }
}
