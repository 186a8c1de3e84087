package app.settings;

import androidx.lifecycle.Z_2;

/**
 * Final and empty: all of its behaviour comes from its superclass.
 */
public final class SettingsBaseViewModel extends Z_2 {
}
