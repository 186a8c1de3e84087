package app.project

import app.util.errorMessage

/** The project screens' error text for a failed action; see [errorMessage]. */
object Err {
    fun of(fallback: String, cause: Exception): String = errorMessage(fallback, cause)
}
