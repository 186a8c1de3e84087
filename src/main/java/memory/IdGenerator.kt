package memory

import java.util.UUID

/** Ids for stored entries that arrive without one: "p_" and a random UUID, as new profiles get. */
object IdGenerator {
    fun newId(): String = "p_${UUID.randomUUID()}"
}
