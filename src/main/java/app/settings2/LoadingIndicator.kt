package app.settings2

import androidx.compose.runtime.Composable

/** A spinner while a section loads, with [label] beside it when there is one. */
@Composable
fun LoadingIndicator(label: String?) {
    if (label == null) TabSpinner() else LoadingRow(label)
}
