// Bridges a minified name to the library: the column scope that app.chat4.ProviderPickerContent extends.
package app.ui.compose

typealias ColumnScope2 = androidx.compose.foundation.layout.ColumnScope
