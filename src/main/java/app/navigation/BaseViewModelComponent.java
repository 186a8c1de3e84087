/*
 * Abstract base that ties Hilt's ViewModelComponent to the entry point supplying the ViewModel
 * factory maps; ViewModelComponentImpl fills in those maps.
 */
package app.navigation;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseViewModelComponent
    implements ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {}
