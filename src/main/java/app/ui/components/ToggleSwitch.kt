package app.ui.components

import androidx.compose.runtime.Composable

/** The app's pill switch (app.ui.compose.SubscriptionComposables.ToggleSwitch). */
@Composable
fun ToggleSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
    app.ui.compose.SubscriptionComposables.ToggleSwitch(checked, onCheckedChange)
