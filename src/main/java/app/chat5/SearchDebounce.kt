package app.chat5

import app.chat4.UiLabelMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce

/** debounce with one of UiLabelMapper's merged lambdas as the timeout per value (case 10: the search query). */
fun <T> Flow<T>.debounce(timeout: UiLabelMapper): Flow<T> = debounce { value: T -> timeout.timeoutMillis(value) }
