package app.personalization

import app.billing.MemoryUtils

/** The custom-instruction tone choices and the memory's timestamp, as the profile screens use them. */
object Personalization {
    /** Each tone dimension with its allowed values, "default" first. */
    val toneOptions: Map<String, List<String>> get() = MemoryUtils.toneOptions

    /** The current time in the memory document's stamp format. */
    fun now(): String = MemoryUtils.nowStamp()
}
