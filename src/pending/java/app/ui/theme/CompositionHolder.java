/*
 * Creates one S0_2 from DefaultsProvider(12) when the class loads and keeps it in themeLocal.
 */
package app.ui.theme;

import R.S0_2;

import app.notifications.ui.DefaultsProvider;

public abstract class CompositionHolder
{
    public static final S0_2 themeLocal;

    static
    {
        DefaultsProvider defaultsprovider = new DefaultsProvider(12);
        themeLocal = new S0_2(defaultsprovider);
    }
}
