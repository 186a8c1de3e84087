package app.billing

import app.facts.TaskCollector
import kotlinx.coroutines.CoroutineScope

/** Collects the repository state of [owner] for as long as the scope lives. */
fun factCollector(owner: MemoryViewModel): suspend CoroutineScope.() -> Unit = {
    owner.repository.state.collect(TaskCollector(owner, 14))
}
