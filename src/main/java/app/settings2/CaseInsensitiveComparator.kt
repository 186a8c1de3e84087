/*
 * Sorts templates by name regardless of case by comparing lowercased names, so apple comes before
 * Banana.
 */
package app.settings2

import app.billing.Template
import java.util.Comparator

val CaseInsensitiveComparator = Comparator<Template> { a, b -> compareValues(a.name.lowercase(), b.name.lowercase()) }
