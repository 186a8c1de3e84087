// Bridges minified names to the library: J0.f_2(value) is androidx.compose.ui.semantics.Role boxed from its value
// (0 Button, 1 Checkbox, 2 Switch, 3 RadioButton, 4 Tab, 5 Image, 6 DropdownList); Role's constructor is private.
package J0

import androidx.compose.ui.semantics.Role

fun f_2(value: Int): Role = when (value) {
    0 -> Role.Button
    1 -> Role.Checkbox
    2 -> Role.Switch
    3 -> Role.RadioButton
    4 -> Role.Tab
    5 -> Role.Image
    6 -> Role.DropdownList
    else -> throw IllegalArgumentException("Unknown Role value $value")
}
