/*
 * A ViewModel subclass that declares no fields or methods of its own.
 */
package app.settings;

import androidx.lifecycle.ViewModel;

public final class SettingsBaseViewModel extends ViewModel {
}
