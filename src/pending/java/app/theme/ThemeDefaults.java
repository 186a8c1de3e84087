/*
 * Holds one shared S0_2, built from a StartupTask created with the argument 7.
 */
package app.theme;

import app.settings2.StartupTask;

import R.S0_2;

public abstract class ThemeDefaults {
   public static final S0_2 theme = new S0_2(new StartupTask(7));
}
