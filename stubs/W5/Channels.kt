// Bridges minified names to the library: W5 is kotlinx.coroutines.channels; a_2 BufferOverflow, h_2 BufferedChannel and
// s_2 ConflatedBufferedChannel (internal classes, built here through the public Channel() factory, which makes the same
// ones), k_2.b Channel.Factory.CHANNEL_DEFAULT_CAPACITY (see k_2.java).
package W5

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

typealias a_2 = BufferOverflow
typealias h_2 = Channel<Any?>

/** BufferedChannel(capacity): Channel(capacity) builds exactly that for a plain capacity with SUSPEND. */
fun h_2(capacity: Int): h_2 = Channel(capacity)

/** ConflatedBufferedChannel(capacity, onBufferOverflow). */
fun s_2(capacity: Int, onBufferOverflow: BufferOverflow): h_2 = Channel(capacity, onBufferOverflow)
