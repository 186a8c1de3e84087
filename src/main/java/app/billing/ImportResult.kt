/*
 * Pairs a list of fact strings with an error message that may be null.
 */
package app.billing

data class ImportResult(val facts: List<String>, val error: String?)
